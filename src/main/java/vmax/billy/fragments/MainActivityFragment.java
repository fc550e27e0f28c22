/*
 * Shows the subscription list under a monthly total line, opening a tapped item for editing and
 * offering deletion on long press. onCreateView binds the views, and onActivityCreated builds the
 * adapter and wires the list, the total and the touch handling. handleActivityResult turns the
 * mode in a returned intent into the matching adapter notification. The total comes from the host
 * activity, cast to MainActivity, and is formatted in the base currency saved in preferences.
 */
package vmax.billy.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.orm.SugarRecord;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;

import ui.SubscriptionListAdapter;

import util.RecyclerItemClickListener;
import util.SubscriptionFormatter;

import vmax.billy.R;
import vmax.billy.activities.MainActivity;
import vmax.billy.activities.SubscriptionActivity;
import vmax.billy.core.Subscription;
import vmax.billy.customstuff.EmptyRecyclerView;

public class MainActivityFragment extends Fragment {

    EmptyRecyclerView recyclerView;
    TextView monthlyPaymentView;
    View emptyView;
    SubscriptionListAdapter adapter;

    public void handleActivityResult(Intent intent) {
        // The sort order is read up front because it decides how an edit is refreshed.
        Subscription.OrderBy orderBy = Subscription.OrderBy.fromKey(PreferenceManager.getDefaultSharedPreferences(getContext())
                .getString("order_by", "DEFAULT"));
        if (intent == null) {
            return;
        }
        if (intent.getStringExtra("mode") == null) {
            return;
        }
        // No position is read for add, so every row is rebound.
        if (intent.getStringExtra("mode").equals("add")) {
            adapter.notifyDataSetChanged();
        } else if (intent.getStringExtra("mode").equals("edit")) {
            int position = intent.getIntExtra("position", -1);
            // Under any non-default order an edited row may move, so all rows are refreshed with
            // the scroll kept; under default order only that row is rebound, e.g. position 3 gives
            // notifyItemChanged(3).
            if (orderBy != Subscription.OrderBy._default) {
                restoreScrollPosition();
            } else if (position != -1) {
                adapter.notifyItemChanged(position);
            }
        } else if (intent.getStringExtra("mode").equals("delete")) {
            int position = intent.getIntExtra("position", -1);
            // A missing position arrives as -1 and leaves the adapter unnotified.
            if (position != -1) {
                adapter.notifyItemRemoved(position);
            }
        } else {
            // Any other mode falls back to a full refresh.
            adapter.notifyDataSetChanged();
        }
    }

    // Refreshes every row while keeping the first visible row at its offset.
    public void restoreScrollPosition() {
        // The cast holds because onActivityCreated installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int offset = 0;
        // A result of -1 means no row is visible, such as on an empty list, so there is no
        // position to restore.
        if (firstVisiblePosition >= 0) {
            View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);
            // Offset is the decorated top minus the top decoration height; e.g. decorated top 40
            // and decoration 16 give 24.
            offset = layoutManager.getDecoratedTop(firstVisibleView) - layoutManager.getTopDecorationHeight(firstVisibleView);
        }
        // All rows from 0 to count-1 are rebound, then the same position is scrolled back to the
        // saved offset.
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        if (firstVisiblePosition >= 0) {
            layoutManager.scrollToPositionWithOffset(firstVisiblePosition, offset);
        }
    }

    public void applyOrder(Subscription.OrderBy orderBy) {
        adapter.setSortOrder(orderBy);
    }

    public void showMonthlyTotal(double monthlyTotal) {
        String currencyCode = PreferenceManager
                .getDefaultSharedPreferences(getContext())
                .getString("base_currency", SubscriptionFormatter.getDefaultCurrency());
        // The cast allows setting the currency and fraction digits. With the minimum set to 0,
        // whole amounts drop their decimals while the currency's maximum still applies; e.g. in a
        // two-digit currency 12.0 prints without cents and 12.5 keeps one digit.
        DecimalFormat totalFormat = (DecimalFormat) NumberFormat.getCurrencyInstance();
        totalFormat.setCurrency(Currency.getInstance(currencyCode));
        totalFormat.setMinimumFractionDigits(0);
        String monthlyPayment = totalFormat.format(monthlyTotal);
        // The formatted amount fills the placeholder in the monthlyPayment string.
        String monthlyMessage = String.format(getString(R.string.monthlyPayment),
                monthlyPayment);
        monthlyPaymentView.setText(monthlyMessage);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int itemVerticalMargin = (int)getActivity().getResources()
                .getDimension(R.dimen.activity_vertical_margin);
        // The first value of the host's totals pair is the monthly amount.
        double monthlyTotal = ((MainActivity) getActivity()).getMonthlyTotals().first;
        showMonthlyTotal(monthlyTotal);

        adapter = new SubscriptionListAdapter(getContext());

        recyclerView.setHasFixedSize(true);

        SubscriptionListAdapter.ItemSpacingDecoration itemSpacing =
                new SubscriptionListAdapter.ItemSpacingDecoration(itemVerticalMargin);
        recyclerView.addItemDecoration(itemSpacing);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Each of these calls rechecks the empty state, but nothing toggles until the adapter is
        // set with both views known.
        recyclerView.setEmptyView(emptyView);
        // The total line serves as the non-empty view, so it hides when there are no
        // subscriptions.
        recyclerView.setNonEmptyView(monthlyPaymentView);
        recyclerView.setAdapter(adapter);
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getContext(),
                recyclerView,
                new RecyclerItemClickListener.ItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        SugarRecord subscription = adapter.getSubscription(position);
                        Intent intent = new Intent(getContext(), SubscriptionActivity.class);
                        // Shared-element transition for the tapped card and the toolbar.
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                getActivity(),
                                Pair.create(view, "cardTransition"),
                                Pair.create(getActivity().findViewById(R.id.toolbar), "toolbarTransition"));
                        // These are the same mode and position keys handleActivityResult reads
                        // from a returned intent; id identifies the record to load.
                        intent.putExtra("mode", "edit");
                        intent.putExtra("position", position);
                        intent.putExtra("id", subscription.getId());
                        startActivityForResult(intent, 0, options.toBundle());
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {
                        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                                .setTitle(R.string.are_you_sure_title)
                                .setMessage(R.string.are_you_sure_message)
                                .setPositiveButton(R.string.are_you_sure_positive, (d, i) -> deleteItem(position, d, i))
                                .setNegativeButton(R.string.are_you_sure_negative, (d, i) -> dismissDialog(d, i))
                                .create();
                        // Styling waits for the show event because the dialog's buttons are only
                        // available once it is shown.
                        dialog.setOnShowListener(d -> styleDialogButtons(dialog, d));

                        dialog.show();
                    }

                    private void deleteItem(int position, DialogInterface d, int i) {
                        // The record is deleted before the total is recomputed, so the new total
                        // excludes it.
                        adapter.getSubscription(position).delete();
                        adapter.notifyItemRemoved(position);
                        showMonthlyTotal(((MainActivity) getActivity()).getMonthlyTotals().first);
                    }

                    private static void dismissDialog(DialogInterface d, int i) {
                        d.dismiss();
                    }

                    private void styleDialogButtons(AlertDialog dialog, DialogInterface d) {
                        // A haptic tap marks the confirmation dialog appearing, and the delete
                        // button takes the accent color.
                        dialog.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                    }
                }
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views are only looked up here; they are wired in onActivityCreated, which runs after
        // this method and relies on these fields.
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);

        recyclerView = rootView.findViewById(R.id.subscriptionsList);
        monthlyPaymentView = rootView.findViewById(R.id.monthlyPayment);
        emptyView = rootView.findViewById(R.id.emptyView);

        return rootView;
    }
}

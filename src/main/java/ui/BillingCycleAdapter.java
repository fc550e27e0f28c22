/*
 * Supplies spinner rows for billing cycles. Both the closed view and each dropdown row take the
 * superclass view and overwrite its R.id.text1 TextView with the cycle's labelResId string
 * resource. The layout passed in must contain a TextView with that id, and the text ArrayAdapter
 * sets by default is always replaced.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vmax.billy.R;
import vmax.billy.core.Subscription;

/**
 * Array adapter that shows the label of each billing cycle
 *
 */
public class BillingCycleAdapter extends ArrayAdapter<Subscription.BillingCycle> {

    public BillingCycleAdapter(Context context, int textViewResourceId,  Subscription.BillingCycle[] objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View row = super.getDropDownView(position, convertView, parent);
        TextView textView = row.findViewById(R.id.text1);
        textView.setText(getItem(position).labelResId);
        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TextView textView = view.findViewById(R.id.text1);
        textView.setText(getItem(position).labelResId);
        return view;
    }
}

/*
 * Lists subscription templates and opens one for use. onCreateView finds the list and its empty
 * view, and onActivityCreated registers this fragment on the hosting TemplateActivity and then
 * sets up the adapter, spacing, layout and click handling. Tapping an item starts
 * SubscriptionActivity in template mode with that item's id, animating the tapped card and the
 * toolbar as shared elements; long presses do nothing.
 */
package vmax.billy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import ui.SubscriptionListAdapter;
import ui.TemplateListAdapter;

import util.RecyclerItemClickListener;

import vmax.billy.R;
import vmax.billy.activities.SubscriptionActivity;
import vmax.billy.activities.TemplateActivity;
import vmax.billy.customstuff.EmptyRecyclerView;

public class TemplateActivityFragment extends Fragment
{
	public TemplateListAdapter templateAdapter;
	EmptyRecyclerView templateList;
	public View emptyView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		((TemplateActivity) getActivity()).fragment = this;

		// The dimension comes back in pixels as a float and is truncated to an int for the
		// decoration.
		int spacing = (int) getActivity().getResources().getDimension(R.dimen.activity_vertical_margin);
		templateAdapter = new TemplateListAdapter(getContext());
		// Stable ids make getItemId return a per-item id, which the click handler sends as the
		// "id" extra.
		templateAdapter.setHasStableIds(true);
		templateList.setAdapter(templateAdapter);
		templateList.addItemDecoration(new SubscriptionListAdapter.ItemSpacingDecoration(spacing));
		templateList.setLayoutManager(new LinearLayoutManager(getContext()));
		templateList.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), templateList, new RecyclerItemClickListener.ItemClickCallback()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				Intent i = new Intent(getActivity(), SubscriptionActivity.class);
				i.putExtra("mode", "template");
				// getItemId returns a long, narrowed to int before it goes into the intent.
				i.putExtra("id", (int) templateAdapter.getItemId(position));
				ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
						Pair.create(view, "cardTransition"),
						Pair.create(getActivity().findViewById(R.id.toolbar), "toolbarTransition"));
				// Started from the fragment, so the result with request code 0 is delivered to
				// this fragment's onActivityResult.
				startActivityForResult(i, 0, options.toBundle());
			}

			@Override
			public void onItemLongClick(View view, int position) {}
		})
		);

		// Passed after the adapter is set, so the list can switch to this view when there are no
		// templates.
		templateList.setEmptyView(emptyView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_template, container, false);
		templateList = view.findViewById(R.id.templatesList);
		emptyView = view.findViewById(R.id.emptyView);
		return view;
	}
}

/*
 * Supplies spinner rows for reminder options. getView and getDropDownView each reuse the
 * ArrayAdapter view and replace the text of its R.id.text1 TextView with the option's labelResId
 * string resource, so the given layout needs a TextView with that id.
 */
package ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vmax.billy.R;
import vmax.billy.core.Subscription;

public class ReminderAdapter extends ArrayAdapter<Subscription.ReminderOption> {
    public ReminderAdapter(Context context, int textViewResourceId, Subscription.ReminderOption[] objects) {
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

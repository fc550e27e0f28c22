/*
 * Renders sort-order choices for a spinner by inflating the given layout itself and setting its
 * R.id.text1 TextView to the choice's labelResId string.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import vmax.billy.R;
import vmax.billy.core.Subscription;

public class SortOrderAdapter extends ArrayAdapter<Subscription.OrderBy> {
    private final Context context;
    private final int layoutResId;
    /**
     * layoutResId is kept because getView inflates the layout directly instead of using the
     * superclass view.
     */
    public SortOrderAdapter(Context context, int layoutResourceId, Subscription.OrderBy[] orderByColumns) {
        super(context, layoutResourceId, orderByColumns);
        this.context = context;
        this.layoutResId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View row = convertView;
        // The layout is inflated with a null parent, so layout parameters from its root are not
        // applied, and recycled rows skip inflation. Only the closed view is customised, so
        // dropdown rows keep ArrayAdapter's own text.
        if (convertView == null) {
            row = inflater.inflate(layoutResId, null);
        }
        TextView textView = row.findViewById(R.id.text1);
        textView.setText(getItem(position).labelResId);
        return row;
    }
}

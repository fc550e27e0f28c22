/*
 * A text field that opens a single-choice dialog instead of taking typed input. setAdapter stores
 * the list and installs the click listener. A click builds an AlertDialog from that adapter and
 * the stored title. A picked row is cast to T and passed, with its position, to the registered
 * listener. The title and listener can be set at any time before the click.
 */
package vmax.billy.customstuff;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputEditText;

public class ClickToSelectEditText<T> extends TextInputEditText {

    ListAdapter adapter;

    ItemSelectedListener<T> itemSelectedListener;

    String dialogTitle;

    public ClickToSelectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    private void installClickListener() {

        setOnClickListener(v -> showSelectionDialog(v));
    }


    private void onItemPicked(DialogInterface dialog, int which) {
        if (itemSelectedListener != null) {
            // The adapter row is cast unchecked to T, so the adapter's items must be of the
            // listener's type; with no listener set, the choice is dropped.
            itemSelectedListener.onItemSelected((T) adapter.getItem(which), which);
        }
    }


    private void showSelectionDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(dialogTitle);
        builder.setAdapter(adapter, (dialog, which) -> onItemPicked(dialog, which));
        // The positive slot carries the platform Cancel label with no handler, so it only closes
        // the dialog without notifying the listener.
        builder.setPositiveButton(android.R.string.cancel, null);
        builder.create().show();
    }


    public String getDialogTitle() {
        return dialogTitle;
    }

    // The field only opens the selection dialog; it cannot be typed into.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // These flags are reapplied on every draw, so any focus, selection or input settings made
        // earlier from layout or code are overridden.
        setFocusable(false);
        setClickable(true);
        setTextIsSelectable(false);
        setLongClickable(false);
        setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }


    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        // The click listener is installed only here, so a field whose adapter was never set does
        // not react to clicks.
        installClickListener();
    }


    public void setDialogTitle(String title) {
        this.dialogTitle = title;
    }


    public void setOnItemSelectedListener(ItemSelectedListener<T> listener) {
        this.itemSelectedListener = listener;
    }


    public static interface ItemSelectedListener<T> {
        public void onItemSelected(T item, int position);
    }

}

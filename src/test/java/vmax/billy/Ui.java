/*
 * Robolectric helpers that act like a user in tests. Each helper sends synthetic touches or clicks
 * dialog widgets, then drains the main looper, so the callbacks it triggered have run before the
 * test checks anything. tap and longPress aim at the centre of a RecyclerView child, pick and
 * press act on the dialog shown last, and returnResult hands a finished activity's result back to
 * its caller.
 */
package vmax.billy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on a screen: taps, long presses, list dialogs, results handed back.
 */
class Ui {

    /**
     * Runs the main looper's tasks that are due now, so layout passes and posted click handlers
     * finish.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent event(long downTime, int action, View child) {
        // The point is the child's centre in the list's coordinates, because getLeft and getTop
        // are relative to the parent. For example, a child at left 0 and top 100 that is 200 wide
        // and 50 high gives (100, 125).
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                child.getLeft() + child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, 0);
    }

    static void tap(RecyclerView list, int position) {
        idle();
        // getChildAt counts attached views, not adapter positions, so position names the item only
        // while the first attached child is item 0.
        View child = list.getChildAt(position);
        long downTime = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(event(downTime, MotionEvent.ACTION_DOWN, child));
        list.dispatchTouchEvent(event(downTime, MotionEvent.ACTION_UP, child));
        idle();
    }

    static void longPress(RecyclerView list, int position) {
        idle();
        View child = list.getChildAt(position);
        long downTime = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(event(downTime, MotionEvent.ACTION_DOWN, child));
        // Advances the clock 100 ms past the long-press timeout, so the long press registers while
        // the touch is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // Ends the gesture with CANCEL rather than UP.
        list.dispatchTouchEvent(event(downTime, MotionEvent.ACTION_CANCEL, child));
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Picks the item at position in the list of the dialog shown last.
     */
    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The AlertDialog classes from AppCompat and from the framework share no type with
        // getListView, hence the branch; any other dialog fails the cast.
        ListView list = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getListView()
                : ((android.app.AlertDialog) dialog).getListView();
        // Passes no view and uses the position as the id, so listeners that read the id get the
        // position.
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Clicks the button (DialogInterface.BUTTON_*) of the dialog shown last.
     */
    static void press(int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button);
        view.performClick();
        idle();
    }

    /**
     * Hands the result that finished activity set back to caller, which started it for a result.
     */
    static void returnResult(Activity finished, Activity caller) {
        Intent started = finished.getIntent();
        // The caller's pending request is matched by the intent the finished activity was started
        // with, so it must be that same intent.
        shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        idle();
    }
}

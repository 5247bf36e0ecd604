/*
 * Checks the exit path from the game's main screen. Pressing back opens the SDK exit dialog. Its
 * continue button only closes the dialog, and its exit button finishes the main activity with exit
 * status 0.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.dialog.ExitConfirmDialog;

import org.junit.Test;

/** Job 8: back on the main screen opens the SDK exit dialog; continue keeps the game, exit ends it. */
public class ExitTest extends AppTest {
    @Test
    public void backOpensTheExitDialogWhoseAnswersReachTheShell() {
        H5MirMainActivity main = app.startApp();
        // Waiting for the login screen makes sure startup has settled before back is pressed.
        assertNotNull(waitForActivity(MKLoginActivity.class, 15000));

        Dialog dialog = pressBack(main);
        dialog.findViewById(id("monkey_btn_continue")).performClick();
        run(500);
        assertFalse(dialog.isShowing());
        // If the shell had opened a dialog of its own after continue, the latest dialog would be a
        // different object.
        assertSame("the shell shows no exit dialog of its own", dialog, latestDialog());
        assertFalse(main.isFinishing());

        Dialog again = pressBack(main);
        // exitStatus runs the click and returns the status passed to the exit call, expected here
        // to be 0.
        assertEquals(Integer.valueOf(0), exitStatus(() -> again.findViewById(id("monkey_btn_exit")).performClick()));
        assertTrue(main.isFinishing());
    }

    private static Dialog pressBack(Activity activity) {
        // Both the down and the up event are sent, as a real key press would be, so handlers that
        // act on either one fire.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Gives the dialog half a second to show before it is looked up.
        run(500);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof ExitConfirmDialog && dialog.isShowing());
        return dialog;
    }
}

/*
 * Covers SDK initialization. The init request is made to fail while every permission is refused.
 * The retry/quit dialog must carry the server's message, and retry must reach login without asking
 * for permissions again. A second test checks that the permission helper sends its done signal
 * only after a slow denied callback has returned.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.lib.core.permissions.target.NecessaryPermissionsTarget;
import com.mk.game.permission.PermissionListener;
import com.mk.game.permission.PermissionHelper;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 2: SDK init. Refused permissions do not stop it; a refused init shows the retry/quit dialog,
 * and retry gets through to login without asking for the permissions again.
 */
public class InitTest extends AppTest {
    @Test
    public void refusedInitShowsTheDialogWhoseRetryReachesLogin() {
        // Makes the init endpoint answer 500 with a maintenance message, which the dialog must
        // then show.
        app.server.failPath("/portal/gameUser/open", 500, "服务器维护中");
        H5MirMainActivity main = toPermissionRequest();
        // Refusing everything must not stop init; the dialog that follows comes from the failed
        // init request.
        denyRequestedPermissions(main);
        // The dialog is shown asynchronously after the failed request, so the test polls for up to
        // 15 s.
        assertTrue(waitFor(() -> latestDialog() instanceof AlertDialog && latestDialog().isShowing(), 15000));
        AlertDialog dialog = (AlertDialog) latestDialog();
        assertEquals("温馨提示", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("服务器维护中"));
        assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertNull(follow());

        // Failures are cleared before retry, so the second init request succeeds.
        app.server.clearFailures();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(1000);
        // The last permission request is kept so that identity can show whether a new request was
        // made.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Tapping the permission view must reuse the refusal stored earlier rather than raise a
        // new system request.
        latestDialog().findViewById(id("monkey_tv_request_permission")).performClick();
        assertSame("refused permissions are not asked again within two days", asked, shadowOf(main).getLastRequestedPermission());
        assertNotNull(waitForActivity(MKLoginActivity.class, 15000));
    }

    /** The permission step is reported done only after the listener has heard the last result. */
    @Test
    public void permissionStepIsDoneAfterTheLastResult() {
        Activity game = gameActivity();
        // A thread-safe list is used so that waitFor can read it whichever thread the listener
        // runs on.
        List<String> heard = new CopyOnWriteArrayList<>();
        PermissionHelper.requestNecessaryPermissions(game, new NecessaryPermissionsTarget(new PermissionListener() {
            @Override
            public void onPermissionGranted(String... grantedPermissions) {
                heard.add("granted");
            }

            @Override
            public void onPermissionDenied(String... deniedPermissions) {
                // Slowing the denied callback would expose a done signal sent before this callback
                // finishes, because "done" would then come first.
                run(300); // a listener that takes a while, e.g. to store the refusal
                heard.add("denied");
            }

            @Override
            public void onNeverAskAgain(String... permissions) {
                heard.add("never");
            }

            @Override
            public void onDoneSignal() {
                heard.add("done");
            }
        }));
        // The same results are then fed to PermissionHelper with the request's own code, as the
        // activity's result callback would pass them.
        int[] results = denyRequestedPermissions(game);
        PermissionHelper.onRequestPermissionsResult(game, shadowOf(game).getLastRequestedPermission().requestCode, results);
        assertTrue(waitFor(() -> heard.contains("done"), 5000));
        // The exact order is asserted: denied must finish before done, and granted or never must
        // not be heard.
        assertEquals("[denied, done]", heard.toString());
    }

    /** The user refuses every permission asked for (the system then offers a rationale next time). */
    private static int[] denyRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One result slot is made per requested permission, so the arrays passed on always match
        // in length.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Setting the rationale flag makes each refusal look like a plain denial rather than
            // "never ask again".
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[i], true);
            results[i] = PackageManager.PERMISSION_DENIED;
        }
        // The activity gets the results first, then the array is returned so a caller can also
        // pass it to PermissionHelper.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return results;
    }
}

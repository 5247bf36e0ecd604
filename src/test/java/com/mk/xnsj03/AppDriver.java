package com.mk.xnsj03;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.h5.micro.game.monkey.service.H5GameService;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.sdk.MKGameSDK;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.server.SdkServer;
import com.mk.game.union.sdk.ui.activity.MKSplashActivity;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would under Robolectric: starts the server stand-in, points the SDK's
 * test-environment switch and the union's sdkUrl at it, launches activities the app starts and
 * runs the main looper while the app's worker threads answer.
 */
public final class AppDriver {
    public final SdkServer server = new SdkServer();

    public AppDriver start() throws Exception {
        // Port 0 takes any free port. getBaseUrl then carries the chosen one.
        server.start(0);
        // stop() clears http.proxyHost and http.proxyPort after this.
        server.useAsHttpProxy();
        // A process-wide property, so stop() must clear it or the next test inherits this server.
        System.setProperty(UnionSDKCache.PROPERTY_SDK_URL, server.getBaseUrl());
        ConfigWrapper.getInstance().putValue(1, "1");
        // The system would create the web view service and hand its binder to bindService.
        H5GameService service = Robolectric.setupService(H5GameService.class);
        // Registered by component name, so the app's bindService on H5GameService gets this
        // service's own binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), H5GameService.class), service.onBind(null));
        // Returns this so a test can write new AppDriver().start().
        return this;
    }

    public void stop() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty(UnionSDKCache.PROPERTY_SDK_URL);
    }

    /** Launcher → splash → agreement (agree) → main screen → permission tips (allow): the main screen. */
    public H5MirMainActivity startApp() {
        H5MirMainActivity main = toPermissionRequest();
        grantRequestedPermissions(main);
        return main;
    }

    /** Launcher → splash → agreement (agree) → main screen → permission tips: the main screen, asking. */
    public static H5MirMainActivity toPermissionRequest() {
        launch(MKSplashActivity.class);
        // Lets the splash finish waiting so the agreement dialog is showing.
        run(2100);
        latestDialog().findViewById(id("monkey_union_btn_agree")).performClick();
        H5MirMainActivity main = waitForActivity(H5MirMainActivity.class, 5000);
        // Gives the main screen a second to show its permission tips dialog.
        run(1000);
        latestDialog().findViewById(id("monkey_tv_request_permission")).performClick();
        return main;
    }

    /** From the launcher to the game page, logged in by account and password; the main screen. */
    public H5MirMainActivity loginWithPassword(String account, String password) {
        H5MirMainActivity main = startApp();
        passwordLogin(waitForActivity(MKLoginActivity.class, 15000), account, password);
        // The page counts as loaded once the web view has been asked for any URL.
        if (!waitFor(() -> loadedUrl(main) != null, 15000)) {
            throw new AssertionError("the game page did not load");
        }
        return main;
    }

    /** The URL the game web view was last asked to load, or null. */
    public static String loadedUrl(Activity main) {
        WebView webView = find(main.getWindow().getDecorView(), WebView.class);
        return webView == null ? null : shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Depth-first, root first; returns the first match or null.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper, advancing its clock, until the condition holds; false on time-out. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // The deadline is wall time, but each round advances the looper 50 ms for at least 10 ms
        // of sleep. The app's clock can run up to five times faster: 15000 ms of wall time can be
        // up to 75 s of looper time.
        long deadline = System.currentTimeMillis() + millis;
        // The condition is tested before the deadline, so a condition met just at time-out still
        // returns true.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep lets the app's worker threads, for example HTTP calls, make
                // progress between looper rounds.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set for the caller and reports a time-out.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // Runs tasks posted by the work that just satisfied the condition before the caller checks
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** Lets the app run for the given time of its clock. */
    public static void run(long millis) {
        // The end is measured in wall time while the looper advances meanwhile. The extra 5000 ms
        // keeps waitFor from timing out before end.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end, millis + 5000);
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Launches the next activity the app started, or returns null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow() {
        // Each call consumes one started intent. One with no component is dropped and gives null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Builds the screen with the app's own intent so its extras arrive.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the app starts an activity of the given class, and launches it. */
    public static <T extends Activity> T waitForActivity(Class<T> type, long millis) {
        // A one-element array, because the lambda cannot assign a local.
        final Activity[] found = new Activity[1];
        waitFor(() -> {
            Activity next = follow();
            // A started activity of another class is launched and then discarded here, so it
            // cannot be followed later.
            if (next != null && type.isInstance(next)) {
                found[0] = next;
            }
            return found[0] != null;
        }, millis);
        // Null if no matching activity started before the time-out.
        return type.cast(found[0]);
    }

    /** Answers the app's last permission request as the system would when the user allows all. */
    public static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Granted first so permission checks made inside onRequestPermissionsResult already see
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // All zeros, PERMISSION_GRANTED for every permission.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The shown view with this id name (pages of one screen may reuse ids), else the first one. */
    public static View view(Activity activity, String idName) {
        View shown = shown(activity.getWindow().getDecorView(), id(idName));
        // Falls back to the first view with the id even if hidden. Null if the id name does not
        // exist.
        return shown != null ? shown : activity.findViewById(id(idName));
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The ids of the shown views under a root, for printing what a screen shows. */
    public static String describe(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, out, "");
        return out.toString();
    }

    private static void describe(View view, StringBuilder out, String indent) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (NO_ID is -1) have no resource entry name.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!name.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(name).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out, indent + "  ");
            }
        }
    }

    /**
     * getIdentifier gives 0 for an unknown name, which matches no view.
     */
    public static int id(String idName) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A plain activity standing for a game that calls the SDKs itself. */
    public static Activity gameActivity() {
        return launch(Activity.class);
    }

    /**
     * Answers the SDK's permission tips (shown while it initializes) as a user who allows all, for
     * a plain game activity: it hands the system's answer to the SDK, as a game forwards it.
     */
    public static void allowPermissions(Activity activity) {
        // Waits up to 5 s for the tips dialog with its request button. It does not fail on
        // time-out.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing()
                && latestDialog().findViewById(id("monkey_tv_request_permission")) != null, 5000);
        // If the click made no new request, nothing is forwarded.
        ShadowActivity.PermissionsRequest before = shadowOf(activity).getLastRequestedPermission();
        latestDialog().findViewById(id("monkey_tv_request_permission")).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null && request != before) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            // A plain Activity does not forward permission results, so the SDK is given them
            // directly, as a game would.
            MKGameSDK.onRequestPermissionsResult(activity, request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
        }
    }

    /** Logs in on an open login screen by account and password. */
    public static void passwordLogin(MKLoginActivity login, String account, String password) {
        view(login, "monkey_tv_account_login").performClick();
        // Lets the account page show before filling it. view() picks the shown field since pages
        // reuse ids.
        run(300);
        ((EditText) view(login, "monkey_et_account")).setText(account);
        ((EditText) view(login, "monkey_et_password")).setText(password);
        view(login, "monkey_btn_login").performClick();
    }

    /** Runs the action (and the main looper after it); the status it passed to System.exit, which is stopped, or null. */
    public static Integer exitStatus(Runnable action) {
        final Integer[] status = new Integer[1];
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything. Only checkExit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ") stopped by the test");
            }
        });
        try {
            action.run();
            // Runs the looper too, so an exit posted by the action is caught as well.
            run(500);
        } catch (SecurityException e) {
            // the app tried to end the process
        } finally {
            // Restored even if the action fails, so later tests can exit normally.
            System.setSecurityManager(old);
        }
        return status[0];
    }

    /** The text of the last toast the app showed (ToastUtil's own view included), or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast == null || toast.getView() == null ? null : find(toast.getView(), TextView.class);
        // Falls back to the shadow's text when the toast has no view or no TextView in it.
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /**
     * Screens that called finish() are paused, stopped and destroyed, as the system does. The main
     * screen is left alone (its onDestroy exits the process).
     */
    public static void closeFinished() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Only resumed activities are checked. A finishing one in another stage stays as it is.
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (shown.isFinishing() && !(shown instanceof H5MirMainActivity)) {
                instrumentation.callActivityOnPause(shown);
                instrumentation.callActivityOnStop(shown);
                instrumentation.callActivityOnDestroy(shown);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen, once {@link #openLogin()} has started the app. */
    public H5MirMainActivity main;

    /** From the launcher to the login screen. */
    public MKLoginActivity openLogin() {
        main = startApp();
        return waitForActivity(MKLoginActivity.class, 15000);
    }

    /**
     * What an earlier run leaves after a password login: the server's user with a live token, and
     * that account with its token as the latest login in the SDK's account store. Returns the userId.
     */
    public String rememberLogin(String username, String password) {
        String userId = server.addUser(username, password);
        com.mk.game.account.UserAccount account = new com.mk.game.account.UserAccount();
        account.setUserId(userId);
        account.setUsername(username);
        account.setToken(server.issueToken(username));
        account.setTime(System.currentTimeMillis());
        account.setLoginType(3);
        account.setSourceId(userId);
        account.setGameId("1001");
        new com.mk.game.sdk.database.UserDao(RuntimeEnvironment.getApplication()).addUser(account);
        // Marks this account as the latest login the SDK reads back on start.
        com.mk.game.lib.core.utils.SharedPrefUtil.put("latest_login_uid", userId);
        return userId;
    }

    /** The login form field of the last /portal/user/login request. */
    public String loginParam(String name) {
        return server.getLastCall("/portal/user/login").params.get(name);
    }

    /** The finished screens shown over the activity close and it resumes, as the system does. */
    public static void resume(Activity activity) {
        closeFinished();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pausing then resuming delivers onResume as if the closed screens had been on top.
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

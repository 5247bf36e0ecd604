package com.mk.xnsj03;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.union.sdk.ui.activity.MKSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test: its name does not end in Test):
 * {@code mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}.
 * Runs the app from its launcher against the server stand-in, walks splash, agreement, main screen,
 * permission tips and SDK init to the login screen, prints what each screen shows and writes a
 * screenshot of each to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Relative to the working directory, which is the project root under Maven.
     */
    private final File dir = new File("target/screens");

    @Test
    public void start() throws Exception {
        // Stopped in finally, so a failed step still shuts the app down.
        AppDriver app = new AppDriver().start();
        try {
            dir.mkdirs();
            System.out.println("server stand-in at " + app.server.getBaseUrl());
            // The splash is shown for the first screen, and after 1.6 s more the agreement dialog
            // is over it.
            Activity splash = AppDriver.launch(MKSplashActivity.class);
            AppDriver.run(500);
            show("1-splash", splash);
            AppDriver.run(1600);
            show("2-agreement", splash, AppDriver.latestDialog().getWindow().getDecorView());
            AppDriver.latestDialog().findViewById(AppDriver.id("monkey_union_btn_agree")).performClick();
            H5MirMainActivity main = AppDriver.waitForActivity(H5MirMainActivity.class, 5000);
            show("3-main", main);
            AppDriver.run(1000);
            show("4-permission-tips", main, AppDriver.latestDialog().getWindow().getDecorView());
            AppDriver.latestDialog().findViewById(AppDriver.id("monkey_tv_request_permission")).performClick();
            // Grants what the permission tip requested, so SDK init can go on to login.
            AppDriver.grantRequestedPermissions(main);
            MKLoginActivity login = AppDriver.waitForActivity(MKLoginActivity.class, 15000);
            AppDriver.run(500);
            show("5-login", main, login.getWindow().getDecorView());
        } finally {
            app.stop();
        }
    }

    /** Prints the screen's views and writes the screen, with a window over it, as a PNG. */
    private void show(String name, Activity activity, View... over) throws Exception {
        // With qualifiers w360dp-h640dp-xhdpi (2 px per dp), the screen is 720 × 1280 px.
        View screen = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(AppDriver.describe(screen));
        // Drawing views into a bitmap needs the native graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Black first, so transparent areas are not saved as transparent.
        canvas.drawColor(Color.BLACK);
        screen.draw(canvas);
        for (View window : over) {
            System.out.println("--- over it:");
            System.out.print(AppDriver.describe(window));
            // Alpha 0x99 is 153 of 255, about 60 % black, to dim the screen under the window.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the window. A 600 px wide window on a 720 px screen starts at x = 60.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}

/*
 * Checks the forced-upgrade screen end to end. It shows and copies the download URL and cannot be
 * closed or backed out of. Its download fills the progress bar and starts an install intent
 * through the app's file provider, whose content must equal the server's APK bytes. Reopening the
 * screen then shows the kept APK offered for installation only for the same URL.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.FloaterTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.mk.game.sdk.ui.activity.MKUpdateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UpgradeTest extends AppTest {
    /** The next started intent with this action, skipping others (the login the shell starts meanwhile). */
    static Intent nextStarted(String action) {
        // Takes recorded start intents in order until one has the action. The skipped ones are
        // consumed, so a later call will not see them, and the result is null once none are left.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void forcedUpgradeDownloadsWithProgressAndStartsTheInstall() throws Exception {
        // 300000 bytes over 1024 × 1024 is about 0.286, which the progress text must show as
        // 0.29Mb.
        app.server.offerUpdate(true, 300000);
        app.startApp();
        MKUpdateActivity update = AppDriver.waitForActivity(MKUpdateActivity.class, 15000);
        assertEquals(app.server.getUpdateUrl(), text(update, "monkey_tv_download_url"));
        assertFalse(AppDriver.view(update, "monkey_iv_close").isShown());
        // True means the back key was consumed; because the update is forced, the screen must also
        // stay open.
        assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(update.isFinishing());
        AppDriver.view(update, "monkey_btn_copy_download_url").performClick();
        ClipboardManager clipboard = (ClipboardManager) update.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(app.server.getUpdateUrl(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.view(update, "monkey_btn_download").performClick();
        ProgressBar bar = (ProgressBar) AppDriver.view(update, "monkey_pb_download");
        assertTrue(AppDriver.waitFor(() -> bar.getProgress() == 100, 15000));
        assertEquals("0.29Mb/0.29Mb", text(update, "monkey_tv_download_progress_tips"));
        assertTrue(AppDriver.waitFor(() -> "安装最新版本".equals(text(update, "monkey_btn_download")), 5000));

        Intent install = nextStarted(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.mk.xnsj03.fileProvider", install.getData().getAuthority());
        // Without this flag the installer could not read the content URI it is handed.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        // Left open: closing a provider's stream needs --add-opens java.io under Robolectric.
        InputStream in = update.getContentResolver().openInputStream(install.getData());
        byte[] buffer = new byte[8192];
        // Copies only n bytes per pass, since the last read can fill less than the 8192-byte
        // buffer.
        for (int n; (n = in.read(buffer)) != -1; ) {
            apk.write(buffer, 0, n);
        }
        assertArrayEquals(app.server.getApkBytes(), apk.toByteArray());
        assertFalse(update.isFinishing());

        // The kept apk is offered again for this update only; a newer update downloads its own.
        assertEquals("安装最新版本", text(offered(app.server.getUpdateUrl()), "monkey_btn_download"));
        // "?v=2" makes a different URL, so the kept file does not count for it and the button
        // offers a fresh download.
        assertEquals("下载最新版本", text(offered(app.server.getUpdateUrl() + "?v=2"), "monkey_btn_download"));
    }

    /** The upgrade screen as UpgradeHelper opens it for a skippable update at this URL. */
    private static MKUpdateActivity offered(String url) {
        // Started directly with the two extras and run through setup, so its views exist when the
        // caller reads them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MKUpdateActivity.class);
        intent.putExtra("DOWNLOAD_URL", url);
        intent.putExtra("FORCE_UPGRADE", false);
        return Robolectric.buildActivity(MKUpdateActivity.class, intent).setup().get();
    }
}

/*
 * Drives the main screen's web view through its client and chrome client, as the page engine
 * would. It checks the progress panel and tip text at 45 %, that alert() becomes a toast and
 * completes its result, and that a screen-off broadcast pauses the web view.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Job 13: the page's loading progress, alert() and screen off, driven through the system web view
 * inside the X5 wrapper as its engine would.
 */
public class PageLoadingTest extends AppTest {
    @Test
    public void progressTextFollowsThePageAlertToastsAndScreenOffPauses() {
        H5MirMainActivity main = app.startApp();
        assertNotNull(waitForActivity(MKLoginActivity.class, 15000));
        WebView web = find(main.getWindow().getDecorView(), WebView.class);
        ShadowWebView engine = shadowOf(web);
        String url = app.server.getBaseUrl() + "/game.html";
        // The web view must refuse mixed http content on https pages.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        engine.getWebViewClient().onPageStarted(web, url, null);
        // At 45 % the tip reads 游戏资源加载(45%) and the progress bar holds 45.
        engine.getWebChromeClient().onProgressChanged(web, 45);
        assertTrue(view(main, "mir_monkey_ll_progress").isShown());
        assertEquals("游戏资源加载(45%)", ((TextView) view(main, "mir_monkey_game_tips")).getText().toString());
        assertEquals(45, ((ProgressBar) view(main, "mir_monkey_progress")).getProgress());
        engine.getWebViewClient().onPageFinished(web, url);
        // The progress panel must be hidden once the page has finished loading.
        assertFalse(view(main, "mir_monkey_ll_progress").isShown());

        // A one-element array lets the lambda record that the result was completed.
        final boolean[] answered = new boolean[1];
        // Returning true means the shell handled the alert itself, so the engine shows no dialog
        // of its own.
        assertTrue(engine.getWebChromeClient().onJsAlert(web, url, "领取成功", new JsResult(r -> answered[0] = true)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // The JsResult must be completed, or the page's script would stay blocked on alert().
        assertTrue(answered[0]);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is delivered through the main looper, so it is run briefly before the
        // pause is checked.
        run(100);
        assertTrue(engine.wasOnPauseCalled());
    }
}

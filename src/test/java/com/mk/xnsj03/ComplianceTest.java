/*
 * Opens the compliance web page from a plain host activity and checks its title, the URL its web
 * view loads and that the back button finishes it.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import com.mk.game.sdk.ui.activity.MKComplianceWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the compliance page shows its title, loads its URL and goes back. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceTest {

    @Test
    public void pageShowsItsTitleLoadsItsUrlAndGoesBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MKComplianceWebActivity.launch(host, "隐私政策", "https://cdn.example/privacyPolicy.html");
        // follow builds the page from the intent that MKComplianceWebActivity.launch started, so
        // its extras reach it.
        MKComplianceWebActivity page = follow();
        assertEquals("隐私政策", ((TextView) view(page, "monkey_tv_title")).getText().toString());
        assertEquals("https://cdn.example/privacyPolicy.html", loadedUrl(page));
        view(page, "monkey_iv_back").performClick();
        assertTrue(page.isFinishing());
    }
}

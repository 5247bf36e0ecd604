/*
 * Runs the splash screen under Robolectric and checks the agreement dialog it shows on a first
 * run. Each link in the dialog text must open a web page with the expected title and URL. Agreeing
 * must open the main screen and be kept, so a second launch adds no dialog. Rejecting must end the
 * process with status 0 and start nothing.
 */
package com.mk.xnsj03;

import static com.mk.xnsj03.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.h5.micro.game.monkey.H5MirMainActivity;
import com.mk.game.union.sdk.ui.activity.MKAgreeWebActivity;
import com.mk.game.union.sdk.ui.activity.MKSplashActivity;
import com.mk.game.union.sdk.ui.dialog.AgreementDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 1: splash, the agreement dialog on first run, its links, agree remembered, reject quits. */
public class AgreementTest extends AppTest {
    @Test
    public void linksOpenThePagesAndAgreeIsRemembered() {
        launch(MKSplashActivity.class);
        // Advances 2100 ms of main-looper time before the dialog is expected to be showing.
        run(2100);
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        TextView content = dialog.findViewById(id("monkey_union_tv_agreement_content"));
        // The first span is taken as the user agreement link and the second as the privacy policy
        // link.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertPage(links[0], content, "用户协议", AgreementDialog.URL_USER_AGREEMENT_DEFAULT);
        assertPage(links[1], content, "隐私政策", AgreementDialog.URL_PRIVACY_POLICY_DEFAULT);

        dialog.findViewById(id("monkey_union_btn_agree")).performClick();
        H5MirMainActivity main = waitForActivity(H5MirMainActivity.class, 5000);
        assertNotNull(((ImageView) view(main, "mir_monkey_img_bg")).getDrawable());
        assertTrue(view(main, "mir_monkey_ll_loading").isShown());

        // A second launch goes straight to the main screen.
        launch(MKSplashActivity.class);
        run(2100);
        assertEquals(H5MirMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Shown dialogs pile up over the test, so a count of one means the second launch added no
        // agreement dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AgreementDialog).count());
    }

    @Test
    public void rejectEndsTheApp() {
        MKSplashActivity splash = launch(MKSplashActivity.class);
        run(2100);
        // exitStatus stops the System.exit call the reject button makes and returns its code, here
        // expected to be 0.
        assertEquals(Integer.valueOf(0), exitStatus(() -> latestDialog().findViewById(id("monkey_union_btn_reject")).performClick()));
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void assertPage(ClickableSpan link, TextView content, String title, String url) {
        // Clicking the span makes the app start the page activity, and follow then launches it
        // from that intent.
        link.onClick(content);
        MKAgreeWebActivity page = follow();
        assertEquals(title, ((TextView) view(page, "monkey_union_tv_title")).getText().toString());
        // The page's web view must have been asked to load the default URL that AgreementDialog
        // declares.
        assertEquals(url, loadedUrl(page));
    }
}

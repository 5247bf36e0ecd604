package com.mk.game.sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.game.lib.core.utils.UiResUtils;

/**
 * Shows one web page in a WebView under a title bar with a back button. launch() sends the URL and
 * title as "URL" and "TITLE" extras, and onCreate reads them back with the same keys. When the
 * host window is fullscreen, onCreate clears that flag so the page is not drawn fullscreen. The
 * back button only finishes the activity.
 */
public class MKComplianceWebActivity extends Activity {
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(UiResUtils.getLayoutId(this, "monkey_activity_compliance"));

        // Checks the fullscreen bit with a mask. If it is set, it is cleared from the attributes,
        // and the no-limits layout flag is cleared as well.
        boolean isFullScreen = ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (isFullScreen) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        // If there are no extras, url and title stay null, so the title is blank and loadUrl
        // receives null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            url = bundle.getString("URL");
            title = bundle.getString("TITLE");
        }

        backButton = (ImageView) findViewById(UiResUtils.getIdId(this, "monkey_iv_back"));
        titleView = (TextView) findViewById(UiResUtils.getIdId(this, "monkey_tv_title"));
        webView = (WebView) findViewById(UiResUtils.getIdId(this, "monkey_wv_compliance"));

        titleView.setText(title);

        webView.setWebChromeClient(new WebChromeClient());
        // Caching is turned off, so each visit reloads the page from the network. JavaScript is
        // turned on for the page's scripts.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * A null context is ignored. Any exception while building or starting the intent is printed
     * and swallowed, so the caller gets no sign that the page failed to open.
     */
    public static void launch(Context context, String title, String url) {
        if (context != null) {
            try {
                Bundle bundle = new Bundle();
                bundle.putString("URL", url);
                bundle.putString("TITLE", title);

                Intent intent = new Intent(context, MKComplianceWebActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Real-name verification screen, shown either as an identity form or as a result page. initData
 * reads the intent extras, builds both page objects and shows one of them. initView watches
 * viewModel.realNameResult, and setListeners links the form's submit to
 * viewModel.requestRealNameVerify. The view objects that setListeners uses are created in
 * initData, so initData must run first. The screen swaps pages through viewStack: showResultPage
 * pops the current pair before pushing its own, so the stack holds at most one pair. The back key
 * is swallowed, so the user leaves only through the listener actions.
 */
package com.mk.game.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mk.game.lib.core.mvvm.observer.Observer;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.base.activity.MKSdkBaseActivity;
import com.mk.game.sdk.business.account.PostLoginProcessingStub;
import com.mk.game.sdk.business.addiction.fragment.Identity;
import com.mk.game.sdk.business.addiction.fragment.IdentityResult;
import com.mk.game.sdk.business.addiction.model.MKAddictionModel;
import com.mk.game.sdk.business.addiction.vm.MKAddictionViewModel;
import com.mk.game.sdk.manager.LocalViewManager;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.network.response.RealNameResponse;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.runtime.PrepareLoginedUser;
import com.mk.game.params.AuthRequest;

import java.util.Stack;

public class MKAddictionActivity extends MKSdkBaseActivity<MKAddictionModel, MKAddictionViewModel> {
    /**
     * Item index of the identity form inside its ViewPair; the result page uses index 1.
     */
    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    private Stack<LocalViewManager.ViewPair> viewStack = new Stack<>();
    private FrameLayout contentLayout;
    private TextView titleView;
    private Identity identityView;
    private IdentityResult identityResultView;

    /**
     * True when the activity was opened straight onto the result page. showResultPage uses it to
     * pick between the from-login and from-identity titles.
     */
    private boolean showResult;
    private String authTips;

    @Override
    protected int getLayoutId() {
        return UiResUtils.getLayoutId(this, "monkey_activity_addiction");

    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
        Intent intent = getIntent();
        if (intent != null) {
            this.showResult = intent.getBooleanExtra("intent_key_show_result", false);
            // The for-result extra is read, but its value is thrown away.
            intent.getBooleanExtra("intent_key_for_result", false);
            this.authTips = intent.getStringExtra("intent_key_auth_tips");
        } else {
            this.showResult = false;
        }



        // rootView comes from the base activity and must already be inflated from getLayoutId when
        // this runs.
        contentLayout = (FrameLayout) rootView.findViewById(UiResUtils.getIdId(this, "monkey_fl_content"));
        titleView = (TextView) rootView.findViewById(UiResUtils.getIdId(this, "monkey_tv_title"));

        this.identityView = new Identity(this);
        this.identityResultView = new IdentityResult(this);

        // With showResult set, authTips from the intent fills the result page, and the form is
        // never pushed.
        if (showResult) {
            this.showResultPage(this.authTips);
        } else {
            View childView = this.identityView.getView();
            String title = UiResUtils.getString(this, "monkey_addiction_title");
            LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(childView, DEFAULT_INDEX, title);

            LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
            viewPair.addViewItem(viewItem);

            viewStack.push(viewPair);
            viewPair.setViewsVisibility(View.VISIBLE);

            this.contentLayout.addView(childView);
            // The title shown is the one for the pair's last visible item, here the form's title.
            titleView.setText(viewPair.getViewTitle(viewPair.getLastVisibilityIndex()));
        }
    }

    @Override
    protected void initView() {
        viewModel.realNameResult.observe(this, new Observer<RealNameResponse> ( ) {
            @Override
            public void onChanged(RealNameResponse response) {
                // getDatas() is used without a null check, so a response without data would throw
                // here.
                int realNameAuthResult = response.getDatas().getRealNameAuthResult();
                String tips = response.getDatas().getAuthTips();

                // Keys 22 and 23 store the auth result code as a string and the tip text, before
                // the branch decides what happens next.
                PrepareLoginedUser.getInstance().setValue(22, ""+realNameAuthResult);// 实名认证结果
                PrepareLoginedUser.getInstance().setValue(23, tips);// 认证提示文案

                Log.w("MKGameSDK", "realNameAuthResult = " + realNameAuthResult);

                // There are three outcomes. If auth is required, login is marked finished and the
                // screen closes. If auth is disabled, only a long toast with the tips is shown and
                // the form stays open. Otherwise the result page replaces the form.
                if (PostLoginProcessingStub.getInstance().isAuthRequired()) {
                    PostLoginProcessingStub.getInstance().notifyLoginFinished();
                    finish();

                } else if (PostLoginProcessingStub.getInstance().isAuthDisabled()) {
                    ToastUtil.getInstance().showWithDuration(MKAddictionActivity.this, tips, Toast.LENGTH_LONG);

                } else {
                    showResultPage(tips);
                }
            }
        });

    }

    @Override
    protected void setListeners() {
        identityView.setOnIdentityListener(new Identity.OnIdentityListener() { //认证页面回调
            @Override
            public void onAuthentication(String name, String card) { // 认证接口
                String username;
                // Uses the logged-in user's key 1 when a user id exists; otherwise it falls back
                // to the user still being prepared during login.
                if(CurrentLoginedUser.getInstance().hasUserId()){
                    username = CurrentLoginedUser.getInstance().getValue(1);
                } else {
                    username = PrepareLoginedUser.getInstance().getValue(1);
                }
                AuthRequest authRequest = new AuthRequest(username, name, card, new Bundle());
                viewModel.requestRealNameVerify(MKAddictionActivity.this, authRequest);
            }

            @Override
            public void onChangeAccount() { // 切换账号
                // Starts the login flow again and closes this screen.
                ModuleManager.getInstance().login(MKAddictionActivity.this);
                finish();

            }
        });

        identityResultView.setOnIdentityResultListener(new IdentityResult.OnIdentityResultListener() { //认证结果页面回调
            @Override
            public void onChangeAccount() { // 切换账号
                ModuleManager.getInstance().login(MKAddictionActivity.this);
                finish();
            }

            @Override
            public void onExit() { // 退出游戏
                // Finishes the activity, then kills its own process and calls System.exit(0), so
                // nothing after this runs.
                finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back-key press is consumed so the screen cannot be dismissed. Other keys go to the
        // base handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears and fills the result view, then removes the current pair's view, looked up at
     * DEFAULT_INDEX, from the layout and the stack. After that it pushes a new pair holding only
     * the result view, so the title and content always match the result page.
     */
    private void showResultPage(String text) {
        View childView = this.identityResultView.getView();
        this.identityResultView.clearResult();
        this.identityResultView.setResultText(text);

        if (viewStack.size() > 0) {
            LocalViewManager.ViewPair viewPair = viewStack.peek();
            viewPair.setViewsVisibility(View.GONE);
            contentLayout.removeView(viewPair.getView(DEFAULT_INDEX));
            viewStack.pop();
        }

        // The title depends on how the screen was opened, not on the result value.
        String title = this.showResult ? UiResUtils.getString(this, "monkey_addiction_result_title_from_login")
                : UiResUtils.getString(this, "monkey_addiction_result_title_from_identity");
        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(childView, 1, title);

        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);

        this.viewStack.push(viewPair);
        viewPair.setViewsVisibility(View.VISIBLE);

        this.contentLayout.addView(childView);
        titleView.setText(viewPair.getViewTitle(viewPair.getLastVisibilityIndex()));
    }
}

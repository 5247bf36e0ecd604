/*
 * Hosts the floating account window, which swaps pages for the user center, password change, phone
 * binding, phone verification and phone change inside one content frame. initData builds the five
 * page objects once, pushes the user center as the root of viewStack and attaches its view. The
 * show* methods push a page on top, and navigateBack pops it again, with the close and back icons
 * following the top pair. User actions in the pages reach the view model through setListeners, and
 * initView observes the view model's results. Those results update the logged-in user's stored
 * data, restart countdowns, move between pages, or log out and finish.
 */
package com.mk.game.sdk.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mk.game.account.UserAccount;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.mvvm.observer.Observer;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.params.ActionEvent;
import com.mk.game.params.ChangePasswordParams;
import com.mk.game.params.PhoneParams;
import com.mk.game.sdk.base.activity.MKSdkBaseActivity;
import com.mk.game.sdk.business.floater.fragment.ModifyPassword;
import com.mk.game.sdk.business.floater.fragment.UserCenter;
import com.mk.game.sdk.business.floater.fragment.bindphone.BindPhone;
import com.mk.game.sdk.business.floater.fragment.bindphone.UnBindPhone;
import com.mk.game.sdk.business.floater.fragment.bindphone.VerifyPhone;
import com.mk.game.sdk.business.floater.model.MKFloaterModel;
import com.mk.game.sdk.business.floater.vm.MKFloaterViewModel;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.sdk.manager.LocalViewManager;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.runtime.PrepareLoginedUser;
import com.mk.game.sdk.ui.dialog.CommonConfirmDialog;

import java.util.Stack;

/**
 * The inherited viewModel field, typed by the generic arguments, is the one object every request
 * and observer in this activity goes through.
 */
public class MKFloaterActivity extends MKSdkBaseActivity<MKFloaterModel, MKFloaterViewModel> {

    //   0    用户中心
    //   1    修改密码
    //   2    绑定手机
    //   3    验证手机
    //   4    更换手机

    public final static int DEFAULT_VIEW_TYPE = 0;

    /**
     * Single frame that holds every attached page view; a page is added on push and removed on
     * pop, and pages hidden under the top one stay attached.
     */
    private FrameLayout contentLayout;

    /**
     * navigateBack sets both icons from the flags of whichever pair becomes the top, while each
     * show* method only turns the back icon on.
     */
    private ImageView closeButton;
    private ImageView backButton;

    /**
     * Each page object is created once in initData and reused, so showing a page again reattaches
     * the same view rather than building a new one.
     */
    private UserCenter userCenterView;

    private ModifyPassword modifyPasswordView;

    private BindPhone bindPhoneView;

    private VerifyPhone verifyPhoneView;

    private UnBindPhone unbindPhoneView;
    /**
     * Navigation stack of pages; the user center pair pushed in initData sits at the bottom, so a
     * size of one means only the root page is shown.
     */
    private Stack<LocalViewManager.ViewPair> viewStack = new Stack<>();

    /**
     * A new dialog replaces this on each quit-account click; the dialog callbacks read this field,
     * so they dismiss the most recent one.
     */
    private CommonConfirmDialog confirmDialog = null;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // First, handle the back button in the interface, return to the previous level, and end if there is no previous level
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            // navigateBack returns true after popping a page, which consumes the key; with only
            // the root left it finishes the activity and returns false, so the key also reaches
            // the default handling.
            if (navigateBack()){
                return true;
            }
        }
        // If there is no back button in the interface, judge it according to the default situation of the system
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Tapping outside the window finishes the activity, and clearing FLAG_DIM_BEHIND leaves
        // whatever is behind the window undimmed.
        setFinishOnTouchOutside(true);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // rootView here is the inherited layout root; the local of the same name declared below
        // shadows it for the rest of this method.
        contentLayout = rootView.findViewById(UiResUtils.getIdId(this,"monkey_fl_content"));

        closeButton = rootView.findViewById(UiResUtils.getIdId(this,"monkey_iv_close"));
        backButton = rootView.findViewById(UiResUtils.getIdId(this,"monkey_iv_back"));

        // All five pages take the activity as their context and live as long as it does.
        userCenterView = new UserCenter(this);
        modifyPasswordView = new ModifyPassword(this);
        bindPhoneView = new BindPhone(this);
        verifyPhoneView = new VerifyPhone(this);
        unbindPhoneView = new UnBindPhone(this);

        // The root page has no level to return to, so the back icon starts hidden; the close icon
        // keeps its layout visibility.
        backButton.setVisibility(View.GONE);

        View rootView = userCenterView.getView();
        // The root item uses DEFAULT_VIEW_TYPE, the value navigateBack compares the popped pair's
        // type against when choosing how to restore the page below.
        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(rootView, DEFAULT_VIEW_TYPE, "用户中心", true);
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);

        // Pushed before any show* call can peek, so the stack is not empty when the first page is
        // opened.
        viewStack.push(viewPair);

        viewPair.setViewsVisibility(View.VISIBLE);
        // Only the user center view is attached at start; the other pages join contentLayout when
        // they are shown.
        contentLayout.addView(rootView);
    }

    @Override
    protected void initView() {

        // Observe the data results of the account password modification
        this.viewModel.accountPasswordResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                // Clear the locally saved user token and password
                if (!TextUtils.isEmpty(data)) {
                    // The current user's value under key 1 serves as the uid for the database
                    // lookup.
                    String uid = CurrentLoginedUser.getInstance().getValue(1);
                    Context context = ApplicationContextHelper.getInstance().getContext();
                    UserDao userDao = new UserDao(context);
                    UserAccount userAccount = userDao.getUserById(uid);
                    // The account may not be stored locally; then only the update step is skipped.
                    if (userAccount != null) {
                        Log.d("MKGameSDK", "deleteUserTokenAndPassword uid:" + uid);
                        userAccount.setToken("");
                        userAccount.setPassword("");
                        userDao.updateUser(userAccount);
                    }

                    // Logout runs even when no local record was found, so the session ends either
                    // way.
                    ModuleManager.getInstance().logout(MKFloaterActivity.this);
                    MKFloaterActivity.this.finish();
                }
            }
        });

        // Observe the countdown state of the acquisition of the dynamic verification code
        this.viewModel.captchaCountdown.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                MKFloaterActivity.this.bindPhoneView.startCoolDown(data);
            }
        });
        this.viewModel.captchaCountdownBind.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                MKFloaterActivity.this.verifyPhoneView.startCoolDown(data);
            }
        });
        this.viewModel.captchaCountdownUnbind.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer data) {
                MKFloaterActivity.this.unbindPhoneView.startCoolDown(data);
            }
        });


        // Observe the data results of the mobile phone binding
        this.viewModel.bindPhoneResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean result) {
                if (result) {
                    // Set the state to bound (key 17, "needs a phone", becomes false)
                    CurrentLoginedUser.getInstance().setValue(
                            17,
                            String.valueOf(false));
                    // Update the display status of the UI component to bound
                    MKFloaterActivity.this.userCenterView.refreshButtons();
                    navigateBack();
                }
            }
        });

        // Observe the data results of the cell phone verification
        this.viewModel.verifyPhoneResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean data) {
                // Take the portal to change the phone number page
                if (data) {
                    // You can enter the interface to replace the phone number
                    showChangePhoneView(MKFloaterActivity.this);
                }
            }
        });

        // Observe the data results of the phone unbinding
        this.viewModel.unbindPhoneResult.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                if (data != null) {
                    // Update the data of the phone number UI and locally persisted user information
                    CurrentLoginedUser.getInstance().setValue(
                            19,
                            data);

                    String uid = CurrentLoginedUser.getInstance().getValue(1);
                    if (TextUtils.isEmpty(uid)) {
                        // Falls back to PrepareLoginedUser's value under key 1 when the current
                        // user has none, so the stored record can still be looked up.
                        uid = PrepareLoginedUser.getInstance().getValue(1);
                    }
                    Context context = ApplicationContextHelper.getInstance().getContext();
                    UserDao userDao = new UserDao(context);
                    Log.d("MKGameSDK", "updateUserPhoneNumber uid:" + uid);
                    // The stored account is updated in place when it exists locally.
                    UserAccount userAccount = userDao.getUserById(uid);
                    if (userAccount != null) {
                        userAccount.setPhone(data);
                        userDao.updateUser(userAccount);
                    }
                    // Two pops because the change-phone page sits on the verify page: [user
                    // center, verify, change] becomes [user center] after both calls.
                    navigateBack();
                    navigateBack();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return UiResUtils.getLayoutId(this,"monkey_activity_floater");
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onBackClick(View view) {
        navigateBack();
    }

    /**
     * Opens the change-phone page over the current top. Each show* method keeps the same order:
     * show the back icon, hide the current top pair, push the new pair, make it visible, attach
     * its view to contentLayout, then call the page's onShow.
     */
    static void showChangePhoneView(MKFloaterActivity activity) {
        activity.backButton.setVisibility(View.VISIBLE);

        View rootView = activity.unbindPhoneView.getView();

        // The current top is hidden through peek before the push; after the push, peek would
        // return the new page instead.
        LocalViewManager.ViewPair peekViewPair = activity.viewStack.peek();
        peekViewPair.setViewsVisibility(View.GONE);

        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(rootView, 4, "更换手机", true, true);
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);

        activity.viewStack.push(viewPair);

        viewPair.setViewsVisibility(View.VISIBLE);
        // A view can have only one parent, so addView throws if this view is still attached;
        // navigateBack removes the popped page's view so it can be shown again.
        activity.contentLayout.addView(rootView);
        activity.unbindPhoneView.onShow();
    }

    /**
     * Opens the password page with type code 1, using the same push sequence as
     * showChangePhoneView.
     */
    static void showModifyPasswordView(MKFloaterActivity activity) {
        activity.backButton.setVisibility(View.VISIBLE);

        View rootView = activity.modifyPasswordView.getView();

        LocalViewManager.ViewPair peekViewPair = activity.viewStack.peek();
        peekViewPair.setViewsVisibility(View.GONE);

        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(rootView, 1, "修改密码", true, true);
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);

        activity.viewStack.push(viewPair);

        viewPair.setViewsVisibility(View.VISIBLE);
        activity.contentLayout.addView(rootView);
        activity.modifyPasswordView.onShow();
    }

    /**
     * Opens the bind-phone page with type code 2, using the same push sequence as
     * showChangePhoneView.
     */
    static void showBindPhoneView(MKFloaterActivity activity) {
        activity.backButton.setVisibility(View.VISIBLE);

        View rootView = activity.bindPhoneView.getView();

        LocalViewManager.ViewPair peekViewPair = activity.viewStack.peek();
        peekViewPair.setViewsVisibility(View.GONE);

        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(rootView, 2, "绑定手机", true, true);
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);

        activity.viewStack.push(viewPair);

        viewPair.setViewsVisibility(View.VISIBLE);
        activity.contentLayout.addView(rootView);
        activity.bindPhoneView.onShow();
    }

    /**
     * Opens the verify-phone page with type code 3; a successful verification later pushes the
     * change-phone page above it.
     */
    static void showVerifyPhoneView(MKFloaterActivity activity) {
        activity.backButton.setVisibility(View.VISIBLE);

        View rootView = activity.verifyPhoneView.getView();

        LocalViewManager.ViewPair peekViewPair = activity.viewStack.peek();
        peekViewPair.setViewsVisibility(View.GONE);

        LocalViewManager.ViewItem viewItem = new LocalViewManager.ViewItem(rootView, 3, "验证手机", true, true);
        LocalViewManager.ViewPair viewPair = new LocalViewManager.ViewPair();
        viewPair.addViewItem(viewItem);

        activity.viewStack.push(viewPair);

        viewPair.setViewsVisibility(View.VISIBLE);
        activity.contentLayout.addView(rootView);
        activity.verifyPhoneView.onShow();
    }

    /**
     * Wraps the phone number and extra params in an ActionEvent and asks the view model for a
     * captcha; the bundle is what tells requests apart, empty for binding and carrying
     * dynamic_captcha_action for verify and change.
     */
    static void sendDynamicCaptchaAction(MKFloaterActivity activity, String phoneNumber, Bundle params) {
        ActionEvent actionEvent = new ActionEvent(phoneNumber, params);
        activity.viewModel.requestCaptcha(activity, actionEvent);
    }

    /**
     * Pops the top page and reveals the one below, returning true; with one page or fewer it
     * finishes the activity and returns false without touching the stack.
     */
    private boolean navigateBack() {
        if (viewStack.size() <= 1) {
            finish();
            return false;
        }
        LocalViewManager.ViewPair pop = viewStack.pop();
        if (pop == null) {
            // 导航栈中没有元素了
            return false;
        }
        LocalViewManager.ViewPair peek = viewStack.peek();
        // Icon visibility comes from the new top pair's flags, so returning to the user center can
        // hide the back icon again.
        closeButton.setVisibility(peek.isShowCloseIcon(DEFAULT_VIEW_TYPE) ? View.VISIBLE : View.GONE);
        backButton.setVisibility(peek.isShowBackIcon(DEFAULT_VIEW_TYPE) ? View.VISIBLE : View.GONE);
        // Both branches remove the popped view and differ in which item of the new top is made
        // visible. A popped pair of type 0 restores the new top's last visible index; any other
        // type, such as 2 when leaving bind phone, shows the item at index 0.
        if (pop.getViewType(DEFAULT_VIEW_TYPE) == DEFAULT_VIEW_TYPE) {
            contentLayout.removeView(pop.getView(DEFAULT_VIEW_TYPE));
            int visibilityIndex = peek.getLastVisibilityIndex();
            int viewType = peek.getViewType(DEFAULT_VIEW_TYPE);
            peek.setViewVisibility(visibilityIndex, View.VISIBLE);
        } else {
            contentLayout.removeView(pop.getView(DEFAULT_VIEW_TYPE));
            peek.setViewVisibility(DEFAULT_VIEW_TYPE, View.VISIBLE);
        }
        return true;
    }

    @Override
    protected void setListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(v -> onBackClick(v));
        }

        if (closeButton != null) {
            closeButton.setOnClickListener(v -> onCloseClick(v));
        }

        if (userCenterView != null) {
            userCenterView.setOnUserCenterClickListener(new UserCenter.OnUserCenterClickListener() {
                // Bind mobile phone
                @Override
                public void onClickBindPhone() {
                    MKFloaterActivity.showBindPhoneView(MKFloaterActivity.this);
                }

                // Verify phone to unbind
                @Override
                public void onClickUnbindPhone() {
                    MKFloaterActivity.showVerifyPhoneView(MKFloaterActivity.this);
                }

                // Modify password
                @Override
                public void onClickModifyPassword() {
                    MKFloaterActivity.showModifyPasswordView(MKFloaterActivity.this);
                }

                @Override
                public void onClickQuitAccount() {
                    // A fresh dialog is built on every click; only confirm logs out and finishes,
                    // while cancel, the back key or a touch outside just closes it.
                    confirmDialog = new CommonConfirmDialog(MKFloaterActivity.this,
                            UiResUtils.getStyleId(MKFloaterActivity.this,"monkey_dialog_common_confirm_style"),
                            new CommonConfirmDialog.CommonConfirmDialogListener() {
                                @Override
                                public void onCancel() {
                                    confirmDialog.dismiss();
                                }

                                @Override
                                public void onConfirm() {
                                    confirmDialog.dismiss();
                                    ModuleManager.getInstance().logout(MKFloaterActivity.this);
                                    MKFloaterActivity.this.finish();
                                }
                            });
                    confirmDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Return key back cancel
                        }
                    });
                    confirmDialog.setCancelable(true);
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                }
            });
        }

        if (modifyPasswordView != null) {
            modifyPasswordView.setOnModifyPasswordListener(new ModifyPassword.OnModifyPasswordListener() {
                @Override
                public void onConfirmModify(String originPassword, String newPassword, String confirmPassword) {
                    // The three entries go to the view model without checks here; the outcome
                    // arrives through accountPasswordResult in initView.
                    ChangePasswordParams params = new ChangePasswordParams(  originPassword
                            , newPassword, confirmPassword, new Bundle());
                    MKFloaterActivity.this.viewModel.changePassword(MKFloaterActivity.this, params);
                }
            });
        }


        if (bindPhoneView != null) {
            bindPhoneView.setOnBindPhoneNumberListener(new BindPhone.OnBindPhoneNumberListener() {
                @Override
                public void onBindPhoneNumber(String phoneNumber, String securityNumber) {
                    PhoneParams params = new PhoneParams(  phoneNumber
                            , securityNumber, new Bundle());
                    // The outcome arrives through bindPhoneResult, which pops back to the user
                    // center on success.
                    MKFloaterActivity.this.viewModel.bindPhone(MKFloaterActivity.this, params);
                }

                @Override
                public void onCoolDownTimerTick(int seconds) {
                    // Ticks are posted to the UI thread so the countdown view is updated on the
                    // main thread whichever thread delivers them.
                    MKFloaterActivity.this.runOnUiThread(() -> {
                        refreshCoolDown(seconds);
                    });
                }

                // Timer restart
                private void refreshCoolDown(int seconds) {
                    MKFloaterActivity.this.bindPhoneView.refreshCoolDown(seconds);
                }

                @Override
                public void onRequestDynamicCaptchaClick(String phoneNumber) {
                    // The countdown is set to -1 before the request is sent; the bind request
                    // carries an empty bundle, unlike the verify and change requests.
                    MKFloaterActivity.this.bindPhoneView.refreshCoolDown(-1);
                    MKFloaterActivity.sendDynamicCaptchaAction(MKFloaterActivity.this, phoneNumber, new Bundle());
                }
            });

        }

        verifyPhoneView.setOnVerifyPhoneListener(new VerifyPhone.OnVerifyPhoneListener() {
            @Override
            public void onCoolDownTimerTick(int seconds) {
                MKFloaterActivity.this.runOnUiThread(() -> {
                    refreshCoolDown(seconds);
                });
            }

            // Timer restart
            private void refreshCoolDown(int seconds) {
                MKFloaterActivity.this.verifyPhoneView.refreshCoolDown(seconds);
            }

            @Override
            public void onRequestDynamicCaptchaClick(String phoneNumber) {
                MKFloaterActivity.this.verifyPhoneView.refreshCoolDown(-1);
                Bundle bundle = new Bundle();
                // The verify flow tags its captcha request with action 2, which sets it apart from
                // the bind and change requests.
                bundle.putInt("dynamic_captcha_action", 2);
                MKFloaterActivity.sendDynamicCaptchaAction(MKFloaterActivity.this, phoneNumber, bundle);
            }

            @Override
            public void onVerifyPhone(String phoneNumber, String securityNumber) {
                PhoneParams params = new PhoneParams(  phoneNumber
                        , securityNumber, new Bundle());
                // Success is observed through verifyPhoneResult, which opens the change-phone
                // page.
                MKFloaterActivity.this.viewModel.verifyPhone(MKFloaterActivity.this, params);
            }
        });

        unbindPhoneView.setOnUnBindPhoneListener(new UnBindPhone.OnUnBindPhoneListener() {

            @Override
            public void onConfirmChangePhoneNumber(String phoneNumber, String securityNumber) {
                PhoneParams params = new PhoneParams(  phoneNumber
                        , securityNumber, new Bundle());
                // Submits the number and code entered on the change-phone page; the returned
                // number is handled by unbindPhoneResult, which updates storage and pops two
                // pages.
                MKFloaterActivity.this.viewModel.unbindPhone(MKFloaterActivity.this, params);
            }

            @Override
            public void onCoolDownTimerTick(int seconds) {
                MKFloaterActivity.this.runOnUiThread(() -> {
                    refreshCoolDown(seconds);
                });
            }

            // Timer restart
            private void refreshCoolDown(int seconds) {
                MKFloaterActivity.this.unbindPhoneView.refreshCoolDown(seconds);
            }

            @Override
            public void onRequestDynamicCaptchaClick(String phoneNumber) {
                MKFloaterActivity.this.unbindPhoneView.refreshCoolDown(-1);
                Bundle bundle = new Bundle();
                // Action 3 marks the captcha request sent from the change-phone page.
                bundle.putInt("dynamic_captcha_action", 3);
                MKFloaterActivity.sendDynamicCaptchaAction(MKFloaterActivity.this, phoneNumber, bundle);
            }
        });

    }
}

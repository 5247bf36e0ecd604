/*
 * Abstract base for the SDK's MVVM activities that gives the window a fixed width, keeps the
 * system bars hidden, and routes loading and message hooks to SDK utilities. initData sizes the
 * window for the current orientation, applies immersive mode, and installs a listener that
 * re-applies it whenever the navigation-hidden bit is cleared. onResume and focus changes go
 * through scheduleUiHide, which shares one main-looper Handler and one Runnable, so at most one
 * delayed re-hide is ever pending. onCreate closes the activity when ModuleManager is not
 * initialized, and loads configuration unless a subclass opts out.
 */
package com.mk.game.sdk.base.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.mk.game.model.BaseModel;
import com.mk.game.viewmodel.BaseViewModel;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.ImmersiveHelper;
import com.mk.game.lib.core.helper.ReflectHelper;
import com.mk.game.lib.core.mvvm.activity.MKMvvmBaseActivity;
import com.mk.game.lib.core.utils.DensityUtil;
import com.mk.game.lib.core.utils.ToastUtil;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.sdk.utils.LoadingUtil;

public abstract class MKSdkBaseActivity<M extends BaseModel, VM extends BaseViewModel<M>> extends MKMvvmBaseActivity<M, VM> {

    /**
     * Last focus state reported by onWindowFocusChanged; scheduleUiHide only re-hides the bars
     * while this is true.
     */
    private boolean windowFocused = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single reused instance, so removeCallbacks can cancel whatever delayed re-hide is already
     * queued.
     */
    private Runnable hideUiRunnable = ()-> applyImmersiveMode();

    @Override
    protected void initData(Bundle savedInstanceState) {

        adjustWindowSize(this.getResources().getConfiguration());

        applyImmersiveMode();

        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Re-apply immersive mode once the navigation bar is shown again
                    int SYSTEM_UI_FLAG_HIDE_NAVIGATION = (int) ReflectHelper.getStaticValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                    // The flag's value is read from View by reflection on each callback; a clear
                    // bit means the navigation bar is visible.
                    if ((visibility & SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                        applyImmersiveMode();
                    }

            }
        });

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);//在外部透明区域点击无效
        }
    }


    @Override
    protected boolean onHideLoading() {
        LoadingUtil.getInstance().hide();
        return true;
    }


    @Override
    protected boolean onShowLoading() {
        // The loading indicator is shown through the shared LoadingUtil instance rather than a
        // view owned by this activity.
        LoadingUtil.getInstance().show(this, false);
        return true;
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // finish() only marks the activity to close; the rest of onCreate, including the config
        // load, still runs.
        if (!ModuleManager.isInitialized()){
            finish();
        }
        if (!this.shouldSkipConfig())
            ConfigWrapper.getInstance().loadConfig(this);

    }

    /**
     * Subclasses return true to skip ConfigWrapper.loadConfig in onCreate.
     */
    protected boolean shouldSkipConfig() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        applyImmersiveMode();

        // With a zero delay this applies immersive mode again at once, but only if the window
        // already has focus.
        scheduleUiHide(0);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        windowFocused = hasFocus;

        // Gaining focus queues a re-hide 300 ms later and replaces any pending one; losing focus
        // cancels the pending one.
        scheduleUiHide(300);
    }

    private void applyImmersiveMode(){
        ImmersiveHelper.applyImmersive(getWindow().getDecorView());
    }

    /**
     * A positive delay cancels and re-posts hideUiRunnable. A zero or negative delay applies
     * immersive mode directly and leaves any queued run in place. When unfocused, the method only
     * cancels.
     */
    private void scheduleUiHide(long delay){
        if (windowFocused) {
            if (delay > 0) {
                handler.removeCallbacks(hideUiRunnable);
                handler.postDelayed(hideUiRunnable, delay);
            }
            else
                applyImmersiveMode();
        }else{
            handler.removeCallbacks(hideUiRunnable);
        }
    }

    @Override
    protected boolean onMessage(String s) {
        ToastUtil.getInstance().showWithDuration(this,s,Toast.LENGTH_SHORT);
        return true;
    }
    /**
     * Landscape always uses 320 dp converted to pixels. Portrait uses the smaller of that width
     * and the screen width minus 4%. For example, a 720-pixel-wide screen gives a delta of 28, so
     * the candidate is 692; if 320 dp converts to 960, the width becomes 692. Height is always
     * WRAP_CONTENT.
     */
    protected void adjustWindowSize( Configuration newConfig) {
        WindowManager.LayoutParams params;
        Context appCtx = this.getApplicationContext();
        int widthPixels = appCtx.getResources().getDisplayMetrics().widthPixels;
        int defaultWidth = DensityUtil.dpToPx(this, 320);

        // The float product is truncated toward zero, so 720 * 0.04 = 28.8 becomes 28.
        int widthDelta = (int) ((float) widthPixels * 0.04F);

        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                params = getWindow().getAttributes();

                // This fallback only supplies an object to write into; its width is overwritten on
                // the next line anyway.
                if (params == null)
                    params = new WindowManager.LayoutParams(defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.width = defaultWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(params);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                params = getWindow().getAttributes();
                if (params == null)
                    params = new WindowManager.LayoutParams(widthPixels - widthDelta <= defaultWidth ? widthPixels - widthDelta : defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

                params.width = widthPixels - widthDelta <= defaultWidth ? widthPixels - widthDelta : defaultWidth;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getWindow().setAttributes(params);
                break;
            // Undefined or square orientations leave the window attributes unchanged.
            default:
                break;
        }
    }
}

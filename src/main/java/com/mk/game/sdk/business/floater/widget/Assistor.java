/*
 * Shows a draggable floating button over an activity by adding two views to the activity's
 * WindowManager at the same LayoutParams: rootLayout holding the AssistorView, and buttonContainer
 * holding an ImageButton used for a short scale-and-fade effect. attach must run first to build
 * the views, config and animations; setVisible then adds, updates or hides them, and dismiss
 * removes them on the main thread. The touch listener drags the window, snaps it to an edge on
 * release, treats short taps as clicks, and saves the position in SharedPreferences under keys per
 * activity class and orientation, which computeLayoutParams reads back. Two java.util.Timer fields
 * post to the main handler after 2000 ms to either fade the view or slide it to its side; each
 * schedule cancels the previous timer first.
 */
package com.mk.game.sdk.business.floater.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.mk.game.config.AssistorConfig;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.utils.DensityUtil;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.business.floater.widget.animation.AlphaValueAnimation;
import com.mk.game.sdk.business.floater.widget.animation.AssistorViewMoveToSideAnimation;
import com.mk.game.sdk.business.floater.widget.ctrl.AssistorView;
import com.mk.game.sdk.manager.ModuleManager;

import java.util.Timer;
import java.util.TimerTask;

public class Assistor {

    private Activity activity;

    /**
     * Chooses what a tap does: when true a tap plays showAssistor, when false it calls the click
     * listener. Set true by markActive and during a drag, false by showAssistor, setVisible and
     * the end of a drag.
     */
    private boolean idle = true;
    /**
     * A non-drag release within 200 ms of this time is ignored; showAssistor and markActive both
     * refresh it.
     */
    private long lastTouchTime = 0L;
    private boolean dragging = false;

    private OnClickAssistorListener clickListener;

    /**
     * Last window position after a drag, written to preferences by savePosition.
     */
    private Point position = new Point();

    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    private FrameLayout rootLayout;
    private LinearLayout buttonContainer;
    private ImageButton assistorButton;
    private AssistorView assistorView;
    private boolean attached;
    /**
     * Built in computeLayoutParams as the activity class name plus "_landscape_x"/"_portrait_x"
     * (and _y), so each activity and orientation keeps its own saved position.
     */
    private String positionKeyX;
    private String positionKeyY;
    private boolean autoHide;

    private AnimationSet fadeAnimation;
    private AlphaValueAnimation alphaAnimation;
    private Timer fadeTimer = null;

    private Timer moveTimer = null;
    private AssistorViewMoveToSideAnimation moveToSideAnimation;
    /**
     * Passed to moveToSide to choose which edge the view slides to; recomputed from windowParams.x
     * each time the side is decided.
     */
    private boolean onRightSide;
    private AssistorConfig assistorConfig;
    /**
     * Refreshed from DisplayMetrics in computeLayoutParams and on every touch event, so a rotation
     * is picked up before the next side test.
     */
    private int screenWidth;

    private int screenHeight;

    /**
     * Pixel size from the 34 dp config width; used with screenWidth for the side threshold
     * screenWidth / 2 - viewWidth / 2, the point where the view's centre crosses the screen
     * middle.
     */
    private int viewWidth;
    private int viewHeight;

    private View.OnTouchListener touchListener = new AssistorViewOnTouchListener();

    /**
     * Set at ACTION_DOWN and then moved to the current raw point after each move step, so it holds
     * the last point the window was shifted to, not only the down point.
     */
    private float downRawX = 0;
    private float downRawY = 0;
    private int touchSlop;
    /**
     * Touch point inside the view at ACTION_DOWN; subtracting it from a raw screen point gives the
     * view's top-left corner.
     */
    private float[] touchOffset = new float[]{0, 0};

    /**
     * Called from the timer tasks when idle is false, so after a fade or slide the next tap
     * replays showAssistor instead of clicking.
     */
    static void markActive(Assistor assistor) {
        assistor.lastTouchTime = System.currentTimeMillis();
        assistor.idle = true;
    }

    static void prepareTouch(Assistor assistor) {

    }

    /**
     * A null listener makes a click do nothing.
     */
    static void notifyClick(Assistor assistor) {
        if (assistor.clickListener != null) {
            assistor.clickListener.onClick();
        }
    }

    /**
     * Both values go into the same preferences file that computeLayoutParams reads; commit writes
     * synchronously so a following computeLayoutParams sees them.
     */
    static void savePosition(Assistor assistor) {
        SharedPreferences.Editor editorX = assistor.activity.getSharedPreferences("monkey.assistor.position.settings", Context.MODE_PRIVATE).edit();
        editorX.putInt(assistor.positionKeyX, assistor.position.x);
        editorX.commit();
        SharedPreferences.Editor editorY = assistor.activity.getSharedPreferences("monkey.assistor.position.settings", Context.MODE_PRIVATE).edit();
        editorY.putInt(assistor.positionKeyY, assistor.position.y);
        editorY.commit();
    }

    /**
     * The button is made visible and then animated by fadeAnimation, whose fill-after end state is
     * fully transparent, so it stays in the layout but unseen.
     */
    static void showAssistor(Assistor assistor, boolean onLeft) {
        assistor.idle = false;
        assistor.lastTouchTime = System.currentTimeMillis();
        assistor.buttonContainer.setVisibility(View.VISIBLE);
        assistor.assistorButton.setVisibility(View.VISIBLE);
        assistor.assistorButton.startAnimation(assistor.fadeAnimation);
    }

    public interface OnClickAssistorListener {

        void onClick();
    }

    /**
     * The previous timer is cancelled first so only one fade is pending. The task runs on the
     * Timer's own thread, so the animation is posted to the main handler because views must be
     * changed on the UI thread.
     */
    private void scheduleFadeOut() {
        this.cancelFadeTimer();
        this.fadeTimer = new Timer();
        this.fadeTimer.schedule(new TimerTask() {
            public void run() {
                ModuleManager.getMainHandler().post(new Runnable() {
                    public void run() {
                        Assistor.this.alphaAnimation.start();
                        if (!Assistor.this.idle) {
                            Assistor.markActive(Assistor.this);
                        }

                    }
                });
            }
        }, 2000L);
    }

    /**
     * Exceptions are only logged, so attach goes on even if this fails.
     */
    private void disableHardwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (view.isHardwareAccelerated()) {
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                Log.e("MKGameSDK", "disable gpu exception");
            }
        }

    }

    /**
     * Same pattern as scheduleFadeOut: one pending task, run on the main handler after 2000 ms,
     * sliding the view toward the edge given by onRightSide.
     */
    private void scheduleMoveToSide() {
        this.cancelMoveTimer();
        this.moveTimer = new Timer();
        this.moveTimer.schedule(new TimerTask() {
            public void run() {
                if (Assistor.this.moveToSideAnimation != null) {
                    ModuleManager.getMainHandler().post(new Runnable() {
                        public void run() {
                            if (!Assistor.this.idle) {
                                Assistor.markActive(Assistor.this);
                            }

                            Assistor.this.moveToSideAnimation.moveToSide(Assistor.this.onRightSide);
                        }
                    });
                }

            }
        }, 2000L);
    }

    /**
     * Removal always runs on the main thread: directly when already there, otherwise posted to a
     * main-looper Handler.
     */
    public void dismiss() {
        synchronized (this) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.removeFromWindow();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Assistor.this.removeFromWindow();
                    }
                });
            }
        }
    }

    private void removeFromWindow() {
        // Pending fade and move timers are cancelled, so none animates the removed views.
        this.cancelMoveTimer();
        this.cancelFadeTimer();
        // A hidden assistor (rootLayout GONE, attached false) is still in the window manager, so
        // it is removed too. After removal both layouts are null, so setVisible cannot be used
        // again until attach rebuilds them, and a later dismiss does nothing.
        if (this.attached || (this.rootLayout != null && this.rootLayout.getVisibility() == View.GONE)) {
            this.windowManager.removeViewImmediate(this.buttonContainer);
            this.windowManager.removeViewImmediate(this.rootLayout);
            this.buttonContainer = null;
            this.rootLayout = null;
            this.attached = false;
        }
    }

    /**
     * A cancelled Timer cannot schedule new tasks, so the field is nulled and each schedule call
     * creates a fresh Timer.
     */
    private void cancelMoveTimer() {
        synchronized (this) {
            if (this.moveTimer != null) {
                this.moveTimer.cancel();
                this.moveTimer = null;
            }
        }

    }

    private void cancelFadeTimer() {
        synchronized (this) {
            if (this.fadeTimer != null) {
                this.fadeTimer.cancel();
                this.fadeTimer = null;
            }
        }

    }

    /**
     * Builds every view, animation and the window LayoutParams without adding anything to the
     * window; setVisible(…, true) does the adding.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        if (activity != null) {
            // The shared application context is set up if missing, because dpToPx and the drawable
            // lookup below read it.
            if (ApplicationContextHelper.getInstance().getContext() == null) {
                ApplicationContextHelper.getInstance().init(activity.getApplicationContext());
            }
        }

        assert activity != null;
        // "window" is the WindowManager service name, so both views are added to the activity's
        // window manager.
        this.windowManager = (WindowManager) activity.getSystemService("window");
        // TYPE_APPLICATION ties the views to the activity's window token; FLAG_NOT_FOCUSABLE keeps
        // key input going to the activity.
        this.windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // 8388659 is Gravity.START | Gravity.TOP, so x and y are offsets from the top-left corner.
        this.windowParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        this.windowParams.gravity = 8388659;
        // Config values are fixed here: 34 x 34 dp, default position 100% across and 50% down, and
        // autoHide on, so releases snap to an edge and idle timers slide the view aside.
        assistorConfig = new AssistorConfig();
        this.assistorConfig.setNormalBackground("monkey_float_normal");
        this.assistorConfig.setPressedBackground("monkey_float_normal");
        this.assistorConfig.setHeight(34);
        this.assistorConfig.setWidth(34);
        this.assistorConfig.setXPercent(100.0D);
        this.assistorConfig.setYPercent(50.0D);
        this.assistorConfig.setLeftSideBackground("monkey_float_normal");
        this.assistorConfig.setRightSideBackground("monkey_float_normal");
        this.assistorConfig.setLeftHalfImage("monkey_float_normal");
        this.assistorConfig.setRightHalfImage("monkey_float_normal");
        this.assistorConfig.setMenuButtonBackground("monkey_float_normal");
        this.assistorConfig.setAutoHide(true);
        this.autoHide = this.assistorConfig.isAutoHide();
        this.viewWidth = DensityUtil.dpToPx(ApplicationContextHelper.getInstance().getContext(), this.assistorConfig.getWidth());
        this.viewHeight = DensityUtil.dpToPx(ApplicationContextHelper.getInstance().getContext(), this.assistorConfig.getHeight());
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(this.viewWidth, this.viewHeight);
        viewParams.gravity = Gravity.CENTER;
        // The same match-width params serve both layouts so they share width behaviour in the
        // window.
        FrameLayout.LayoutParams matchWidthParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        this.rootLayout = new FrameLayout(this.activity);
        this.rootLayout.setLayoutParams(matchWidthParams);
        this.assistorView = new AssistorView(this.activity, this.assistorConfig);
        this.assistorView.setLayoutParams(viewParams);
        this.assistorView.setOnTouchListener(this.touchListener);
        this.rootLayout.addView(assistorView);
        // Fades assistorView to 0.2 over 800 ms when started by scheduleFadeOut, and is cleared on
        // each touch down.
        this.alphaAnimation = new AlphaValueAnimation(this.assistorView, 0.2F, 800L);
        this.buttonContainer = new LinearLayout(this.activity);
        this.buttonContainer.setLayoutParams(matchWidthParams);
        this.assistorButton = new ImageButton(this.activity);
        this.assistorButton.setLayoutParams(viewParams);
        this.assistorButton.setBackgroundDrawable(UiResUtils.getDrawable(ApplicationContextHelper.getInstance().getContext(), this.assistorConfig.getMenuButtonBackground()));
        this.buttonContainer.addView(this.assistorButton);
        // The button stays hidden until showAssistor plays its effect.
        this.assistorButton.setVisibility(View.INVISIBLE);
        this.buttonContainer.setVisibility(View.INVISIBLE);
        // Plays three parts together: scale 0.6→1 and alpha 0.1→0.5 over 200 ms, then alpha 0.5→0
        // in 10 ms starting at 200 ms; fill-after keeps that last transparent state.
        this.fadeAnimation = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.6F, 1.0F, 0.6F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        scaleAnimation.setDuration(200L);
        scaleAnimation.setStartOffset(0L);
        this.fadeAnimation.addAnimation(scaleAnimation);
        AlphaAnimation fadeInAnimation = new AlphaAnimation(0.1F, 0.5F);
        fadeInAnimation.setDuration(200L);
        fadeInAnimation.setStartOffset(0L);
        this.fadeAnimation.addAnimation(fadeInAnimation);
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(0.5F, 0.0F);
        fadeOutAnimation.setDuration(10L);
        fadeOutAnimation.setStartOffset(200L);
        this.fadeAnimation.addAnimation(fadeOutAnimation);
        this.fadeAnimation.setFillAfter(true);
        // Both window views are switched to software layers before use.
        this.disableHardwareLayer(this.buttonContainer);
        this.disableHardwareLayer(this.rootLayout);
        this.moveToSideAnimation = new AssistorViewMoveToSideAnimation(this.assistorView, this.assistorConfig, false);
    }

    public void setClickListener(Assistor.OnClickAssistorListener listener) {
        this.clickListener = listener;
    }

    /**
     * Three paths: already attached moves both views to freshly computed params; attached earlier
     * but hidden (rootLayout GONE) is shown again at its old window position with xPercent and
     * yPercent unused; otherwise both views are added to the window for the first time.
     */
    public void setVisible(double xPercent, double yPercent, boolean visible) {

        if (visible) {
            this.idle = false;
            if (this.attached) {
                this.cancelMoveTimer();
                this.cancelFadeTimer();
                // Timers were just cancelled; computeLayoutParams schedules a new fade or move
                // based on the new position.
                WindowManager.LayoutParams rootParams = this.computeLayoutParams(xPercent, yPercent);
                this.windowManager.updateViewLayout(this.buttonContainer, rootParams);
                this.windowManager.updateViewLayout(this.rootLayout, rootParams);
            } else {
                // A hidden assistor is still in the window manager, so it is only made visible and
                // its animations reset rather than added again.
                if (this.rootLayout.getVisibility() == View.GONE) {
                    this.rootLayout.setVisibility(View.VISIBLE);
                    this.alphaAnimation.clear();
                    this.moveToSideAnimation.reset();
                    this.assistorView.setNormalBackgroundDrawable(this.assistorConfig.getNormalBackground());
                    boolean onRight;
                    // Example: screenWidth 1080 and viewWidth 102 give a threshold of 540 - 51 =
                    // 489, so x = 489 or more counts as the right side.
                    if (this.windowParams.x >= this.screenWidth / 2 - this.viewWidth / 2) {
                        onRight = true;
                    } else {
                        onRight = false;
                    }

                    this.onRightSide = onRight;
                    if (this.autoHide) {
                        this.scheduleMoveToSide();
                    } else {
                        this.scheduleFadeOut();
                    }
                } else {
                    // Both views get the same params object, so they share one position.
                    WindowManager.LayoutParams params = this.computeLayoutParams(xPercent, yPercent);
                    this.windowManager.addView(this.buttonContainer, params);
                    this.windowManager.addView(this.rootLayout, params);
                }

                this.attached = true;
            }
        } else if (this.attached) {
            // Hiding keeps both views in the window manager; the GONE state is what the next
            // setVisible(…, true) checks to re-show instead of re-adding.
            this.assistorButton.setVisibility(View.INVISIBLE);
            this.buttonContainer.setVisibility(View.INVISIBLE);
            this.rootLayout.setVisibility(View.GONE);
            this.assistorButton.setVisibility(View.INVISIBLE);
            this.buttonContainer.setVisibility(View.INVISIBLE);
            this.attached = false;
        }
    }

    /**
     * Refreshes screen size and preference keys, derives a default position, overrides it with any
     * saved one, sets onRightSide and schedules a fade or move timer; the returned object is the
     * shared windowParams.
     */
    private WindowManager.LayoutParams computeLayoutParams(double xPercent, double yPercent) {
        this.assistorView.reset();
        DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.positionKeyX = this.activity.getClass().getName() + "_landscape_x";
            this.positionKeyY = this.activity.getClass().getName() + "_landscape_y";
        } else if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.positionKeyX = this.activity.getClass().getName() + "_portrait_x";
            this.positionKeyY = this.activity.getClass().getName() + "_portrait_y";
        }

        int defaultX;
        // An in-range xPercent puts x at 0 or screenWidth only, never in between; out of range
        // falls back to the config value (100, so screenWidth). In range 50 goes right, while for
        // the config value exactly 50 goes left.
        if (xPercent >= 0.0D && xPercent <= 100.0D) {
            if (xPercent >= 50.0D) {
                defaultX = this.screenWidth;
            } else {
                defaultX = 0;
            }
        } else {
            if (this.assistorConfig.getXPercent() > 50.0D) {
                defaultX = this.screenWidth;
            } else {
                defaultX = 0;
            }
        }

        int defaultY;
        if (yPercent >= 0.0D && yPercent <= 100.0D) {
            // Example: screenHeight 1920, viewHeight 102, yPercent 50 gives (1818 * 50) / 100 =
            // 909, keeping the view fully on screen for any percent from 0 to 100.
            defaultY = (int) ((this.screenHeight - this.viewHeight) * yPercent) / 100;
        } else {
            defaultY = (int) ((this.screenHeight - this.viewHeight) * this.assistorConfig.getYPercent()) / 100;
        }

        // A saved position from an earlier drag replaces the computed default; the defaults only
        // apply before the first drag in this activity and orientation.
        this.windowParams.x = this.activity.getSharedPreferences("monkey.assistor.position.settings", Context.MODE_PRIVATE).getInt(this.positionKeyX, defaultX);
        this.windowParams.y = this.activity.getSharedPreferences("monkey.assistor.position.settings", Context.MODE_PRIVATE).getInt(this.positionKeyY, defaultY);
        if (this.windowParams.x >= this.screenWidth / 2 - this.viewWidth / 2) {
            this.onRightSide = true;
        } else {
            this.onRightSide = false;
        }

        // Within 10 px of either edge the view slides to its side after the delay; elsewhere it
        // only fades. The default x of screenWidth always takes the slide path.
        if (this.windowParams.x <= 10 || this.windowParams.x >= this.screenWidth - 10 - this.viewWidth) {
            this.scheduleMoveToSide();
        } else {
            this.scheduleFadeOut();
        }

        return this.windowParams;
    }

    private class AssistorViewOnTouchListener implements View.OnTouchListener {

        private AssistorViewOnTouchListener() {
        }

        /**
         * Every event refreshes screen size and cancels both timers; only ACTION_UP schedules a
         * new one, so while a finger is down the view neither fades nor slides.
         */
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            DisplayMetrics displayMetrics = Assistor.this.activity.getResources().getDisplayMetrics();
            Assistor.this.screenWidth = displayMetrics.widthPixels;
            Assistor.this.screenHeight = displayMetrics.heightPixels;
            boolean skipReschedule = false;
            Assistor.this.cancelMoveTimer();
            Assistor.this.cancelFadeTimer();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Touch down undoes any fade or slide so the view is fully shown while
                    // pressed.
                    Assistor.this.alphaAnimation.clear();
                    Assistor.this.moveToSideAnimation.reset();
                    Assistor.this.assistorView.setNormalBackgroundDrawable(Assistor.this.assistorConfig.getNormalBackground());
                    Assistor.this.touchOffset[0] = event.getX();
                    Assistor.this.touchOffset[1] = event.getY();
                    Assistor.this.downRawX = event.getRawX();
                    Assistor.this.downRawY = event.getRawY();
                    Assistor.this.dragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    int currentX = Assistor.this.windowParams.x;
                    if (!Assistor.this.dragging) {
                        Assistor.prepareTouch(Assistor.this);
                        // Taps within 200 ms of the last showAssistor or markActive are dropped,
                        // which also stops a double tap from both showing and clicking.
                        if (System.currentTimeMillis() - Assistor.this.lastTouchTime >= 200L) {
                            if (currentX >= Assistor.this.screenWidth / 2 - Assistor.this.viewWidth / 2) {
                                if (Assistor.this.idle) {
                                    Assistor.showAssistor(Assistor.this, false);
                                } else {
                                    Assistor.notifyClick(Assistor.this);
                                }

                                Assistor.this.onRightSide = true;
                            } else {
                                if (Assistor.this.idle) {
                                    Assistor.showAssistor(Assistor.this, true);
                                } else {
                                    Assistor.notifyClick(Assistor.this);
                                }

                                Assistor.this.onRightSide = false;
                            }
                        }

                        if (Assistor.this.autoHide) {
                            Assistor.this.scheduleMoveToSide();
                        } else {
                            Assistor.this.scheduleFadeOut();
                        }
                    } else {
                        if (Assistor.this.autoHide) {
                            if (currentX >= Assistor.this.screenWidth / 2 - Assistor.this.viewWidth / 2) {
                                // Snapping puts x at 0 or screenWidth. y is the last raw finger y
                                // minus the offset inside the view; example: finger at raw y 800
                                // that pressed 30 px below the view's top gives y = 770.
                                Assistor.this.windowParams.x = Assistor.this.screenWidth;
                                Assistor.this.windowParams.y = (int) (Assistor.this.downRawY - Assistor.this.touchOffset[1]);
                                Assistor.this.onRightSide = true;
                            } else {
                                Assistor.this.windowParams.x = 0;
                                Assistor.this.windowParams.y = (int) (Assistor.this.downRawY - Assistor.this.touchOffset[1]);
                                Assistor.this.onRightSide = false;
                            }

                            Assistor.this.windowManager.updateViewLayout(Assistor.this.buttonContainer, Assistor.this.windowParams);
                            Assistor.this.windowManager.updateViewLayout(Assistor.this.rootLayout, Assistor.this.windowParams);
                            if (!skipReschedule) {
                                Assistor.this.scheduleMoveToSide();
                            }
                        } else {
                            // Without autoHide both axes follow the finger, placing the view's
                            // top-left at the last raw point minus the press offset.
                            Assistor.this.windowParams.x = (int) (Assistor.this.downRawX - Assistor.this.touchOffset[0]);
                            Assistor.this.windowParams.y = (int) (Assistor.this.downRawY - Assistor.this.touchOffset[1]);
                            Assistor.this.windowManager.updateViewLayout(Assistor.this.buttonContainer, Assistor.this.windowParams);
                            Assistor.this.windowManager.updateViewLayout(Assistor.this.rootLayout, Assistor.this.windowParams);
                            if (!skipReschedule) {
                                Assistor.this.scheduleFadeOut();
                            }
                        }

                        // The snapped or dropped position is saved so computeLayoutParams restores
                        // it next time for this activity and orientation.
                        Assistor.this.position.set(Assistor.this.windowParams.x, Assistor.this.windowParams.y);
                        Assistor.savePosition(Assistor.this);
                        Assistor.this.dragging = false;
                        Assistor.this.idle = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    float deltaX = rawX - Assistor.this.downRawX;
                    float deltaY = rawY - Assistor.this.downRawY;
                    // Moves shorter than the system touch slop on both axes are ignored, so a
                    // slightly shaky tap still counts as a click.
                    if (Math.abs(deltaX) > Assistor.this.touchSlop || Math.abs(deltaY) > Assistor.this.touchSlop) {
                        // Resetting the reference point makes each delta incremental; example:
                        // with a slop of 24, a 30 px move right shifts x by 30 and the next move
                        // is measured from the new point.
                        Assistor.this.downRawX = rawX;
                        Assistor.this.downRawY = rawY;
                        Assistor.this.windowParams.x = Assistor.this.windowParams.x + (int) deltaX;
                        Assistor.this.windowParams.y = Assistor.this.windowParams.y + (int) deltaY;
                        // Only rootLayout follows the finger during the drag; buttonContainer is
                        // moved to match on release.
                        Assistor.this.windowManager.updateViewLayout(Assistor.this.rootLayout, Assistor.this.windowParams);
                        Assistor.this.dragging = true;
                        Assistor.this.idle = true;
                    }
            }

            // The event is not consumed here, so AssistorView's own touch handling still receives
            // it.
            return false;
        }
    }
}

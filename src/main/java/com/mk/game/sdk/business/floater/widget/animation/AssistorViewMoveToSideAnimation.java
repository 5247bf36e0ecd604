/*
 * Plays a short slide-and-settle sequence on an AssistorView when it docks at the left or right
 * edge, and swaps its background images from AssistorStyles along the way. moveToSide builds a
 * list of animations for the chosen side. On the main handler it then switches pointState to
 * HALF_PART and starts the first one. Each step's end listener calls advanceAnimation, which
 * starts the entry at animationIndex, so the list plays as a chain. reset returns to DEFAULT and
 * drops the list, and the delayed background swaps recheck pointState so that a reset cancels
 * them.
 */
package com.mk.game.sdk.business.floater.widget.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.mk.game.sdk.business.floater.widget.ctrl.AssistorView;
import com.mk.game.sdk.manager.ModuleManager;
import com.mk.game.style.AssistorStyles;

import java.util.ArrayList;

public class AssistorViewMoveToSideAnimation {

    enum AssistorPointState {
        DEFAULT, HALF_PART;

        public static AssistorPointState factory(String state) {
            return AssistorPointState.valueOf(AssistorPointState.class, state);
        }
    }

    /**
     * DEFAULT means idle; HALF_PART means the sequence is running or holding the view at the edge.
     * moveToSide acts only in DEFAULT and reset only in HALF_PART, so repeated calls of either do
     * nothing until the other has run.
     */
    public AssistorPointState pointState = AssistorPointState.DEFAULT;

    private AssistorView view;

    /**
     * Ordered steps of the sequence; null until moveToSide builds it and again after reset, so the
     * next build uses the view's current width.
     */
    private ArrayList<Animation> animations;

    private AssistorStyles styles;
    /**
     * When true, buildAnimations makes a single AnimationSet of a half-width slide and a fade
     * instead of the six-step chain.
     */
    private boolean useSetMode = false;

    /**
     * 到达边界时候一些初始化
     */
    private void applyBackground(final String background) {
        if (view != null) {
            view.setNormalBackgroundDrawable(background);
        }
    }

    /**
     * 执行下一个动画
     */
    private void advanceAnimation() {
        // Only a running sequence advances: while animationIndex is below the list size, the next
        // step starts and the index moves past it.
        if (pointState == AssistorPointState.HALF_PART) {
            if (animations != null && animations.size() > animationIndex) {
                if (view != null) {
                    view.startAnimation(animations.get(animationIndex));
                    animationIndex++;
                    return;
                }
            }
        }

        // This fallback resets and restores the normal background only when the list or the view
        // is missing; once a built list is used up nothing runs here, so the last step's fill and
        // HALF_PART stay until reset is called.
        if ((animationIndex <= 0 || animationIndex < animations.size()) && (animations == null || view == null)) {
            reset();
            final String background = styles.getNormalBackground();
            if (view != null) {
                view.setNormalBackgroundDrawable(background);
            }
        }
    }

    /**
     * 恢复成最常态
     */
    public void reset() {
        // Clearing the view's animation also drops its filled end state, so the view returns to
        // its untransformed position.
        if (view != null && pointState == AssistorPointState.HALF_PART) {
            pointState = AssistorPointState.DEFAULT;
            view.clearAnimation();
            animationIndex = 0;
            animations = null;
        }
    }

    /**
     * 应该到达右侧
     */
    private boolean onRightSide = false;

    /**
     * Index of the next step to start; reset puts it back to 0.
     */
    private int animationIndex = 0;

    /**
     * 初始化动画
     */
    private void buildAnimations() {
        animations = new ArrayList<Animation>();
        final String secondBackground;
        final String firstBackground;

        // On the right edge the scale pivots at the view's left side (factor 0) and slides go
        // positive; on the left it pivots at the right side (factor 1) and direction -1 negates
        // every x offset.
        float factor = 0.0f;
        float direction = 1.0f;
        if (onRightSide) {
            secondBackground = styles.getRightEdgeBackground();
            firstBackground = styles.getRightEdgeBlinkBackground();
            factor = 0.0f;
            direction = 1.0f;
        } else {
            secondBackground = styles.getLeftEdgeBackground();
            firstBackground = styles.getLeftEdgeBlinkBackground();
            factor = 1.0f;
            direction = -1.0f;
        }

        // getWidth() is 0 before layout, which makes every offset 0. For example, with a width of
        // 80, the steps move through 40, 80, 30, 45 and then 40, scaled by direction.
        float viewBoundary = view.getWidth();
        float viewBoundaryHalf = viewBoundary / 2.0f;
        float viewBoundaryQuad = viewBoundary / 8.0f;

        if (this.useSetMode) {
            // Set mode yields one list entry: finishListener on the set advances to index 1, which
            // equals the list size, so the chain ends there.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.setFillEnabled(true);
            animationSet.setFillAfter(true);
            animationSet.setFillBefore(true);

            TranslateAnimation toLeft = new TranslateAnimation(0.0f, viewBoundaryHalf * direction, 0.0f, 0.0f);
            toLeft.setAnimationListener(new NotifyingAnimationListener(new AnimationNotifier<Animation>() {

                @Override
                public void onAnimation(AnimationState state, Animation animation) {

                    if (AnimationState.END == state) {
                        applyBackground(secondBackground);
                    }
                }
            }));

            animationSet.addAnimation(toLeft);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0.5f);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setAnimationListener(finishListener);
            animations.add(animationSet);
        } else {
            // Step 0 doubles the width over 200 ms around the pivot chosen above.
            ScaleAnimation scale = new ScaleAnimation(1.0f, 2.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, factor, Animation.RELATIVE_TO_SELF, 0.0f);
            scale.setDuration(200);
            scale.setFillAfter(true);
            scale.setAnimationListener(finishListener);
            animations.add(scale);

            // Steps 1 and 2 take 37 ms each and together slide the view a full width outward in
            // two halves.
            TranslateAnimation toLeft = new TranslateAnimation(0.0f, viewBoundaryHalf * direction, 0.0f, 0.0f);
            toLeft.setDuration(37);
            toLeft.setFillAfter(true);
            toLeft.setAnimationListener(finishListener);
            animations.add(toLeft);

            TranslateAnimation toRight = new TranslateAnimation(viewBoundaryHalf * direction, viewBoundary * direction, 0.0f, 0.0f);
            toRight.setDuration(37);
            toRight.setFillAfter(true);
            // Unlike the shared finishListener, this listener first switches to the edge
            // background and then advances, so the swap happens at the farthest point.
            toRight.setAnimationListener(new NotifyingAnimationListener(new AnimationNotifier<Animation>() {
                @Override
                public void onAnimation(AnimationState state, Animation animation) {
                    if (AnimationState.END == state) {
                        applyBackground(secondBackground);
                        advanceAnimation();
                    }
                }
            }));
            animations.add(toRight);

            // Steps 3 and 4 bounce inward past the half mark and then slightly beyond it, 50 ms
            // each; each starts where the previous one ended, so the motion is continuous.
            TranslateAnimation backToSide = new TranslateAnimation(viewBoundary * direction, (viewBoundaryHalf - viewBoundaryQuad) * direction, 0.0f, 0.0f);
            backToSide.setDuration(50);
            backToSide.setFillAfter(true);
            backToSide.setAnimationListener(finishListener);
            animations.add(backToSide);

            TranslateAnimation reachHold = new TranslateAnimation((viewBoundaryHalf - viewBoundaryQuad) * direction, (viewBoundaryHalf + (viewBoundaryQuad / 2.0f)) * direction, 0.0f, 0.0f);
            reachHold.setDuration(50);
            reachHold.setFillAfter(true);
            reachHold.setAnimationListener(finishListener);
            animations.add(reachHold);

            // The final step settles on the half-width offset, and the set's fill flags keep that
            // offset and the faded alpha afterwards.
            AnimationSet resetSet = new AnimationSet(true);
            resetSet.setFillEnabled(true);
            resetSet.setFillAfter(true);
            resetSet.setFillBefore(true);

            TranslateAnimation locate = new TranslateAnimation((viewBoundaryHalf + (viewBoundaryQuad / 2.0f)) * direction, viewBoundaryHalf * direction, 0.0f, 0.0f);
            locate.setDuration(50);
            locate.setAnimationListener(new NotifyingAnimationListener(new AnimationNotifier<Animation>() {

                @Override
                public void onAnimation(AnimationState state, Animation animation) {
                    if (AnimationState.END == state) {
                        // 300 ms after settling, the blink background shows for 150 ms and then
                        // the edge background returns; each delayed step rechecks pointState.
                        ModuleManager.getMainHandler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (pointState == AssistorPointState.HALF_PART) {
                                    applyBackground(firstBackground);
                                    ModuleManager.getMainHandler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (pointState == AssistorPointState.HALF_PART) {
                                                applyBackground(secondBackground);
                                            }
                                        }
                                    }, 150);
                                }
                            }
                        }, 300);
                    }
                }
            }));
            resetSet.addAnimation(locate);

            // The fade to half opacity starts 1200 ms into the set and lasts 300 ms, long after
            // the 50 ms settle.
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setStartOffset(1200);
            resetSet.addAnimation(alphaAnimation);

            resetSet.setAnimationListener(finishListener);

            animations.add(resetSet);
        }
    }

    /**
     * Shared by most steps: an END advances the chain and a START is ignored. The field
     * initializer runs before the constructor body, so the listener exists before any build.
     */
    private NotifyingAnimationListener finishListener = new NotifyingAnimationListener(new AnimationNotifier<Animation>() {

        @Override
        public void onAnimation(AnimationState state, Animation animation) {
            if (AnimationState.END == state) {
                advanceAnimation();
            }
        }
    });

    /**
     * 移动到边儿上来
     *
     * @param onRightSide 移动到右侧
     */
    public void moveToSide(boolean onRightSide) {
        // Requests are ignored while a sequence runs or holds. The list is rebuilt when the side
        // changes and otherwise reused, so its offsets keep the width measured at the first build.
        if (pointState == AssistorPointState.DEFAULT) {
            if (this.onRightSide != onRightSide) {
                this.onRightSide = onRightSide;
                animations = null;
                buildAnimations();
            } else {
                if (animations == null) {
                    buildAnimations();
                }
            }
            // The list is built on the caller's thread, but the state switch and the first start
            // are posted to the main handler.
            ModuleManager.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    pointState = AssistorPointState.HALF_PART;
                    advanceAnimation();
                }
            });
        }
    }

    public AssistorViewMoveToSideAnimation(AssistorView view, AssistorStyles styles, boolean set) {
        this.view = view;
        this.styles = styles;
        this.useSetMode = set;
    }
}

/*
 * Adapts Android's Animation.AnimationListener to an AnimationNotifier. Start and end events are
 * forwarded with the animation to the wrapped notifier, repeats are ignored, and a null notifier
 * makes every event a no-op.
 */
package com.mk.game.sdk.business.floater.widget.animation;

import android.view.animation.Animation;

public class NotifyingAnimationListener implements Animation.AnimationListener {
    private AnimationNotifier<Animation> notifier;

    public NotifyingAnimationListener(AnimationNotifier<Animation> notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (notifier != null) {
            notifier.onAnimation(AnimationNotifier.AnimationState.START, animation);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (notifier != null) {
            notifier.onAnimation(AnimationNotifier.AnimationState.END, animation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

/*
 * Callback contract that passes an animation and its lifecycle state (start, end or repeat) to a
 * listener.
 */
package com.mk.game.sdk.business.floater.widget.animation;

public interface AnimationNotifier<Animation> {

    enum AnimationState {
        START, END, REPEAT;

        public static AnimationState factory(String state) {
            return AnimationState.valueOf(AnimationState.class, state);
        }
    }

    void onAnimation(AnimationState state, Animation animation);
}

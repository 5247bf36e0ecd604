/*
 * Process-wide singleton that holds the PostLoginProcessing paused at the anti-addiction step,
 * letting other code resume it and check the pending user's slot 22 while it waits.
 */
package com.mk.game.sdk.business.account;

import com.mk.game.sdk.runtime.PrepareLoginedUser;

public class PostLoginProcessingStub {
    public static PostLoginProcessingStub getInstance(){
        return PostLoginProcessingStubHolder.INSTANCE;
    }

    static class PostLoginProcessingStubHolder{
        static final PostLoginProcessingStub INSTANCE = new PostLoginProcessingStub();

        private PostLoginProcessingStubHolder(){}
    }
    private PostLoginProcessing processing = null;
    /**
     * Does nothing when no processing is parked; finishLogin ends by clearing the field, so a
     * repeated call becomes a no-op.
     */
    public void notifyLoginFinished(){
        if (processing != null)
            processing.finishLogin();
    }
    /**
     * Both checks are false when nothing is parked; otherwise they compare slot 22 with "0" or
     * "1", ignoring case, so at most one is true.
     */
    public  boolean isAuthDisabled() {
        return processing != null && PrepareLoginedUser.getInstance().getValue(22).equalsIgnoreCase("0");
    }

    public boolean isAuthRequired(){
        return processing != null  &&  PrepareLoginedUser.getInstance().getValue(22).equalsIgnoreCase("1");
    }

    private PostLoginProcessingStub(){}

    public void setProcessing(PostLoginProcessing processing) {
        this.processing = processing;
    }
}

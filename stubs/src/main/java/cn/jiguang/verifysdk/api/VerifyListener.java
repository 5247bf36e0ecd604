// Stand-in for the JVerification (JiGuang one-tap login) SDK listener cn.jiguang.verifysdk.api.VerifyListener.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}

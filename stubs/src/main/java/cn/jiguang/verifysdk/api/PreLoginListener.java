// Stand-in for the JVerification (JiGuang one-tap login) SDK listener cn.jiguang.verifysdk.api.PreLoginListener.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content, String operator, String securityNum);
}

// Stand-in for the JVerification (JiGuang one-tap login) SDK cn.jiguang.verifysdk.api.LoginSettings.
package cn.jiguang.verifysdk.api;

/**
 * Both fields are kept only so toString can print them.
 */
public class LoginSettings {
    private boolean autoFinish;
    private int timeout;

    public void setAutoFinish(boolean autoFinish) {
        this.autoFinish = autoFinish;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "LoginSettings{autoFinish=" + autoFinish + ", timeout=" + timeout + '}';
    }
}

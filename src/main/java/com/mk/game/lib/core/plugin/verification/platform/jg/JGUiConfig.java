/*
 * Holds resource names for the one-click login page's look, with a plain getter and setter per
 * field and no checks. JGVerificationPlugin.init fills every field, and getPortraitConfig reads
 * them. The two colors and the other-login button background are resolved through UiResUtils
 * against the context, while the image names are handed straight to the JVerify UI builder. Null
 * fields stay null and are passed on as they are.
 */
package com.mk.game.lib.core.plugin.verification.platform.jg;

/**
 * JG UI配置
 */
public class JGUiConfig {
    /**
     * In this plugin these hold resource names, not file paths: init stores names such as a button
     * selector here.
     */
    private String logBtnImgPath;//登陆按钮背景图路径
    private String authBgImgPath;//授权界面背景图路径
    private String logoImgPath;//logo图片路径
    /**
     * Stored as a color resource name and resolved with UiResUtils.getColor, not parsed as a color
     * string.
     */
    private String numberColor;//掩码颜色
    private String checkedImgPath;//复选按钮图片路径
    private String uncheckedImgPath;//未复选按钮图片路径
    private String btnTextColor;//其他登录方式按钮文字颜色
    private String btnBgImgPath;//其他登录方式按钮背景图片

    public String getAuthBgImgPath() {
        return authBgImgPath;
    }

    public String getLogBtnImgPath() {
        return logBtnImgPath;
    }

    public String getLogoImgPath() {
        return logoImgPath;
    }

    public String getNumberColor() {
        return numberColor;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getBtnBgImgPath() {
        return btnBgImgPath;
    }

    public String getCheckedImgPath() {
        return checkedImgPath;
    }

    public String getUncheckedImgPath() {
        return uncheckedImgPath;
    }

    /**
     * 设置登录按钮图片
     */
    public void setLogBtnImgPath(String logBtnImgPath) {
        this.logBtnImgPath = logBtnImgPath;
    }

    /**
     * 设置授权页背景图
     */
    public void setAuthBgImgPath(String authBgImgPath) {
        this.authBgImgPath = authBgImgPath;
    }

    /**
     * 设置logo图片
     */
    public void setLogoImgPath(String logoImgPath) {
        this.logoImgPath = logoImgPath;
    }

    /**
     * 设置号码字体颜色
     */
    public void setNumberColor(String numberColor) {
        this.numberColor = numberColor;
    }

    /**
     * 设置其他登录方式按钮文字颜色
     */
    public void setBtnTextColor(String btnTextColor) {
        this.btnTextColor = btnTextColor;
    }

    /**
     * 设置其他登录方式按钮背景图片
     */
    public void setBtnBgImgPath(String btnBgImgPath) {
        this.btnBgImgPath = btnBgImgPath;
    }


    /**
     * 设置复选框选中的图片
     */
    public void setCheckedImgPath(String checkedImgPath) {
        this.checkedImgPath = checkedImgPath;
    }

    /**
     * 设置复选框未选择的图片
     */
    public void setUncheckedImgPath(String uncheckedImgPath) {
        this.uncheckedImgPath = uncheckedImgPath;
    }
}

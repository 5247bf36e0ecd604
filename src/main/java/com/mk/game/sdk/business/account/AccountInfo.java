/*
 * Mutable holder of one account's login fields; strings start empty rather than null, loginType
 * starts at 3 and accountStatus at 0.
 */
package com.mk.game.sdk.business.account;

public class AccountInfo {
    public String userId ="";
    public String userName="";
    public String phone="";
    public String password = "";
    public String token = "";
    public String email = "";
    public int loginType = 3;
    public int accountStatus = 0;
    public String account = "";
    public String captcha = "";
    public String wxCode = "";
    public int accountType;
    public int loginFrom;
}

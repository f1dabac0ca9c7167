/*
 * Login request that collects credentials and tokens through setters and hands them out as seven
 * named parameters. genMetaData tags it with type 1 and loginEAS.action, while the mcloud requests
 * in this document all use type 2. The fields can only be written, never read back.
 */
package com.dornemex.emp.net.message.empserver;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class LoginEASRequest extends Request {
    private String userName;
    private String password;
    private String appClientId;
    private String deviceToken;
    private String authToken;
    private String ssoToken;
    private String ssoTokenType;

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "loginEAS.action");
    }

    @Override
    public Pair[] getParams() {
        // The parameters come out in this fixed order. A field that was never set is still passed
        // to p, as null, because nothing here gives it a default.
        return new Pair[] { p("userName", userName), p("password", password), // 用户名、密码
                p("appClientId", appClientId), p("deviceToken", deviceToken),
                p("authToken", authToken), p("ssoToken", ssoToken),
                p("ssoTokenType", ssoTokenType) };
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setSsoTokenType(String ssoTokenType) {
        this.ssoTokenType = ssoTokenType;
    }

}

/*
 * Builds the validate.action request with type 1. It sends the user name, password, client id, SSO
 * token type and SSO token as parameters.
 */
package com.dornemex.emp.net.message.empserver;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class ValidateRequest extends Request {
    /**
     * Every field starts null and is sent as it is set; nothing here checks or fills them.
     */
    private String appClientId;
    private String ssoTokenType;
    private String ssoToken;
    private String userName;
    private String password;

    @Override
    public void genMetaData() {
        setTypeAndAction(1, "validate.action");
    }

    @Override
    public Pair[] getParams() {
        return new Pair[] { p("userName", userName), p("password", password), // 用户名、密码
                p("appClientId", appClientId), p("ssoTokenType", ssoTokenType),
                p("ssoToken", ssoToken) };
    }

    public String getAppClientId() {
        return appClientId;
    }

    public void setAppClientId(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getSsoTokenType() {
        return ssoTokenType;
    }

    public void setSsoTokenType(String ssoTokenType) {
        this.ssoTokenType = ssoTokenType;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}

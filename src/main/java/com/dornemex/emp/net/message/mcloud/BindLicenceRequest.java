/*
 * License binding request. Setters fill cust3gNo, userName, deviceId and opToken, and getParams
 * hands them out in that order under type 2 and bindLicence.action. None of the fields can be read
 * back.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class BindLicenceRequest extends Request {
    private String cust3gNo;
    private String userName;
    private String deviceId;
    private String opToken;

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "bindLicence.action");
    }

    @Override
    public Pair[] getParams() {
        // Fields that were never set still go out, as null values.
        return new Pair[] { p("cust3gNo", cust3gNo), p("userName", userName),
                p("deviceId", deviceId), p("opToken", opToken) };
    }

    public void setCust3gNo(String cust3gNo) {
        this.cust3gNo = cust3gNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOpToken(String opToken) {
        this.opToken = opToken;
    }

}

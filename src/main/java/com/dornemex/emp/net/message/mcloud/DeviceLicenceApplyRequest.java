/*
 * Device license application request. Setters fill deviceId, cust3gNo, userName and memo, and
 * getParams hands them out in that order under type 2 and deviceLicenceApply.action. None of the
 * fields can be read back.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class DeviceLicenceApplyRequest extends Request {
    private String deviceId;
    private String cust3gNo;
    private String userName;
    private String memo;

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "deviceLicenceApply.action");
    }

    @Override
    public Pair[] getParams() {
        // Fields that were never set still go out, as null values.
        return new Pair[] { p("deviceId", deviceId), p("cust3gNo", cust3gNo),
                p("userName", userName), p("memo", memo) };
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setCust3gNo(String cust3gNo) {
        this.cust3gNo = cust3gNo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

}

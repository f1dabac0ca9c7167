/*
 * Asks for a customer's logo under type 2 and customerLogoDownload.action, sending cust3gNo and
 * lastUpdateTime. lastUpdateTime is passed on as the string it was given, and nothing here checks
 * its format.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class CustomerLogoDownloadRequest extends Request {
    private String cust3gNo;
    private String lastUpdateTime;

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "customerLogoDownload.action");
    }

    @Override
    public Pair[] getParams() {
        return new Pair[] { p("cust3gNo", cust3gNo), p("lastUpdateTime", lastUpdateTime) };
    }

    public void setCust3gNo(String cust3gNo) {
        this.cust3gNo = cust3gNo;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}

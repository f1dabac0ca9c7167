/*
 * Version check request that sends cust3gNo as its only parameter, under type 2 and
 * checkVersion.action. If cust3gNo was never set, it goes out as null.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class CheckVersionRequest extends Request {
    private String cust3gNo;

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "checkVersion.action");
    }

    @Override
    public Pair[] getParams() {
        return new Pair[] { p("cust3gNo", cust3gNo) };
    }

    public void setCust3gNo(String cust3gNo) {
        this.cust3gNo = cust3gNo;
    }

}

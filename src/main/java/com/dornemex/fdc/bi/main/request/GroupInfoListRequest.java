/*
 * Builds the request for group info covering a number of days: getParams sends days as its only
 * parameter, and genMetaData sets the action path. The no-arg constructor leaves days at 0.
 */
package com.dornemex.fdc.bi.main.request;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class GroupInfoListRequest extends Request {
    private int days;

    public GroupInfoListRequest() {
    }

    public GroupInfoListRequest(int days) {
        setDays(days);
    }

    public Pair[] getParams() {
        return new Pair[]{p("days", days)};
    }

    public void genMetaData() {
        setTypeAndAction(3, "/project_monitor/groupInfo.action");
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}

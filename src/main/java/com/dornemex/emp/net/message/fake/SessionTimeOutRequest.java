/*
 * A request with type -1, the action /fake.action and an empty parameter array.
 */
package com.dornemex.emp.net.message.fake;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class SessionTimeOutRequest extends Request {
   
    @Override
    public Pair[] getParams() {
        return new Pair[] { };
    }

    @Override
    public void genMetaData() {
        setTypeAndAction(-1, "/fake.action");
    }
 
}

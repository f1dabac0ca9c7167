/*
 * Customer search request that sends the search word as its only parameter, under type 2 and
 * customerSearch.action.
 */
package com.dornemex.emp.net.message.mcloud;

import com.dornemex.emp.net.Pair;
import com.dornemex.emp.net.Request;

public class CustomerSearchRequest extends Request {
    private String word;

    @Override
    public void genMetaData() {
        setTypeAndAction(2, "customerSearch.action");
    }

    @Override
    public Pair[] getParams() {
        return new Pair[] { p("word", word) };
    }

    public void setWord(String word) {
        this.word = word;
    }

}

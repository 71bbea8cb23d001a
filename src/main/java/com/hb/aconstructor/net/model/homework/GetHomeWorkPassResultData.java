/*
 * Holds a single flag from a response telling whether the homework has expired.
 */
package com.hb.aconstructor.net.model.homework;

public class GetHomeWorkPassResultData {

    /**
     * isExpire : false
     */

    private boolean isExpire;

    public boolean isExpire() {
        return isExpire;
    }

    public void setExpire(boolean expire) {
        isExpire = expire;
    }
}

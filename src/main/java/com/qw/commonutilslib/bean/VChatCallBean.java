/*
 * Pairs a reason string, kept under the name reson, with an int type code, both with plain
 * accessors.
 */
package com.qw.commonutilslib.bean;

public class VChatCallBean extends BaseModel {
    public String reson;
    public int type;

    public String getReson() {
        return reson;
    }

    public int getType() {
        return type;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }

    public void setType(int type) {
        this.type = type;
    }
}

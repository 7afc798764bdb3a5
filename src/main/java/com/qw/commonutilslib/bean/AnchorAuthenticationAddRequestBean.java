/*
 * Request body with a single unionNumber string, read and written through its getter and setter.
 */
package com.qw.commonutilslib.bean;

public class AnchorAuthenticationAddRequestBean extends BaseModel{


    /**
     * unionNumber : string
     */

    public String unionNumber;

    public String getUnionNumber() {
        return unionNumber;
    }

    public void setUnionNumber(String unionNumber) {
        this.unionNumber = unionNumber;
    }
}

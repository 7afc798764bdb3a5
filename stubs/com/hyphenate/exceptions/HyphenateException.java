// Stand-in for the Hyphenate IM SDK class HyphenateException: the checked error thrown by the
// stand-in's calls (codes from com.hyphenate.EMError); no network, no media.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(String description) {
        this(com.hyphenate.EMError.GENERAL_ERROR, description);
    }

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}

/*
 * Stand-in for the banner ad SDK's error.
 */
package com.pubmatic.sdk.common;

public class POBError {

    public static final int INVALID_REQUEST = 1001;

    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "POBError{errorCode=" + errorCode + ", errorMessage='" + errorMessage + "'}";
    }
}

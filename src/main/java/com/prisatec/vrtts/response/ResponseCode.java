package com.prisatec.vrtts.response;

/**
 * errorCode values of the server's answers.
 */
public enum ResponseCode {
    SUCCESS(0);

    private int code;

    ResponseCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

package com.prisatec.vrtts.response.bean;

import java.io.Serializable;

/**
 * Header of every answer: errorCode 0 (ResponseCode.SUCCESS) or an error with its value text; type names the request.
 */
public class ResponseHeader implements Serializable {

    private int errorCode;

    private String value;

    private String type;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * A test opened by the server; its examID ties the questions and the stop request to that test.
 */
package com.prisatec.vrtts.response.bean;

/**
 * An opened test.
 */
public class TestRecord extends ResponseHeader {

    private String examID;

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }
}

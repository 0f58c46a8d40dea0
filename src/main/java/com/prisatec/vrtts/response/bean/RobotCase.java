/*
 * One robot patient case: its id is sent with the test requests, its name is the title of the
 * score dialog, and its summary is shown when it is picked.
 */
package com.prisatec.vrtts.response.bean;

import java.io.Serializable;

/**
 * One robot patient case, with the summary shown when it is picked.
 */
public class RobotCase implements Serializable {

    /**
     * The id sent to the server to start and stop a test.
     */
    private int caseID;

    private String caseName;

    private String caseSummary;

    public int getCaseID() {
        return caseID;
    }

    public void setCaseID(int caseID) {
        this.caseID = caseID;
    }

    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public String getCaseSummary() {
        return caseSummary;
    }

    public void setCaseSummary(String caseSummary) {
        this.caseSummary = caseSummary;
    }
}

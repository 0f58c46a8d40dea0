/*
 * A mutable holder that carries a case name and a TestResult together as one object.
 */
package com.prisatec.vrtts.event;

import com.prisatec.vrtts.response.bean.TestResult;

public class FenXiResult {
    private String caseName;
    private TestResult testResult;
    /**
     * Stores both values exactly as given, so either one may be null.
     */
    public FenXiResult(String caseName, TestResult testResult){
        this.caseName = caseName;
        this.testResult = testResult;
    }
    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

    public TestResult getTestResult() {
        return testResult;
    }

    public void setTestResult(TestResult testResult) {
        this.testResult = testResult;
    }
}

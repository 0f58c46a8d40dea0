/*
 * Scored test outcome: a total score plus a per-question result list, layered on the shared
 * response header.
 */
package com.prisatec.vrtts.response.bean;

import java.util.ArrayList;

/**
 * 测试结果
 */
public class TestResult extends ResponseHeader {

    private int totalScore;//总分

    private ArrayList<QuestionResult> userCaseQuestionList;

    /**
     * The list starts empty rather than null, so a freshly built result can be iterated or
     * appended to unless a setter later passes null.
     */
    public TestResult(){
        userCaseQuestionList = new ArrayList<>();
    }

    public ArrayList<QuestionResult> getUserCaseQuestionList() {
        return userCaseQuestionList;
    }

    public void setUserCaseQuestionList(ArrayList<QuestionResult> userCaseQuestionList) {
        this.userCaseQuestionList = userCaseQuestionList;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}

package com.prisatec.vrtts.response.bean;

import java.io.Serializable;

/**
 * One question asked during a test and the points it earned.
 */
public class QuestionResult implements Serializable {

    private String questionContent;

    private int score;

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}

/*
 * The patient's reply; MainActivity also fills one by hand for local answers.
 */
package com.prisatec.vrtts.response.bean;

/**
 * The patient's reply to a question.
 */
public class Answer extends ResponseHeader {

    private String replyContent;

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}

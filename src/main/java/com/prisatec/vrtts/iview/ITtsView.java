/*
 * A view callback that receives a question together with its answer.
 */
package com.prisatec.vrtts.iview;

import com.prisatec.vrtts.response.bean.Answer;

public interface ITtsView extends IView {
    void onQuestionReply(String question, Answer answer);
}

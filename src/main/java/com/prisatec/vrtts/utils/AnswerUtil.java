/*
 * Gives canned replies to question text by matching fixed keyword groups. getQuestion picks which
 * of several candidate strings to answer, using the same keywords that getAnswer recognizes.
 * getAnswer maps the first matching group to one scripted reply per topic, covering name,
 * occupation, age, complaint, duration and earlier episodes. The two keyword lists must be edited
 * together, or getQuestion may select a candidate that getAnswer doesn't recognize.
 */
package com.prisatec.vrtts.utils;

import java.util.ArrayList;

/**
 * 回答的辅助类
 */

public class AnswerUtil {

    /**
     * 分析问题
     * @param queList 问题集合
     * @return 问题 str
     */
    public static String getQuestion(ArrayList<String> queList){
        // The list must be non-empty, since element 0 is read up front as the fallback. The method
        // returns the first candidate containing any keyword; for example, ["你好", "你叫什么"] yields
        // "你叫什么".
        String lastStr = queList.get(0);

        for (int i=0; i<queList.size(); i++){
            String str = queList.get(i);
            if (str.contains("称呼") || str.contains("名字") || str.contains("姓名")
                    || str.contains("叫什么") || str.contains("职业")
                    || str.contains("工作") || str.contains("干什么") || str.contains("做什么")
                    || str.contains("年龄") || str.contains("多大") || str.contains("多少岁")
                    || str.contains("不舒服") || str.contains("看病") || str.contains("原因")
                    || str.contains("多久") || str.contains("多长时间") || str.contains("好久")
                    || str.contains("之前") || str.contains("以前") || str.contains("这样")
                    || str.contains("类似") || str.contains("最早") || str.contains("第一次")
                    || str.contains("最开始")){
                lastStr = str;
                break;
            }
        }
        return lastStr;
    }

    /**
     * 模糊答案
     * @param question
     * @return  答案
     */
    public static String getAnswer(String question){
        // Groups are checked in order and the first hit wins. For example, "你多大了，做什么工作" contains
        // 工作, so it gets the occupation reply rather than the age one. With no hit the default
        // reply is returned, and a null question throws.
        String answer = "我不知道";

        if ((question.contains("称呼") || question.contains("名字") || question.contains("姓名") || question.contains("叫什么"))) {
            answer = "我叫张红";
        } else if (question.contains("职业") || question.contains("工作") || question.contains("干什么") || question.contains("做什么")) {
            answer = "我还在上学，研究生";
        } else if (question.contains("年龄") || question.contains("多大") || question.contains("多少岁")) {
            answer = "25岁";
        } else if (question.contains("不舒服") || question.contains("看病") || question.contains("原因")) {
            answer = "我肚子疼";
        } else if (question.contains("多久") || question.contains("多长时间") || question.contains("好久")) {
            answer = "疼了三天了";
        } else if (question.contains("之前") || question.contains("以前") || question.contains("这样") || question.contains("类似") || question.contains("最早") || question.contains("第一次") || question.contains("最开始")) {
            answer = "五年前我有一次吃了火锅之后就开始肚子痛了";
        }

        return answer;
    }
}

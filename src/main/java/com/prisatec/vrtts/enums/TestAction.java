package com.prisatec.vrtts.enums;

/**
 * What the test button does next, with the text it shows for it.
 */
public enum TestAction {
    START(1, "开始测试"),
    FINISH(2, "结束测试");

    private int code;
    private String desc;

    TestAction(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}

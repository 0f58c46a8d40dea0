package com.prisatec.vrtts.enums;

/**
 * User.sex codes, in the order of the sex dialog's rows.
 */
public enum Gender {
    MALE(0, "男"),
    FEMALE(1, "女");

    private int code;
    private String desc;

    Gender(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Any code other than 1 maps to MALE.
     */
    public static Gender valueOf(int code) {
        return code == FEMALE.code ? FEMALE : MALE;
    }
}

/*
 * Lists the four profile fields a user can update, each with a numeric code and a display label,
 * and maps a code back to its constant.
 */
package com.prisatec.vrtts.enums;

public enum UpdateType {
    NAME(101, "姓名"),
    EMAIL(102, "邮箱"),
    MAJOR(103, "专业"),
    SCHOOL(104, "学校/医院");

    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    /**
     * The setters change the single shared constant, so a change is seen by every user of this
     * enum.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    UpdateType(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    /**
     * Maps 101 to 104 to their constants; any other code, such as 0 or 105, returns EMAIL rather
     * than null or an exception.
     */
    public static UpdateType valueOf(int code) {
        UpdateType updateType;
        switch (code) {
            case 101:
                updateType = NAME;
                break;
            case 102:
                updateType = EMAIL;
                break;
            case 103:
                updateType = MAJOR;
                break;
            case 104:
                updateType = SCHOOL;
                break;
            default:
                updateType = EMAIL;
        }
        return updateType;
    }
}

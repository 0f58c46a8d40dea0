/*
 * The account's profile, read from the server's answer and sent whole as the body of a profile
 * update; it is kept in shared preferences under SPKeys.USER and handed to the profile screen as
 * an extra.
 */
package com.prisatec.vrtts.response.bean;

import java.io.Serializable;

/**
 * The account's profile. Sent whole as the body of ECG_COMPLETE_USERINFO_REQ; sex is a Gender code.
 */
public class User extends ResponseHeader implements Serializable {

    private String loginName;

    private String userName;

    /**
     * A Gender code: Gender.valueOf maps 1 to FEMALE and every other value, 0 included, to MALE.
     */
    private int sex;

    private String email;

    private String major;

    private String schoolHospital;

    private String photoUrl;

    private int userType;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getSchoolHospital() {
        return schoolHospital;
    }

    public void setSchoolHospital(String schoolHospital) {
        this.schoolHospital = schoolHospital;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

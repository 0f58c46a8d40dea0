/*
 * Server response that carries a list of RobotCase entries on top of the shared header fields.
 */
package com.prisatec.vrtts.response.bean;

import java.util.ArrayList;

/**
 * 机器人 问题集合
 */
public class RobotCaseList extends ResponseHeader {

    private ArrayList<RobotCase> robotCaseList;

    public ArrayList<RobotCase> getRobotCaseList() {
        return robotCaseList;
    }

    public void setRobotCaseList(ArrayList<RobotCase> robotCaseList) {
        this.robotCaseList = robotCaseList;
    }
}

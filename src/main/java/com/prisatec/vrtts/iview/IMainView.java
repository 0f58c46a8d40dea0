/*
 * View callbacks that receive the case list, the started test record or the stopped test result,
 * each after its request succeeds.
 */
package com.prisatec.vrtts.iview;

import com.prisatec.vrtts.response.bean.RobotCaseList;
import com.prisatec.vrtts.response.bean.TestRecord;
import com.prisatec.vrtts.response.bean.TestResult;

public interface IMainView extends IView {
    void onGetCasesSuccess(RobotCaseList result);

    void onStartTestSuccess(TestRecord testRecord);

    void onStopTestSuccess(TestResult result);
}

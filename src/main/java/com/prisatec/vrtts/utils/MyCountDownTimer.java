/*
 * Shows a countdown on a TextView that cannot be clicked while the timer runs. The constructor
 * saves the view's current text and disables clicks, each tick shows the remaining whole seconds,
 * and finishing restores the saved text and clickability.
 */
package com.prisatec.vrtts.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDownTimer extends CountDownTimer {
    private TextView tv_authCode;
    private String text;//初始的文字

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView tv_authCode) {
        super(millisInFuture, countDownInterval);
        this.tv_authCode = tv_authCode;
        text = tv_authCode.getText().toString();
        tv_authCode.setClickable(false);//设置不可点击
    }

    //每隔countDownInterval时候返回一个值代表倒计时还有多少时间
    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms remaining shows 4.
        tv_authCode.setText("重发(" + millisUntilFinished / 1000 + ")");
    }

    @Override
    public void onFinish() {
        tv_authCode.setText(text);//设置初始的文字
        tv_authCode.setClickable(true);//设置可点击
    }
}

package com.mellevia.teacher.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/** The "resend the SMS code in N s" countdown shown on the get-code button, which it disables meanwhile. */
public class CodeTimer extends CountDownTimer {
    private final TextView view;
    private boolean isStart;

    public CodeTimer(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        isStart = true;
        view.setEnabled(false);
        view.setText((millisUntilFinished / 1000) + "s后重新获取");
    }

    @Override
    public void onFinish() {
        isStart = false;
        view.setEnabled(true);
        view.setText("重新获取");
    }

    public boolean isStart() {
        return isStart;
    }
}

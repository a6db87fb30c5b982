package com.mellevia.teacher.core.event;

/** Posted when the login state changes: STATE_SUCCESS after a login, STATE_FAIL after a logout. */
public class LoginEvent {
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAIL = 1;

    private final int loginState;

    public LoginEvent(int loginState) {
        this.loginState = loginState;
    }

    public int getLoginState() {
        return loginState;
    }
}

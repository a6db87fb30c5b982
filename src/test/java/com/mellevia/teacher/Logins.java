package com.mellevia.teacher;

/** The user's ways in, as steps: a login from the first launch, then the Mine tab and the settings. */
public class Logins {

    /** First launch (guide), then the password login with the identity at that row of the picker (0 老师, 1 助教). */
    public static void password(Start app, String phone, String password, int identity) throws Exception {
        guide(app);
        app.step("tap tv_pwdLogin");
        identity(app, identity);
        app.step("type et_phoneAccount " + phone);
        app.step("type et_password " + password);
        app.step("tap tv_login");
        app.waitFor(1500);
        later(app);
    }

    /** First launch (guide), then the SMS login (老师) up to the login tap; the caller picks an account if asked. */
    public static void sms(Start app, String phone) throws Exception {
        guide(app);
        identity(app, 0);
        app.step("type et_phoneNumber " + phone);
        app.step("tap tv_getCode");
        app.waitFor(500);
        app.step("type et_phoneCode {sms}");
        app.step("tap tv_login");
        app.waitFor(2000);
        later(app);
    }

    public static void guide(Start app) throws Exception {
        app.launch();
        app.waitFor(2100);
        app.step("swipe vp_guidePage");
        app.step("swipe vp_guidePage");
        app.step("tap btn_guidePage");
    }

    public static void identity(Start app, int row) throws Exception {
        app.step("tap rl_identity");
        app.waitFor(500);
        app.step("tap iv_account_check " + row);
        app.step("tap tv_confirm");
    }

    /** Back to the Mine tab from Home: it asks for the teacher again each time it shows. */
    public static void mine(Start app) throws Exception {
        app.step("tap ll_home");
        app.step("tap ll_mine");
        app.waitFor(1500);
        later(app);
    }

    /** A tab of the bottom menu (ll_service, ...), past the suggested-upgrade dialog if it shows. */
    public static void tab(Start app, String id) throws Exception {
        app.step("tap " + id);
        app.waitFor(1500);
        later(app);
    }

    /** Past the suggested-upgrade dialog, which each tab shows as it opens (three times at most). */
    public static void later(Start app) throws Exception {
        if (app.texts().contains("以后再说")) app.step("tap tvUpdateAfter");
    }

    /** The Mine tab, past the suggested-upgrade dialog if it shows, then the settings. */
    public static void settings(Start app) throws Exception {
        app.step("tap ll_mine");
        app.waitFor(1500);
        later(app);
        app.step("tap iv_setting");
        app.waitFor(1000);
    }
}

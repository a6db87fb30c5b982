/*
 * Registers each login-related screen with the application instance when it is created and
 * unregisters it on destroy, before the base class's own cleanup runs.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import com.mellevia.teacher.JRApplication

/**
 * 登录相关的 BaseActivity
 */
abstract class LoginRelativeBaseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JRApplication.instance.addLoginRelativeActivity(this@LoginRelativeBaseActivity)
    }

    override fun onDestroy() {
        JRApplication.instance.removeLoginRElativeActivity(this@LoginRelativeBaseActivity)

        super.onDestroy()
    }
}

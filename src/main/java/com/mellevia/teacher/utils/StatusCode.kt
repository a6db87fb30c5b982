package com.mellevia.teacher.utils

import android.content.Context
import android.content.Intent
import com.mellevia.teacher.ui.activity.RegisterActivity

/**
 * Routes a login step's refusal code: a phone that is not registered (ConstantUtils.NO_REGIEST)
 * goes to registration. The callers show the server's message themselves.
 */
class StatusCode(context: Context, code: Int, teaId: String?) {
    init {
        if (code == ConstantUtils.NO_REGIEST) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }
}

/*
 * Answers login questions from two stores: the AuthBean JSON string saved through SPUtils under
 * the JRTeacherApp file, and the teacher message cache from CacheUtil. The id and token are read
 * by parsing that JSON with Gson on each call.
 */
package com.mellevia.teacher.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.ui.activity.LoginActivity
import com.mellevia.teacher.utils.cache.CacheUtil

class UserUtils{

       companion object {
              fun isLogin(activity: Activity): Boolean {
                     val isLogin: Boolean
                     val authBean = SPUtils.getStringPreference(activity, "JRTeacherApp", "AuthBean", "");
                     // Besides returning false, an empty or missing AuthBean launches
                     // LoginActivity from the given activity, so calling this has a navigation
                     // side effect.
                     if (TextUtils.isEmpty(authBean)) {
                            val intent = Intent(activity, LoginActivity::class.java);
                            activity.startActivity(intent);
                            isLogin = false
                     } else {
                            isLogin = true
                     }
                     return isLogin
              }

              fun isUserLogin(context: Context): Boolean {
                     val teacherMessageBeanCache = CacheUtil.getTeacherMessageBeanCache(context);
                     // Checks a different store than isLogin, so the two can disagree; a null or
                     // empty cache counts as logged out.
                     return !(teacherMessageBeanCache==null||teacherMessageBeanCache.isEmpty())
              }


              fun getTeacherId(activity: Context): String {
                     var teaId = ""
                     val authBean = SPUtils.getStringPreference(activity, "JRTeacherApp", "AuthBean", "");
                     // No stored AuthBean yields an empty id; malformed JSON makes Gson throw
                     // instead.
                     if (!TextUtils.isEmpty(authBean)) {
                            val mBean = Gson().fromJson(authBean, AuthBean::class.java);
                            teaId = mBean.teaId.toString()
                     }
                     return teaId
              }

              fun getToken(activity: Context): String {
                     var token = ""
                     val authBean = SPUtils.getStringPreference(activity, "JRTeacherApp", "AuthBean", "");
                     // Same lookup as getTeacherId, returning the token or an empty string when
                     // nothing is stored.
                     if (!TextUtils.isEmpty(authBean)) {
                            val mBean = Gson().fromJson(authBean, AuthBean::class.java);
                            token = mBean.token.toString()
                     }
                     return token
              }
       }
}

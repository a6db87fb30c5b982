/*
 * Stores login and teacher data as strings in the "JRTeacherApp" preference file through SPUtils.
 * The setters turn beans into JSON with Gson. The getters hand back that raw JSON string, so
 * callers must parse it themselves. clearCache removes only the two bean keys.
 */
package com.mellevia.teacher.utils.cache

import android.content.Context

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.google.gson.Gson
import com.mellevia.teacher.bean.AuthBean
import com.mellevia.teacher.data.protocol.TeacherInfo

object CacheUtil {
    //鉴权信息
    fun getAuthBeanCache(context: Context): String {
        return SPUtils.getStringPreference(context, "JRTeacherApp", "AuthBean", "");
    }

    fun setAuthBeanCache(context: Context, authBean: AuthBean) {
        val gson = Gson()
        val json = gson.toJson(authBean);
        SPUtils.setStringPreferences(context, "JRTeacherApp", "AuthBean", json);
    }

    //老师信息
    fun getTeacherMessageBeanCache(context: Context): String{
        return SPUtils.getStringPreference(context, "JRTeacherApp", "TeacherInfo", "");
    }

    fun setTeacherMessageBeanCache(context: Context, teacherInfo:TeacherInfo) {
        val gson = Gson()
        val json = gson.toJson(teacherInfo)
        SPUtils.setStringPreferences(context, "JRTeacherApp", "TeacherInfo", json);
    }

    //type 类型
    fun setTeacherTypeCache(context: Context, type:String){
        // The type string is stored as given, with no JSON step. This object has no getter for the
        // "teach_type" key, and clearCache leaves it in place.
        SPUtils.setStringPreferences(context, "JRTeacherApp", "teach_type", type);
    }

    //清除缓存
    fun clearCache(context: Context) {
        SPUtils.deletePrefereceKey(context, "JRTeacherApp", "AuthBean")
        SPUtils.deletePrefereceKey(context, "JRTeacherApp", "TeacherInfo")
    }

}

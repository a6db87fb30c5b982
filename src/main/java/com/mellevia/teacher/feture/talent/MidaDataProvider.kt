/*
 * Sits between screens and MidaService: it builds the request body, hands the call to the
 * inherited execute, and turns the outcome into one failure callback and one success callback. The
 * init block assigns service when the provider is built, so getMidasPaperList can use it straight
 * away.
 */
package com.mellevia.teacher.feture.talent

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.net.AbstractDataProvider
import com.mellevia.teacher.core.net.ResponseCallBack
import com.mellevia.teacher.feture.talent.bean.MidaBean

/**
 * Describe : 多元智能
 */
class MidaDataProvider : AbstractDataProvider<MidaService>(){

    override fun onResume() {

    }

    override fun onDestroy() {

    }

    init {
        service = MidaService()
    }

    /**
     * 老师的id
     * tea_id
     */
    fun getMidasPaperList(teaId: String,
                          faileCallBack: (Int, String) -> Unit,
                          successCallBack: (List<MidaBean>?) -> Unit){
        val body = MidaApi.createMidasParam(teaId)
        // The non-null assertion depends on the init block having set service; it holds for any
        // instance built through the constructor.
        val call = service!!.getMidasPaperList(body)

        execute(call,object : ResponseCallBack<Mobile<MutableList<MidaBean>>> {
            override fun onFailure(statusCode: Int, msg: String?) {
                // A missing message is reported as an empty string, so the caller's callback never
                // receives null.
                faileCallBack(statusCode ,msg ?: "")
            }

            override fun onDataReceive(data: Mobile<MutableList<MidaBean>>) {
                // A response counts as success only when flag equals the string "true". Any other
                // value reports data.code with a fixed server-error message instead of passing on
                // the list.
                if(data.flag!= "true"){
                    faileCallBack(data.code,"服务器异常")
                    return
                }
                // The success callback takes a nullable list, so data.data is passed unchecked and
                // the caller must handle both null and empty.
                successCallBack(data.data)
            }

        })
    }

}

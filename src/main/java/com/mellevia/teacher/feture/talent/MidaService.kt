/*
 * Implements MidaApi by forwarding each method to a Retrofit-generated proxy, so callers get an
 * unexecuted Call back.
 */
package com.mellevia.teacher.feture.talent

import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.net.NetWorkConfig
import com.mellevia.teacher.feture.talent.bean.MidaBean
import okhttp3.RequestBody
import retrofit2.Call

class MidaService : MidaApi {

    /**
     * The proxy is created once per MidaService, from the Retrofit instance NetWorkConfig returns
     * for argument 1.
     */
    private val mMidaAPi: MidaApi = NetWorkConfig.getInstance().providesRetrofit(1).create(MidaApi::class.java)

    /**
     * 获取多元测评试卷列表
     */
    override fun getMidasPaperList(requestBody: RequestBody): Call<Mobile<MutableList<MidaBean>>> {
        return mMidaAPi.getMidasPaperList(requestBody)
    }

}

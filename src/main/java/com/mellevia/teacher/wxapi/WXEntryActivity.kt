/*
 * Receives callbacks from the WeChat open SDK. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back into onReq or onResp here. A mini-program launch result
 * shows its extra message, opens MainActivity and closes this screen. A successful auth result is
 * posted as a String on EventBus for whichever subscriber waits for the code, and other results
 * end with a toast chosen by error code. Each path through onResp finishes the activity.
 */
package com.mellevia.teacher.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast

import com.mellevia.teacher.MainActivity
import com.mellevia.teacher.R
import com.mellevia.teacher.utils.ToastUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null
    private var gotoBtn: Button? = null
    private var regBtn: Button? = null
    private var launchBtn: Button? = null
    private var checkBtn: Button? = null
    private var code: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_entry)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // api is created before this call, which is what lets onNewIntent use it with !!.
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest one.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        // Only these two request types are handled, and both end by finishing the activity.
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> goToGetMsg()
            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> goToShowMsg(req as ShowMessageFromWX.Req)
        }
    }

    override fun onResp(resp: BaseResp) {
        // Holds a string resource id, with 0 meaning no message to show.
        var result = 0

        // Checked before the error-code branch, so a mini-program result never reaches the cancel,
        // deny or unknown messages.
        if (resp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            val launch = resp as WXLaunchMiniProgram.Resp
            val extraData = launch.extMsg
            Log.e("this is result", "小程序------")

            ToastUtils.toastShowShort(this, "$extraData---${launch.errCode}")
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        when (resp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
            Log.e("--------","code "+ resp.errCode)

            Log.e("info","55登录值"+ resp.errCode)



                // Auth results carry a code to hand on, while any other success is treated as a
                // completed share.
                if (resp is SendAuth.Resp) {
                    code = resp.code
                    Log.e("--------sss","code received")
                    // The template turns a null code into the text "null".
                    EventBus.getDefault().post("${code}")
                    Log.e("info","6取消分享")
                } else {
                    // For non-auth results the error code is stored as text, for example ERR_OK
                    // gives "0".
                    code = "${resp.errCode}"
                    ToastUtils.toastShowShort(applicationContext,"分享成功")

                }
                result = 0
            }

            BaseResp.ErrCode.ERR_USER_CANCEL -> result = R.string.errcode_cancel
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = R.string.errcode_deny
            else -> result = R.string.errcode_unknown
        }
        // finish does not destroy the activity at once, so it can still serve as the context for
        // the toast below.
        finish()
        // A successful response has no message resource to show
        if (result != 0) {
            Toast.makeText(this, result, Toast.LENGTH_LONG).show()
        }
    }

    private fun goToGetMsg() {
        finish()
    }

    private fun goToShowMsg(showReq: ShowMessageFromWX.Req) {
        val wxMsg = showReq.message
        // The cast throws if the message carries a media object of another type.
        val obj = wxMsg.mediaObject as WXAppExtendObject
        // Assembles the description, extInfo and filePath lines before the activity closes.
        val sb = StringBuffer()
        sb.append("description: ")
        sb.append(wxMsg.description)
        sb.append("\n")
        sb.append("extInfo: ")
        sb.append(obj.extInfo)
        sb.append("\n")
        sb.append("filePath: ")
        sb.append(obj.filePath)
        finish()
    }

    companion object {
        private const val TIMELINE_SUPPORTED_VERSION = 0x21020001//微信支持的api版本号
    }
}

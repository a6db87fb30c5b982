/*
 * Shares a web page link to WeChat through its open SDK, either as a chat message or a moments
 * post. share and shareCoupon follow the same path and differ only in their default image. Each
 * checks that WeChat is installed, builds the page message, picks and shrinks a thumbnail, then
 * sends a request tagged with a time-based transaction id. register stores the Context that the
 * lazy API object and the install toast need, so it must run before any share call.
 */
package com.mellevia.teacher.core.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.mellevia.teacher.JRApplication
import com.mellevia.teacher.R
import com.mellevia.teacher.utils.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

class WechatShare:ShareInter {

    /**
     * Created on first access from mContext, so touching it before register throws
     * UninitializedPropertyAccessException.
     */
    val iWxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(mContext,"YOUR_WX_APP_ID") }
    private lateinit var mContext:Context

    /**
     * If WeChat is not installed, only a toast is shown and nothing is sent.
     */
    override fun share(imgPath: String?, title: String?, shareContent: String?, shareWebUrl: String, shareType: Int) {
        if (!iWxApi.isWXAppInstalled) {
            ToastUtils.toastShowShort(mContext,"请先安装微信")
        } else {
            val webpage =  WXWebpageObject()
            Log.e("ssss",shareWebUrl)
            webpage.webpageUrl =shareWebUrl
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = shareContent

            Log.e("fdafafdasfdafafd",imgPath.toString())
            // Image source: a null or empty path uses the app logo. The two listed asset URLs map
            // to bundled drawables, since decodeFile reads file paths, not asset URLs. Any other
            // value is decoded as a file path, with the logo as fallback when decoding returns
            // null.
            val bmp =  if (imgPath.isNullOrEmpty()){
                BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.mipmap.ic_logo)
            }else if (imgPath == "file:///android_asset/share.png"){
                BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.drawable.share)
            }else if (imgPath == "file:///android_asset/report.png"){
                BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.drawable.report)
            } else{
                BitmapFactory.decodeFile(imgPath) ?: BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.mipmap.ic_logo)
            }
            var output = ByteArrayOutputStream()
            // With no path, the logo keeps its full pixel size and is reduced only by JPEG quality
            // 10 and a decode back. With a path, it is scaled to 150 by 150 whatever its aspect
            // ratio, so a 600 by 300 image is stretched to a square.
            var thumbBmp:Bitmap?

            if (imgPath.isNullOrEmpty()) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, output)
                val result = output.toByteArray()
                thumbBmp =  BitmapFactory.decodeByteArray(result,0 ,result.size )
            }else{
                // A thumbnail, not the picture: the SDK refuses thumbnails past its size limit.
                thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            }
            // Second pass: the chosen thumbnail is recompressed at JPEG quality 30 and decoded
            // again, whichever branch ran, before it goes to setThumbImage.
            output = ByteArrayOutputStream()
            thumbBmp!!.compress(Bitmap.CompressFormat.JPEG,30,output)
            var  result = output.toByteArray()
            msg.setThumbImage(BitmapFactory.decodeByteArray(result,0 ,result.size ))

            var req =  SendMessageToWX.Req()
            // The id is "webpage" followed by the current time in milliseconds, so calls made in
            // different milliseconds get different ids.
            req.transaction = buildTransaction("webpage")
            req.message = msg
            // Only SHARE_TYPE_MOMENT (0) posts to moments. A value of 1, or any other value, goes
            // to a chat session.
            req.scene=  if (shareType == SharePLatform.SHARE_TYPE_MOMENT)  SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            iWxApi.sendReq(req)
        }
    }

    /**
     * With a null type, the id is just the millisecond timestamp.
     */
    private fun buildTransaction(type:String?): String {

        return  if ( type == null) System.currentTimeMillis().toString() else {type+System.currentTimeMillis()}

    }

    private  fun bmpToByteArray(bmp:Bitmap,flag:Boolean): ByteArray? {
        try {
            try {
                val output = ByteArrayOutputStream()
                bmp.compress(Bitmap.CompressFormat.JPEG,100,output)
                output.toByteArray()
                return  null
            } catch (e:Exception) {
                e.printStackTrace()
            }
        }
        catch (e:Throwable) {
        }
        return null;

    }

    /**
     * Same flow as share, except that the coupon icon replaces the logo for empty paths and for
     * files that fail to decode.
     */
    override fun shareCoupon(imgPath: String?, title: String?, shareContent: String?, shareWebUrl: String, shareType: Int) {
        if (!iWxApi.isWXAppInstalled) {
            ToastUtils.toastShowShort(mContext,"请先安装微信")
        } else {
            val webpage =  WXWebpageObject()
            Log.e("ssss",shareWebUrl)
            webpage.webpageUrl =shareWebUrl
            val msg = WXMediaMessage(webpage)
            msg.title = title
            msg.description = shareContent

            Log.e("fdafafdasfdafafd",imgPath.toString())
            val bmp =  if (imgPath.isNullOrEmpty()){
                BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.drawable.icon_coupon_share)
            }else if (imgPath == "file:///android_asset/share.png"){
                BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.drawable.share)
            }else if (imgPath == "file:///android_asset/report.png"){
                BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.drawable.report)
            } else{
                BitmapFactory.decodeFile(imgPath) ?: BitmapFactory.decodeResource(JRApplication.getInstance().resources,R.drawable.icon_coupon_share)
            }
            var output = ByteArrayOutputStream()
            // As in share, an empty path compresses the coupon icon at quality 10 instead of
            // scaling it to 150 by 150.
            var thumbBmp:Bitmap?

            if (imgPath.isNullOrEmpty()) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, output)
                val result = output.toByteArray()
                thumbBmp =  BitmapFactory.decodeByteArray(result,0 ,result.size )
            }else{
                // A thumbnail, not the picture: the SDK refuses thumbnails past its size limit.
                thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true)
            }
            output = ByteArrayOutputStream()
            thumbBmp!!.compress(Bitmap.CompressFormat.JPEG,30,output)
            var  result = output.toByteArray()
            msg.setThumbImage(BitmapFactory.decodeByteArray(result,0 ,result.size ))

            var req =  SendMessageToWX.Req()
            req.transaction = buildTransaction("webpage")
            req.message = msg
            req.scene=  if (shareType == SharePLatform.SHARE_TYPE_MOMENT)  SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
            iWxApi.sendReq(req)
        }
    }

    /**
     * Only stores the context. The API object is built later, on the first access to iWxApi.
     */
    override fun register(context: Context) {
        mContext = context
    }
}

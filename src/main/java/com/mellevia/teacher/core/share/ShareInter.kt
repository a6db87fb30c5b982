/*
 * Contract for sharing a web page with a title, text and thumbnail. register must receive a
 * Context before either share method is called.
 */
package com.mellevia.teacher.core.share

import android.content.Context

interface ShareInter {
    fun share(imgPath:String?,title:String?,shareContent: String?,shareWebUrl:String,shareTO:Int)

    fun shareCoupon(imgPath:String?,title:String?,shareContent: String?,shareWebUrl:String,shareTO:Int)

    fun register(context: Context)
}

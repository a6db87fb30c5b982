package com.mellevia.teacher.bean

import java.io.Serializable

/**
 * The filter dictionaries behind the filter pop-ups.
 */
class RespFilter : Serializable {
    val subject: MutableList<RespSubject>? = null
    val season: MutableList<RespSeason>? = null
    val area: MutableList<RespArea>? = null
    val gtname: MutableList<RespGtname>? = null
    val classType: MutableList<RespClassType>? = null
    val classTime: MutableList<RespClassTime>? = null
    val classStatus: MutableList<RespClassStatus>? = null
    val status: MutableList<RespStatus>? = null
    val type: MutableList<LearnResourcesTypeBean>? = null
    val enbaled_publish: Boolean = false
}

package com.mellevia.teacher.bean

import java.io.Serializable

/**
 *  学习资源类型子项
 */
data class LearnResourcesTypeBean(
        var checked: Boolean = false,
        var res_type_id: String,
        var res_type_name: String
) : Serializable

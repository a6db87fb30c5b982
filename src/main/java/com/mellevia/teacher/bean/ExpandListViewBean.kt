/*
 * Holds two lists for an expandable selection view: resource types, and classes that each nest
 * curriculum children. Every level carries a mutable checked flag. The data fields are read-only
 * vals initialised to null.
 */
package com.mellevia.teacher.bean

class ExpandListViewBean {
    val type: List<TypeBean>? = null
    val course: List<ClassTypeBean>? = null

    class TypeBean {
        val res_type_name: String? = null
        //RESOURCE_CAT01_03	作业
        val res_type_id: String? = null
        var checked = false
    }

    class ClassTypeBean {
        /**
         * class_id : CLASS_ff80808114ce6f550114ce75cb7b001b
         * class_name : 哦哦
         * class_no : KK-180708-SQ2-N001-T080
         */
        val class_name: String? = null
        val class_no: String? = null
        val class_id: String? = null
        val class_publish_type: String? = null
        /**
         * This list can be null, so guard it before iterating.
         */
        val curr: List<CurrChildBean>? = null
        var isImgShow = true //默认是true
        var checked = false

        class CurrChildBean {
            val curr_id: String? = null
            val curr_no: String? = null
            var checked = false
        }
    }
}

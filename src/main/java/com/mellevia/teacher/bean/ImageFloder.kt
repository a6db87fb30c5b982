/*
 * Describes an image directory: its path, derived name, first image path, selected flag and list
 * of SelectImgBean entries, all Serializable.
 */
package com.mellevia.teacher.bean

import java.io.Serializable

class ImageFloder : Serializable {

    private var dirPath: String? = null

    var dir: String
        get() = dirPath!!
        set(value){
            dirPath = value
            // Name is derived only here, as the text from the last slash on, slash included, so
            // "/a/pics" gives "/pics"; reading name before dir is set throws.
            val lastIndexOf = value.lastIndexOf("/")
            dirName = value.substring(lastIndexOf)
        }

    private var dirName: String? = null

    val name: String
        get() = dirName!!

    var images = ArrayList<SelectImgBean>()

    var firstImagePath: String
        get() = firstImage.toString()
        set(value){
            firstImage = value
        }

    var selected: String = "false"

    private var firstImage: String? = null

    class SelectImgBean(var isChecked: Boolean, var filePath: String, var time: Long,
                        var type: String):Serializable{
        private var path:String?=null
        var selectPosition:Int = 0
    }
}

/*
 * EventBus-style payload carrying a list of selected image beans.
 */
package com.mellevia.teacher.utils

import com.mellevia.teacher.bean.ImageFloder

import java.util.ArrayList

class ImagesEvent(list: ArrayList<ImageFloder.SelectImgBean>) {
    var selectImags: ArrayList<ImageFloder.SelectImgBean>? = list
}

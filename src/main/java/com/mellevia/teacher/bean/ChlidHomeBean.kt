/*
 * Pairs an image string with an integer course name, both set by the constructor.
 */
package com.mellevia.teacher.bean

class ChlidHomeBean{
    var imgRes:String
    var courseName = 0
    constructor(imgRes:String, courseName:Int){
        this.imgRes = imgRes
        this.courseName = courseName
    }
}

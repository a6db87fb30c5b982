/*
 * Mutable holder for a token, a mobile number and a teacher id, all null at first.
 */
package com.mellevia.teacher.bean

class AuthBean{
    var token:String?=null
    var mobile:String?=null
    var teaId:String?=null
}

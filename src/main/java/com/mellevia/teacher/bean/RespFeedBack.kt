package com.mellevia.teacher.bean

class RespFeedBack {
    var code = 0
}

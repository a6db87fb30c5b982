/*
 * Event holding one integer state, which starts at zero by default and can be changed.
 */
package com.mellevia.teacher.bean

class AnswerEvent(stete:Int = 0){
    var state = stete
}

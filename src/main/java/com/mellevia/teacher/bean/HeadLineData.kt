/*
 * Wraps a RespHeadline, passed to the sole constructor, in a mutable property.
 */
package com.mellevia.teacher.bean

class HeadLineData {
    constructor(headline: RespHeadline){
        this.headline = headline
    }
    var headline :RespHeadline
}

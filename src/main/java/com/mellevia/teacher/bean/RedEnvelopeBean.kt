/*
 * A single nullable flag; it starts as false and is null only when set so.
 */
package com.mellevia.teacher.bean

class RedEnvelopeBean {
    var enable: Boolean?=false
}

/*
 * Holds an upload token together with the URL it goes with.
 */
package com.mellevia.teacher.bean

class QiNiuTokenBean {
    var upload_token: String?=null
    var upload_url: String?=null
}

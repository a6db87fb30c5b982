/*
 * Holds one describe string, set by the only constructor.
 */
package com.mellevia.teacher.bean

class HasCourseCouponData {
    constructor(describe: String) {
        this.describe = describe
    }

    var describe: String = ""
}

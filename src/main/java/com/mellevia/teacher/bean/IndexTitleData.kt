/*
 * Holds one title string, set by the only constructor.
 */
package com.mellevia.teacher.bean

class IndexTitleData {
    constructor(title: String) {
        this.title = title
    }
    var title: String = ""
}

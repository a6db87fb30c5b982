package com.mellevia.teacher.update_app

/** Download progress of the update APK, 0..100. */
class ProgressEvent(val percent: Int)

package com.mellevia.teacher.update_app

/** Download progress of the update APK, 0..100, or -1 when the download failed. */
class ProgressEvent(val percent: Int)

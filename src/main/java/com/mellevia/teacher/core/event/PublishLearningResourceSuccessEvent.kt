package com.mellevia.teacher.core.event

/** Posted when the teacher's comment on a student's answer was saved, so the lists reload. */
class PublishLearningResourceSuccessEvent(val msg: String)

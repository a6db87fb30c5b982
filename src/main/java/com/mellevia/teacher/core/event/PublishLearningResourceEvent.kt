package com.mellevia.teacher.core.event

/** Posted when a learning resource was published, so the resource list reloads. */
class PublishLearningResourceEvent(val msg: String)

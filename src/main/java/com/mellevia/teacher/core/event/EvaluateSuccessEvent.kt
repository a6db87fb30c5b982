package com.mellevia.teacher.core.event

/** Posted when a student evaluation was saved, so the lesson list reloads its states. */
class EvaluateSuccessEvent

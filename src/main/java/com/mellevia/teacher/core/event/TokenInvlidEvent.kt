package com.mellevia.teacher.core.event

/**
 * Posted by TokenValidInterceptor for every response refused for its token; count numbers them
 * since the last login, so only the first (count 1) opens the dialog.
 */
class TokenInvlidEvent(val count: Int, val msg: String)

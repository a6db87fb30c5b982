package com.mellevia.teacher.data.protocol

/**
 * The login result.
 */
class UserInfo

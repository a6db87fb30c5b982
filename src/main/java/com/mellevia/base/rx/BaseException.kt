/*
 * Carries a failed response's code, flag and message through an Rx error stream.
 */
package com.mellevia.base.rx

class BaseException(val code: Int, val flag: Boolean, val msg: String) : Throwable()

/*
 * Declares a class with no members, so its instances carry no state.
 */
package com.mellevia.teacher.bean

class StudnetEvaluateEmptyImage

/*
 * Empty class with no members or state.
 */
package com.mellevia.teacher.bean

class HomeHeadData

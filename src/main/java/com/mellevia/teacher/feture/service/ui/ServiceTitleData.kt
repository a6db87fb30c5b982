/*
 * Holds a single mutable title string as a Kotlin data class.
 */
package com.mellevia.teacher.feture.service.ui

data class ServiceTitleData(var title : String)

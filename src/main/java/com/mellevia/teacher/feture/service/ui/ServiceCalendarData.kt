/*
 * Mutable holder for one timestamp; being a data class gives it value equality and copy.
 */
package com.mellevia.teacher.feture.service.ui

data class ServiceCalendarData(var timeStamp: Long)

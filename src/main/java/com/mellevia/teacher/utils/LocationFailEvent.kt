/*
 * Event payload carrying a location failure message text.
 */
package com.mellevia.teacher.utils

data class LocationFailEvent(var msg: String)

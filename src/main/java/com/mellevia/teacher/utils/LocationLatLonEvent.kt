/*
 * Event payload carrying a latitude and longitude from a fix.
 */
package com.mellevia.teacher.utils

data class LocationLatLonEvent(var latitude: Double, var longitude: Double)

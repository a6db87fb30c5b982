package com.mellevia.teacher.bean

/**
 * A campus pin of the map (x longitude, y latitude).
 */
class CoordinatesBean {
    var app_area_name: String? = null
    var app_campus_address: String? = null
    var app_campus_coordinate_x: String? = null
    var app_campus_coordinate_y: String? = null
    val isLngLatValid get() = app_campus_coordinate_x?.toDoubleOrNull() != null && app_campus_coordinate_y?.toDoubleOrNull() != null
}

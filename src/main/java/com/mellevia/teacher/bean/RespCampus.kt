package com.mellevia.teacher.bean

/**
 * A campus with its address, pictures and map coordinates (x longitude, y latitude).
 */
class RespCampus {
    var app_area_id: String? = null
    var app_area_name: String? = null
    var app_campus_id: String? = null
    var app_campus_name: String? = null
    var app_campus_address: String? = null
    var app_campus_desc: String? = null
    var app_campus_tel: String? = null
    var app_campus_coordinate_x: String? = null
    var app_campus_coordinate_y: String? = null
    var banner_img: List<String>? = null
    var distance: String? = null
    var telephoneNO: String? = null
    val isNavigatValid get() = app_campus_coordinate_x?.toDoubleOrNull() != null && app_campus_coordinate_y?.toDoubleOrNull() != null
}

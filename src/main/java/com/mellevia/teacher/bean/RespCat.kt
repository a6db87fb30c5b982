/*
 * Holds one category entry as nine mutable String properties, each nullable and starting null, so
 * any field left unset stays null.
 */
package com.mellevia.teacher.bean

class RespCat {
    var app_indx_cat_id: String? = null
    var app_indx_cat_sort: String? = null
    var app_indx_cat_name: String? = null
    var app_indx_cat_admin: String? = null
    var app_indx_cat_param: String? = null
    var app_indx_cat_type: String? = null
    var app_indx_cat_status: String? = null
    var app_indx_thumb: String? = null
    var app_indx_cat_url: String? = null
}

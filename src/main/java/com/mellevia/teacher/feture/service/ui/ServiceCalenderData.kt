/*
 * Value pair of a date label and a number, both kept as strings.
 */
package com.mellevia.teacher.feture.service.ui

data class ServiceCalenderData(var date: String, var num: String)

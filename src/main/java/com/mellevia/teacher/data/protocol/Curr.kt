/*
 * Holds one Curr record as an immutable value, with dates, times, ids and statuses all kept as
 * unparsed Strings.
 */
package com.mellevia.teacher.data.protocol

/**
 * As a data class, records with equal fields compare equal.
 */
data class Curr(val curr_class_date: String,
                val curr_end_date: String,
                val curr_end_time: String,
                val curr_id: String,
                val curr_no: String,
                val curr_room_id: String,
                val curr_room_name: String,
                val curr_start_time: String,
                val curr_status: String,
                val curr_teacher_id: String,
                val curr_teacher_name: String,
                val curr_week_values: String,
                val evaluate_status: String)

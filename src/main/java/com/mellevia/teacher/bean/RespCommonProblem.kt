/*
 * Holds a common problem's id, title and solve text as three non-null strings.
 */
package com.mellevia.teacher.bean

data class RespCommonProblem(var app_comm_problem_id:String,var app_comm_problem_title:String,var app_comm_problem_solve:String)

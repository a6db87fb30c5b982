/*
 * Wraps a list of course tables in one object whose list reference can be replaced.
 */
package com.mellevia.teacher.bean

class TableWrapper(var tables: List<RespCourseDetails.RespCourseTable>)

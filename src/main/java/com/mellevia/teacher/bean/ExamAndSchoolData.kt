/*
 * Declares an empty class with no fields or behaviour.
 */
package com.mellevia.teacher.bean

class ExamAndSchoolData

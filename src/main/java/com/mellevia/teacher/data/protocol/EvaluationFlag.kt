package com.mellevia.teacher.data.protocol

// 标记
data class EvaluationFlag(var isSelected: Boolean, val evaluation: String)

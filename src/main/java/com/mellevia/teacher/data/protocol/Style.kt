/*
 * Immutable value holding border, font and padding, each as a plain string.
 */
package com.mellevia.teacher.data.protocol

data class Style(
        val border: String,
        val font: String,
        val padding: String
)

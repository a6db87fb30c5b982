package com.mellevia.teacher.bean

/**
 * The empty or error placeholder row: image, tip, a button and an optional network-settings button.
 */
data class CommonEmptyData(val imageRes: Int,
                           val tipText: String,
                           val btnText: String?,
                           val showNetworkSettingBtn: Boolean,
                           val onClickCallBack: () -> Unit,
                           val onClickCallBack2: () -> Unit)

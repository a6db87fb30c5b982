package com.mellevia.teacher.ui.activity

/**
 * A diagnosis report page: the web page of WebViewActivity with its report extras (isDownload
 * saves the page as an image, isReport shares with the report picture, KEY_SHARE_DATA the link).
 */
class ReportWebViewActivity : WebViewActivity()

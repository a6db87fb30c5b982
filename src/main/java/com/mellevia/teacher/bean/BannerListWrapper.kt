package com.mellevia.teacher.bean

/**
 * Banner列表.
 */
class BannerListWrapper(var banner:List<RespBanner>)

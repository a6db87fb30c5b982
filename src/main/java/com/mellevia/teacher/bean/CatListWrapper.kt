package com.mellevia.teacher.bean

/**
 * 分类列表.
 */
class CatListWrapper(var indx_cat:List<RespCat>)

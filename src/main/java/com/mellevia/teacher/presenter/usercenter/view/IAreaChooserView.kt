/*
 * View callback for a city's area list; its empty default body makes overriding optional.
 */
package com.mellevia.teacher.presenter.usercenter.view

import com.mellevia.teacher.data.protocol.PublicSchoolArea
import com.mellevia.teacher.presenter.base.view.IBaseView

interface IAreaChooserView : IBaseView {
    fun onAreaListResult(areaList: List<PublicSchoolArea>) {}
}

/*
 * Receives the school list for an area and grade; overriding its empty default body is optional.
 */
package com.mellevia.teacher.presenter.usercenter.view

import com.mellevia.teacher.data.protocol.PublicSchoolName
import com.mellevia.teacher.presenter.base.view.IBaseView

interface ISchoolChooserView : IBaseView{
    fun onSchoolListResult(schoolList:List<PublicSchoolName>) {}
}

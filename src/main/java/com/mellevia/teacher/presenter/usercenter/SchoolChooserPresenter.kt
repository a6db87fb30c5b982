/*
 * Fetches the schools for an area and grade and passes them to the chooser view. As with the area
 * chooser, each call creates a new service and passes its Observable to execute. onNext then
 * forwards the list to onSchoolListResult.
 */
package com.mellevia.teacher.presenter.usercenter

import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.PublicSchoolName
import com.mellevia.teacher.ext.execute
import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.usercenter.view.ISchoolChooserView
import com.mellevia.teacher.service.PublicSchoolService
import com.mellevia.teacher.service.impl.PublicSchoolServiceImpl

class SchoolChooserPresenter : BasePresenter<ISchoolChooserView>() {
    private lateinit var publicSchoolService: PublicSchoolService

    fun getSchoolList(area_id:String,grade_id:String) {
        // The private lateinit field is set only here, so nothing in the class can read it before
        // getSchoolList runs.
        publicSchoolService= PublicSchoolServiceImpl()
        execute(publicSchoolService.getSchoolList(area_id,grade_id),
                object : BaseSubscriber<List<PublicSchoolName>>(mView) {
                    override fun onNext(t: List<PublicSchoolName>) {
                        mView.onSchoolListResult(t)
                    }
                })
    }
}

/*
 * Fetches the area list for a city and hands it to the chooser view. getAreaList builds a new
 * PublicSchoolServiceImpl and passes its Observable to execute. The subscriber's onNext then
 * forwards the list to mView.onAreaListResult.
 */
package com.mellevia.teacher.presenter.usercenter

import com.mellevia.base.rx.BaseSubscriber
import com.mellevia.teacher.data.protocol.PublicSchoolArea
import com.mellevia.teacher.ext.execute
import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.usercenter.view.IAreaChooserView
import com.mellevia.teacher.service.PublicSchoolService
import com.mellevia.teacher.service.impl.PublicSchoolServiceImpl

class AreaChooserPresenter : BasePresenter<IAreaChooserView>() {
    lateinit var publicSchoolService: PublicSchoolService
    fun getAreaList(cityId: String) {
        // The service is assigned on every call, so the public lateinit field cannot be read until
        // getAreaList has run once.
        publicSchoolService=PublicSchoolServiceImpl()
        execute(publicSchoolService.getAreaList(cityId),
                object : BaseSubscriber<List<PublicSchoolArea>>(mView) {
                    override fun onNext(t: List<PublicSchoolArea>) {
                        mView.onAreaListResult(t)
                    }
                })
    }
}

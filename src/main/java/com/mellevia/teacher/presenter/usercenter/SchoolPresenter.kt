/*
 * Binds a presenter to ISchoolView without adding any methods of its own.
 */
package com.mellevia.teacher.presenter.usercenter

import com.mellevia.teacher.presenter.base.BasePresenter
import com.mellevia.teacher.presenter.usercenter.view.ISchoolView

class SchoolPresenter : BasePresenter<ISchoolView>()

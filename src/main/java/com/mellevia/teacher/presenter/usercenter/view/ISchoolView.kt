/*
 * View type for SchoolPresenter that adds nothing beyond IBaseView.
 */
package com.mellevia.teacher.presenter.usercenter.view

import com.mellevia.teacher.presenter.base.view.IBaseView

interface ISchoolView : IBaseView

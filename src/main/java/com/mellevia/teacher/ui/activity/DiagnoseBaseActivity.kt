/*
 * Serves as the base screen for exam diagnosis lists: it loads grade and subject options through
 * ExamProvider and builds one ExamListFragment tab per subject, filtered by the selected grade id.
 * The first successful load picks a default grade and creates the grade popup. Each later grade
 * pick removes the current fragments, remembers the open tab and reloads with isFirstCall false,
 * which rebuilds the tabs with the new gt_id. Subclasses supply from(), which is passed into every
 * fragment, along with the title and navigation hooks.
 */
package com.mellevia.teacher.ui.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.PaperOption
import com.mellevia.teacher.bean.RespAdmissionDiagnosis
import com.mellevia.teacher.feture.exam.ExamListFragment
import com.mellevia.teacher.feture.exam.ExamProvider
import com.mellevia.teacher.interfaces.OnItemChildClickListener
import com.mellevia.teacher.ui.adapter.ViewPagerAdapter
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.dialog.PopGradeDialog2
import com.mellevia.teacher.widgets.indicator.IndicatorAdapter

import kotlinx.android.synthetic.main.activity_admission_diagnosis.*

import net.lucode.hackware.magicindicator.ViewPagerHelper

abstract class DiagnoseBaseActivity : BaseActivity(), View.OnClickListener {

    private val titleList = mutableListOf<String>()
    private var fragmentList = mutableListOf<Fragment>()

    abstract internal fun from():Int

    override fun initView() {
        initTitle()

    }

    abstract internal fun initTitle()

    override fun initListener() {
        statusView.setOnRetryClickListener { getGradeOrSubjects(true) }
        tv_grade.setOnClickListener(this)
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_admission_diagnosis
    }

    override fun initData() {
        // When no user is logged in, no provider is created, so neither this load nor the retry
        // button's call does anything.
        if(!UserUtils.isUserLogin(this)){
            return
        }
        mExamProvider = ExamProvider()
        getGradeOrSubjects(true)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_grade -> {
                // The label turns green with an up arrow while the popup is open; the dismiss
                // listener restores its colour and the down arrow.
                tv_grade.setTextColor(resources.getColor(R.color.color_11a556))
                tv_grade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0)
                popGradeDialog?.showAsDropDown(view)
                popGradeDialog?.setOnDismissListener {
                    tv_grade.setTextColor(resources.getColor(R.color.color_333333))
                    tv_grade.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);

                }
            }
        }
    }

    private fun getGradeOrSubjects(isFirstCall : Boolean) {
        mExamProvider?.getPaperOption(mUserID, { ToastUtils.toastShowLong(this@DiagnoseBaseActivity,"网络连接失败")
            statusView.showEmpty(R.drawable.icon_net_faile,
                    "网络未连接，请检查您的网络设置",
                    "点击刷新", true)}, {
                    statusView.showContent()
                    successOption(it, isFirstCall)
                })
    }

    private fun successOption(paperOption: PaperOption?, isFirstCall: Boolean) {
        // A null subject list skips everything, while an empty one still passes and builds a pager
        // with no tabs.
        if (paperOption?.subject?.indices != null) {
            if (isFirstCall) {
                tv_grade.text = "不限"
                gt_id = ""
                // The label starts as a fixed text with an empty gt_id; a child grade with status
                // 1 under a parent with status 1 replaces it, and if several match, the last one
                // in list order wins.
                paperOption?.grade?.forEach {
                    if(it.status == 1){
                        it.child?.forEach {
                            if (it.status == 1) {
                                tv_grade.text = it.grade_name
                                gt_id = "${it.grade_id}"

                            }
                        }
                    }

                }
                // The popup and its click handler are created only on the first call, so they keep
                // the grade list from that response; gtId indexes the parent grade and grade
                // indexes its child.
                popGradeDialog = PopGradeDialog2(this).setList(paperOption?.grade).setItemClick(object : OnItemChildClickListener {
                    override fun onItemClickListener(p0: View?, gtId: Int, grade: Int) {
                        tv_grade.text = paperOption?.grade?.get(gtId)?.child?.get(grade)?.grade_name
                        gt_id = "${paperOption?.grade?.get(gtId)?.child?.get(grade)?.grade_id}"
                        // Saving the open tab lets the rebuilt pager reopen the same position.
                        current = viewPager.currentItem
                        // Old subject fragments are removed from the fragment manager before
                        // fragmentList is refilled with fragments for the new grade.
                        val transaction = supportFragmentManager.beginTransaction()  //获取事务
                        for (value in fragmentList.iterator()) {
                            transaction.remove(value)
                        }
                        transaction.commit()
                        popGradeDialog?.dismiss()
                        getGradeOrSubjects(false)
                    }
                })
            }
            titleList.clear()
            fragmentList.clear()
            // Both lists are filled in the same subject order, so tab i shows the title and
            // fragment of subject i.
            paperOption?.subject.orEmpty().forEach {
                titleList.add("${it.subject_name}")
                fragmentList.add(ExamListFragment.newInstance(from(), "${it.subject_id}", gt_id))
            }
            viewPager.adapter = ViewPagerAdapter(supportFragmentManager, titleList, fragmentList)
            magicIndicator.navigator = IndicatorAdapter(this, viewPager, 18f).commonNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)
            viewPager.currentItem = current

        }
    }

    internal abstract fun jumpFragment()

    private var current: Int = 0
    /**
     * Assigned on the first successful load; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gt_id :String
    private var mExamProvider: ExamProvider? = null
    private var popGradeDialog: PopGradeDialog2? = null

    internal abstract fun gotoDetailActivity(data: RespAdmissionDiagnosis.RespAdmissionDiagnosisChild)
}

/*
 * Loads the lesson's students through EvaluationPresenter and lists them, with row taps coming
 * back to onItemClick through the adapter's listener. The presenter answers through the
 * IEvaluationView callbacks. A student list refreshes the rows, a fetched evaluation opens the
 * popup, and a saved evaluation closes the popup and reloads the list. The tapped student is kept
 * in student between the tap and the submit, so the submitted request names that student.
 */
package com.mellevia.teacher.ui.activity.evaluation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import com.mellevia.teacher.R
import com.mellevia.teacher.core.event.EvaluateSuccessEvent
import com.mellevia.teacher.data.protocol.CourseCurrStudent
import com.mellevia.teacher.data.protocol.EvaluateReq
import com.mellevia.teacher.data.protocol.StudentEvaluate
import com.mellevia.teacher.presenter.evaluation.EvaluationPresenter
import com.mellevia.teacher.presenter.evaluation.view.IEvaluationView
import com.mellevia.teacher.ui.activity.base.BaseMVPActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.UserUtils
import com.mellevia.teacher.widgets.popwindow.EvaluatePopWindow
import kotlinx.android.synthetic.main.activity_evaluation_detail.*
import org.greenrobot.eventbus.EventBus

/**
 * The students of one lesson (extras CLASS_ID, CLASS_NO, CURR_ID). A tap opens EvaluatePopWindow:
 * empty for a student not yet evaluated, where submitting saves the evaluation and posts
 * EvaluateSuccessEvent; filled and read-only for one already evaluated.
 */
class EvaluationDetailActivity : BaseMVPActivity<EvaluationPresenter>(), IEvaluationView, AdapterView.OnItemClickListener {
    private val students = mutableListOf<CourseCurrStudent>()
    private var adapter: BaseRecyclerAdapter<CourseCurrStudent>? = null
    /**
     * Set on each tap and read at submit time; a later tap replaces it.
     */
    private var student: CourseCurrStudent? = null
    /**
     * Each showing builds a new window; this holds the latest one, which is the one dismissed
     * after saving.
     */
    private var popup: EvaluatePopWindow? = null
    private lateinit var classId: String
    private lateinit var classNo: String
    private lateinit var currId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluation_detail)
        // A missing extra becomes an empty string, so the lateinit ids are set before any request
        // uses them.
        classId = intent.getStringExtra(EvaluateActivity.CLASS_ID) ?: ""
        classNo = intent.getStringExtra(EvaluateActivity.CLASS_NO) ?: ""
        currId = intent.getStringExtra("CURR_ID") ?: ""
        tv_title.text = "随堂点评"
        iv_back.setOnClickListener { finish() }
        rv_students.layoutManager = LinearLayoutManager(this)
        // Passing this makes a row tap reach onItemClick with the row's position.
        adapter = object : BaseRecyclerAdapter<CourseCurrStudent>(students, R.layout.item_evaluation_student, this) {
            override fun onBindViewHolder(holder: SmartViewHolder, model: CourseCurrStudent, position: Int) {
                holder.text(R.id.tv_student_name, model.stu_name).text(R.id.tv_student_number, model.stu_number)
                    .text(R.id.tv_evaluate_status, if (model.app_evaluate_status == "1") "已点评" else "待点评")
            }
        }
        rv_students.adapter = adapter
        mPresenter = EvaluationPresenter()
        // The view is attached before the first request so the presenter's results have somewhere
        // to go.
        mPresenter.mView = this
        mPresenter.getCourseCurrStuList(classId, currId)
    }

    override fun onCourseCurrStuListResult(stuList: List<CourseCurrStudent>) {
        students.clear()
        students.addAll(stuList)
        adapter?.notifyDataSetChanged()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val chosen = students[position]
        student = chosen
        // Status "1" means already evaluated: the stored evaluation is fetched, and the popup
        // opens only when onStudentEvaluateResult arrives. Any other status opens an empty popup
        // at once.
        if (chosen.app_evaluate_status == "1") {
            mPresenter.getStudentEvaluate(classId, currId, chosen.stu_id, UserUtils.getTeacherId(this))
        } else {
            show(null)
        }
    }

    override fun onStudentEvaluateResult(evaluationList: StudentEvaluate) = show(evaluationList)

    private fun show(evaluation: StudentEvaluate?) {
        // The submit listener ignores its first argument and passes only the request on.
        popup = EvaluatePopWindow(this, evaluation, EvaluatePopWindow.OnSubmitClickListener { _, req -> submit(req) })
        popup?.showPopupWindow()
    }

    private fun submit(req: EvaluateReq) {
        req.app_class_id = classId
        req.app_class_no = classNo
        req.app_curr_id = currId
        // An empty id is sent if no student has been tapped.
        req.app_student_id = student?.stu_id ?: ""
        req.app_teacher_id = UserUtils.getTeacherId(this)
        mPresenter.addStudentEvaluate(req)
    }

    override fun onAddStudentEvaluateResult(message: String) {
        popup?.dismiss()
        ToastUtils.toastShowShort(this, message)
        // Posted on the default EventBus for any subscriber; the reload below then shows the
        // student's status as 已点评.
        EventBus.getDefault().post(EvaluateSuccessEvent())
        mPresenter.getCourseCurrStuList(classId, currId)
    }

    override fun onError(msg: String) = ToastUtils.toastShowShort(this, msg)
}

/*
 * Shows a list of grades fetched from the server, highlights the one whose ID arrived with the
 * launching Intent, and returns a tapped grade's name and ID as the activity result. The adapter
 * built in initView reads the shared `list`. The network callback refills that list in place, sets
 * each bean's isSelect flag against currentSelectGradeID and asks the adapter to redraw. The
 * right-hand icon only opens an informational dialog. onItemClick is the single exit that puts a
 * grade into the result Intent and finishes.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.GradeBean
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_check_grade.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckGradeActivity : BaseActivity(), AdapterView.OnItemClickListener {

    companion object {
        /**
         * Intent extra key under which the caller passes the currently chosen grade ID; the
         * private setter means only this class can reassign it.
         */
        var KEY_GRADE_ID = "KEY_GRADE_ID"
            private set
    }

    /**
     * Backing list for the adapter; it is a `val`, so the response callback clears and refills
     * this same instance instead of replacing it.
     */
    private val list = mutableListOf<GradeBean>()
    private var adapter: BaseRecyclerAdapter<GradeBean>? = null
    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_check_grade

    /**
     * Preselected grade ID compared against every bean's gradeId when a response arrives.
     */
    private var currentSelectGradeID: String? = null

    override fun initView() {
        setTitle("选择年级")
        isVisibleBack(true)
        iv_right.visibility = View.VISIBLE
        iv_right.setImageResource(R.drawable.icon_hint_dialog)

        rv_grade.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<GradeBean>(list, R.layout.item_grade, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: GradeBean?, position: Int) {
                holder?.text(R.id.tv_grade, model?.gradeName)
                val tvGrade = holder?.findViewById(R.id.tv_grade) as TextView
                val ivChecked = holder?.findViewById(R.id.iv_checked) as ImageView
                // Both branches set the color and the check icon, so a recycled row never keeps
                // the highlight of a previously bound grade.
                if (model!!.isSelect) {
                    tvGrade.setTextColor(resources.getColor(R.color.color_11a665))
                    ivChecked.beVisible()
                } else {
                    tvGrade.setTextColor(resources.getColor(R.color.color_333333))
                    ivChecked.beGone()
                }

            }
        }
        rv_grade.adapter = adapter

    }

    override fun initListener() {
        iv_right.setOnClickListener(this)
    }

    override fun initData() {
        // The elvis operator substitutes an empty string when the caller sent no grade ID.
        currentSelectGradeID = intent.getStringExtra(KEY_GRADE_ID) ?: ""
        getDataGrade()
    }

    private fun getDataGrade() {
        // The request body is built from an empty map, so the grade request adds no parameters of
        // its own.
        val map = mutableMapOf<String, Any>()
        val body = HttpUtils.createRequestBody(map)
        HttpUtils.getGrade().getGrade(body).enqueue(object : Callback<Mobile<List<GradeBean?>?>?> {
            override fun onFailure(call: Call<Mobile<List<GradeBean?>?>?>?, t: Throwable?) {
                // On failure only a toast is shown; the list keeps whatever it held before.
                ToastUtils.toastShowShort(this@CheckGradeActivity, "网络连接失败")
            }

            override fun onResponse(call: Call<Mobile<List<GradeBean?>?>?>?, response: Response<Mobile<List<GradeBean?>?>?>?) {
                // A missing body or null data returns silently, before the code check, so no toast
                // appears even for a non-200 code.
                if (response?.body()?.data == null) return
                if (response?.body()?.code == 200) {
                    list.clear()
                    list.addAll(response!!.body()!!.data as MutableCollection<out GradeBean>)
                    // Example: with currentSelectGradeID "3", only the bean whose gradeId is "3"
                    // gets isSelect true and every other bean is reset to false.
                    list.forEach {
                        it.isSelect = currentSelectGradeID == it.gradeId
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    // A non-200 code with data present shows the server message, or an empty toast
                    // when the message is null.
                    ToastUtils.toastShowShort(this@CheckGradeActivity, response!!.body()?.message ?: "")
                }
            }
        })
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_right -> {
                val wm = windowManager
                // The dialog is the display width minus a 30dp margin; if dp2px(30f) returns 90 on
                // a 1080 px wide display, the dialog gets 990 px.
                val width = wm.defaultDisplay.width
                DialogUtils.customNormalDialog(this, "提示", "年级默认在每年9月1日自动升级", "", "确定", width - DensityUtils.dp2px(30f), object : DialogUtils.OnDialogClickListener {
                    // The confirm listener is empty, so this class takes no action when the dialog
                    // button is pressed.
                    override fun onClick(view2: View?, dialogNormal: AlertDialog?) {
                    }

                })
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        view?.findViewById<View>(0)
        val intent = Intent()
        // Callers read the result under the keys "data" (grade name) and "id" (grade ID); position
        // indexes `list` directly.
        intent.putExtra("data", list[position].gradeName)
        intent.putExtra("id", list[position].gradeId)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}

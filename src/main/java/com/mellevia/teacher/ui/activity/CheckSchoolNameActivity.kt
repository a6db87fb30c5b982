/*
 * Two-pane school picker: the left pane lists areas and the right pane lists the schools of the
 * selected area, all loaded by one request. A successful response replaces `list`, then
 * setSelected marks the school whose dept_id equals the ID passed in under KEY_SCHOOL_ID, or falls
 * back to the first area. It then selects that area in the left adapter and feeds its children to
 * the right adapter. leftPosttion is the shared state that links the panes. Area taps update it,
 * and onItemClick uses it to resolve a tapped school. A school without a dept_id is refused.
 */
package com.mellevia.teacher.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespArea
import com.mellevia.teacher.bean.RespAreaChild
import com.mellevia.teacher.interfaces.OnItemClickListener
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SchoolAreaAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_check_school_name.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CheckSchoolNameActivity : BaseActivity(), AdapterView.OnItemClickListener {


    private var areaAdapter: SchoolAreaAdapter? = null
    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_check_school_name

    override fun initView() {

        setTitle("学校名称")
        isVisibleBack(true)

        // This ID drives the preselection done in setSelected once data arrives.
        mSchoolID = intent.getStringExtra(KEY_SCHOOL_ID)
        Log.e("-----", "schoolID " + mSchoolID)

        rv_area.layoutManager = LinearLayoutManager(this)
        // The adapter is built over the initial empty list; because getDataSchool later reassigns
        // `list`, new areas reach the adapter only through refresh.
        areaAdapter = SchoolAreaAdapter(list, this)
        rv_area.adapter = areaAdapter

        rv_schoolName.layoutManager = LinearLayoutManager(this)
        // The right pane starts over the empty list1 and is later fed one area's child list at a
        // time through refresh.
        schoolNameAdapter = object : BaseRecyclerAdapter<RespAreaChild>(list1, R.layout.item_school_name, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespAreaChild?, position: Int) {
                val tv = holder?.findViewById(R.id.tv_schoolName) as TextView

                if (model != null) {
                    // A checked school gets color_11a556 and the rest color_333333; a null model
                    // leaves the text color untouched.
                    if (model.checked) {
                        tv.setTextColor(resources.getColor(R.color.color_11a556))
                    } else {
                        tv.setTextColor(resources.getColor(R.color.color_333333))
                    }
                }

                holder.text(R.id.tv_schoolName, model?.dept_name)

            }
        }
        rv_schoolName.adapter = schoolNameAdapter
    }


    override fun initListener() {
        areaAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(view: View?, position: Int) {
                // leftPosttion must change together with selectIndex, or onItemClick would look up
                // the tapped school in a different area than the one displayed.
                leftPosttion = position
                areaAdapter?.selectIndex = position
                schoolNameAdapter?.refresh(list[position].child)
            }
        })
    }

    override fun initData() {
        getDataSchool()
    }


    private var schoolNameAdapter: BaseRecyclerAdapter<RespAreaChild>? = null

    override fun onClick(v: View?) {
    }

    /**
     * Replaced wholesale on each successful response, never mutated in place.
     */
    private var list: List<RespArea> = ArrayList()
    private val list1 = mutableListOf<RespAreaChild>()
    /**
     * Index of the area whose schools fill the right pane.
     */
    private var leftPosttion: Int = 0
    private fun getDataSchool() {
        HttpUtils.getApiManager().getStateSchool().enqueue(object : Callback<Mobile<List<RespArea>>> {
            override fun onFailure(call: Call<Mobile<List<RespArea>>>?, t: Throwable?) {
                Log.e("info", "请求失败")
                ToastUtils.toastShowShort(this@CheckSchoolNameActivity, "网络连接失败")
            }

            override fun onResponse(call: Call<Mobile<List<RespArea>>>?, response: Response<Mobile<List<RespArea>>>?) {
                if (response?.body()?.code == 200) {
                    list = response?.body()!!.data
                    // Empty data skips both selection and refresh, so both panes keep their
                    // previous contents.
                    if (list != null && list.size > 0) {
                        // setSelected runs before the left refresh so the checked flags and
                        // selectIndex are already set when the area list redraws.
                        setSelected()
                        areaAdapter?.refresh(list)
                    }

                } else {
                    ToastUtils.toastShowShort(this@CheckSchoolNameActivity, response?.body()?.message ?: "")
                }
            }

        })
    }

    private var mSchoolID: String = ""

    // Marks the school matching mSchoolID, or falls back to the first school of the first area
    private fun setSelected() {
        // flag records whether any school matched; p holds the index of the matching area.
        var flag = false
        var p = 0
        if (list == null || list.isEmpty()) return

        // The break only leaves the inner loop, so scanning continues through later areas; if two
        // areas hold the same dept_id, both are marked and p ends at the later one.
        for ((position, item) in list.withIndex()) {
            for (child in item.child) {
                if (child.dept_id == mSchoolID) {
                    child.checked = true
                    Log.e("llllllll", item.area_name.toString())
                    item.checked = true
                    flag = true
                    p = position
                    break
                }
            }
        }

        // With no match, the fallback marks the first school of the first area, if it has one.
        if (!flag) {
            list[0].checked = true
            list[0].child.firstOrNull()?.checked = true
            // Left selection, leftPosttion and the right pane are all reset to area 0 so they
            // agree with the fallback marks.
            leftPosttion = 0
            areaAdapter?.selectIndex = 0
            schoolNameAdapter?.refresh(list[0].child)
        } else {
            leftPosttion = p
            areaAdapter?.selectIndex = p
            schoolNameAdapter?.refresh(list[p].child)
        }


    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        val intent = Intent()
        // position indexes the children of area leftPosttion, not `list` itself.
        intent.putExtra("county", list[leftPosttion].area_name)
        intent.putExtra("data", list[leftPosttion].child[position].dept_name)
        val deptId = list[leftPosttion].child[position].dept_id
        // A null or empty dept_id shows a toast and keeps the picker open; the extras already
        // added are discarded with the unused Intent.
        if (deptId.isNullOrEmpty()) {
            ToastUtils.toastShowShort(this, "请选择公立校")
            return
        }
        intent.putExtra("id", list[leftPosttion].child[position].dept_id)
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    companion object {
        /**
         * Extra key the caller uses to pass the currently chosen school ID.
         */
        const val KEY_SCHOOL_ID: String = "KEY_SCHOOL_ID"
    }

}

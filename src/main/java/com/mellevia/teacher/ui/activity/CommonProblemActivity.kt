/*
 * Fetches the list of common problems over Retrofit, shows their titles in a RecyclerView, and
 * opens CommonProblemDetailsActivity with the chosen item's title and solution. The list field is
 * shared by the adapter, the network callback and onItemClick. A successful response replaces that
 * field and pushes it to the adapter with refresh. The status view switches between three states:
 * content, an empty state when the body has no data, and an error state whose retry button reruns
 * initData. The right toolbar icon opens FeedbackActivity.
 */
package com.mellevia.teacher.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespCommonProblem
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils

import kotlinx.android.synthetic.main.activity_common_problem.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CommonProblemActivity : BaseActivity(), AdapterView.OnItemClickListener {
    override fun initView() {
        setTitle("常见问题")
        isVisibleBack(true)
        iv_right.setImageResource(R.drawable.icon_feed_back_right)
        iv_right.visibility = View.VISIBLE

        rv_problem.layoutManager = LinearLayoutManager(this)
        // The adapter is built over the initially empty list, and each bound row shows only the
        // problem title; the activity itself is passed as the third constructor argument.
        adapter = object : BaseRecyclerAdapter<RespCommonProblem>(list, R.layout.item_problem, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespCommonProblem?, position: Int) {
                holder?.text(R.id.tv_commonProblem, model?.app_comm_problem_title)
            }
        }
        rv_problem.adapter = adapter
    }

    override fun initListener() {
        iv_right.setOnClickListener(this)

        //刷新
        statusView.setOnRetryClickListener(View.OnClickListener { initData() })
    }

    override fun initData() {
        //获取常见问题列表接口
        HttpUtils.getApiManager().getCommonProblem()
                .enqueue(object : Callback<Mobile<List<RespCommonProblem>>> {
                    override fun onResponse(
                            call: Call<Mobile<List<RespCommonProblem>>>,
                            response: Response<Mobile<List<RespCommonProblem>>>) {
                        // Retrofit returns a null body for non-2xx responses, so those show the
                        // error view with a retry button.
                        if (response.body() != null) {
                            // A body whose data is null is treated as an empty result: its message
                            // is toasted and shown without a retry button, with an empty string
                            // used when message is null.
                            if (response.body()?.data != null) {
                                statusView.showContent()
                                // The field is reassigned rather than mutated, so refresh must be
                                // called with the new list to keep the adapter and onItemClick
                                // indexing the same items.
                                list = response.body()?.data!!
                                adapter?.refresh(list)



                            } else {
                                ToastUtils.toastShowShort(this@CommonProblemActivity,response.body()?.message?:"")
                                statusView.showEmpty(R.drawable.empty_message, response.body()?.message?:"", "", false)
                            }

                        } else {
                            statusView.showEmpty(
                                    R.drawable.icon_net_faile,
                                    response.message() ?: "",
                                    "点击刷新",
                                    true)
                        }
                    }

                    // Called when the request fails without any HTTP response, such as when there
                    // is no connection; the error state offers a retry that reruns initData.
                    override fun onFailure(call: Call<Mobile<List<RespCommonProblem>>>, t: Throwable) {
                        ToastUtils.toastShowLong(this@CommonProblemActivity, "网络连接失败")
                        statusView.showEmpty(
                                R.drawable.icon_net_faile,
                                "网络未连接，请检查您的网络设置",
                                "点击刷新",
                                true)

                    }
                })
    }

    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_common_problem
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //跳转到意见反馈页面
            R.id.iv_right -> startActivity(Intent(this, FeedbackActivity::class.java))

        }
    }

    /**
     * position indexes the list field, so it matches the rows on screen only while both hold the
     * list last passed to refresh.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val intent = Intent(this, CommonProblemDetailsActivity::class.java)
        intent.putExtra("commonProblemTitle", list[position].app_comm_problem_title)
        intent.putExtra("commonProblemSolve", list[position].app_comm_problem_solve)
        startActivity(intent)
    }

    /**
     * Starts empty so that the adapter and onItemClick have a valid list before the first response
     * arrives.
     */
    private var list: List<RespCommonProblem> = ArrayList()
    private var adapter: BaseRecyclerAdapter<RespCommonProblem>? = null
}

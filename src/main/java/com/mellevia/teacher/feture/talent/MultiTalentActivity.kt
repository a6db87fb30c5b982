/*
 * Shows the teacher's assessment papers in a vertical RecyclerView, with a status view that
 * switches between content, a retryable network-error state and an empty state. initView binds the
 * adapter to mList and creates the provider. Every onResume, and every retry tap, then fetches
 * again for mUserID. The adapter keeps a reference to mList, so each result is copied into that
 * same list in place before the adapter is notified.
 */
package com.mellevia.teacher.feture.talent

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.mellevia.teacher.R
import com.mellevia.teacher.feture.talent.bean.MidaBean
import com.mellevia.teacher.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_talent.*

class MultiTalentActivity :BaseActivity(){

    override fun initData() {
    }

    override fun initView() {



        tv_title.text = "多元测评"

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = TalentListAdapter(this, mList)
        recyclerView.adapter = mAdapter

        // getTalentData reads this lateinit field, so it must be set before the first fetch, or
        // the read throws.
        mMidaDataProvider = MidaDataProvider()
    }

    override fun initListener() {
        iv_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        statusView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retry fetches again at once instead of waiting for the next onResume.
                getTalentData()
            }
        })
    }

    override fun onClick(v: View?) {
    }

    override fun setContentView(savedInstanceState: Bundle?): Int = R.layout.activity_talent

    private lateinit var mMidaDataProvider : MidaDataProvider
    private var mList: ArrayList<MidaBean> = ArrayList()
    private var mAdapter: TalentListAdapter? = null


    override fun onResume() {
        super.onResume()
        getTalentData()
    }

    /**
     * 获取多元天赋数据
     */
    private fun getTalentData(){
        // Every failure shows the network-error view, including a flag other than "true"; the code
        // and message are not used.
        mMidaDataProvider.getMidasPaperList(mUserID,{
            code,
            msg ->
            showNetEmptyView()
        },{
            list ->
            mList.clear()
            if(list == null || list.isEmpty()){
                showEmptyDataView()
                mAdapter?.notifyDataSetChanged()
                return@getMidasPaperList
            }
            statusView.showContent()
            mList.addAll(list)
            mAdapter?.notifyDataSetChanged()
        })
    }

    /**
     * 展示网络空对用户的提示界面
     */
    private fun showNetEmptyView(){
        statusView.showEmpty(R.drawable.icon_net_faile,
                "网络未连接，请检查您的网络设置",
                "点击刷新",
                true
        )
    }

    /**
     * 展示无数据的提示界面
     */
    private fun showEmptyDataView(){
        statusView.showEmpty(R.drawable.icon_empty_talent,
                "暂无学习报告哟～",
                "",
                false
        )
    }

}

/*
 * Shows a paged list of news items for one category, where the title and category id arrive as
 * intent extras set by the companion startActivity. Pull-to-refresh and the retry button load page
 * 1 and replace the list, while load-more increments curPage and appends the results. Every
 * request stops both refresh and load-more indicators first. curPage is rolled back whenever a
 * load-more page fails or comes back empty, so the next load-more asks for the same page again.
 * Tapping an item picks one of two detail screens, depending on whether the category id is 3.
 */
package com.mellevia.teacher.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespActivity
import com.mellevia.teacher.core.route.SchemeNavigator
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.ConstantUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.smartRefreshLayout.api.RefreshLayout
import com.mellevia.teacher.widgets.smartRefreshLayout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.activity_headlines.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HeadlinesActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private val headlineList = mutableListOf<RespActivity.RespActivityChild>()
    private var headlineAdapter: BaseRecyclerAdapter<RespActivity.RespActivityChild>? = null
    /**
     * This is the page number sent as "curPage", and it always points at the last page requested.
     */
    private var curPage: Int = 1
    private var type: Int? = null


    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_headlines
    }

    override fun initView() {
        val title = intent.getStringExtra("title")
        // getIntExtra falls back to 0 when no "type" extra was given.
        type = intent?.getIntExtra("type", 0)
        if (title.isNotEmpty()) {
            setTitle(title)
        }
        isVisibleBack(true)
        smartRefreshLayout.setEnableRefresh(true)
        smartRefreshLayout.setEnableLoadMore(true)

        rv_headlines.layoutManager = LinearLayoutManager(this)
        // Each row binds the title, update time and read count, and loads the cover image with
        // Glide, showing icon_default while it loads and if it fails.
        headlineAdapter = object : BaseRecyclerAdapter<RespActivity.RespActivityChild>(headlineList, R.layout.item_headlines, this) {
            override fun onBindViewHolder(holder: SmartViewHolder?, model: RespActivity.RespActivityChild?, position: Int) {
                holder?.text(R.id.tv_headlinesTitle, model?.app_news_title)
                holder?.text(R.id.tv_headlinesTime, model?.updateTime)
                holder?.text(R.id.tv_personNum, "${model?.app_news_read}人阅读")
                Glide.with(this@HeadlinesActivity)
                        .load(model?.app_news_cover_img)
                        .error(R.drawable.icon_default)
                        .placeholder(R.drawable.icon_default)
                        .into(holder?.findViewById(R.id.riv_headlinesImg) as ImageView)

            }
        }
        rv_headlines.adapter = headlineAdapter
    }

    override fun initListener() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts paging from page 1.
                curPage = 1
                getData(ConstantUtils.RefreshOrLoadmore.REFRESH)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // curPage is advanced before the request, so getData sends the new page number.
                curPage++
                getData(ConstantUtils.RefreshOrLoadmore.LOADMORE)
            }
        })
        statusView.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retrying from the status view reloads page 1 in the same way as a refresh.
                initData()
            }
        })
    }

    override fun initData() {
        curPage = 1
        getData(ConstantUtils.RefreshOrLoadmore.REFRESH)
    }

    private fun getData(status: ConstantUtils.RefreshOrLoadmore) {
        val params = mutableMapOf<String, String>()
        // The body carries the page number and the category id, both as strings.
        params.put("curPage", curPage.toString())
        params.put("app_category_id", type.toString())
        val body = HttpUtils.createRequestBody(params)
        HttpUtils.getApiManager().getNewsList(body).enqueue(object : Callback<Mobile<RespActivity>> {
            override fun onResponse(call: Call<Mobile<RespActivity>>?, response: Response<Mobile<RespActivity>>?) {
                // The indicators are stopped before the result is checked, so the spinner ends
                // whether the request succeeded or not.
                RefreshOrLoadmoreStop()
                // Only a body code of 200 counts as success. Any other code shows the server
                // message, or an empty toast if there is none.
                if (response?.body()?.code == 200) {
                    statusView.showContent()
                    success(response.body()?.data?.list!!, status)
                    return
                }
                // For example, if load-more for page 3 fails, curPage drops back to 2 so the next
                // pull requests page 3 again.
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) curPage--
                ToastUtils.toastShowShort(this@HeadlinesActivity, response?.body()?.message ?: "")
            }

            override fun onFailure(call: Call<Mobile<RespActivity>>?, t: Throwable?) {
                RefreshOrLoadmoreStop()
                if (status == ConstantUtils.RefreshOrLoadmore.LOADMORE) curPage--
                ToastUtils.toastShowLong(this@HeadlinesActivity, "网络连接失败")
                // A network failure swaps the content for an empty state with a retry button, and
                // that button calls initData.
                statusView.showEmpty(R.drawable.icon_net_faile, "网络未连接，请检查您的网络设置", "点击刷新", true)
            }

        })
    }

    /**
     * 请求成功后数据处理
     */
    private fun success(information: List<RespActivity.RespActivityChild>?, status: ConstantUtils.RefreshOrLoadmore) {
        // On refresh, an empty result leaves the current list on screen and only shows a toast.
        if (status == ConstantUtils.RefreshOrLoadmore.REFRESH) {
            if (information != null && information.size > 0) {
                headlineList.clear()
                headlineList.addAll(information)
                headlineAdapter?.refresh(information)
            } else {
                ToastUtils.toastShowShort(this@HeadlinesActivity, "没有数据")
            }
        } else {
            if (information != null && information.size > 0) {
                // Load-more appends to headlineList and redraws the whole list.
                headlineList.addAll(information)
                headlineAdapter?.notifyDataSetChanged()
            } else {
                // An empty page means there is no more data, so curPage is rolled back to the last
                // page that had items.
                curPage--
                ToastUtils.toastShowShort(this@HeadlinesActivity, "没有更多数据了")
            }
        }

    }

    /**
     * 刷新或加载更多数据后的处理
     */
    private fun RefreshOrLoadmoreStop() {
        // Both finish calls are made because this one helper ends whichever gesture started the
        // request.
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes headlineList directly, so it must match the order in which items
        // were added.
        val respActivityChild = headlineList[position]
        if (type != null && type == 3) {
            SchemeNavigator.gotoInformationActivityDetail(this, respActivityChild)
        } else {
            SchemeNavigator.gotoInformationHeadActivityDetail(this, respActivityChild)
        }
    }

    override fun onClick(v: View?) {
    }

    companion object {
        /**
         * The intent extras "title" and "type" set here are the ones initView reads back.
         */
        fun startActivity(context: Context, title: String, type: Int) {
            val intent = Intent(context, HeadlinesActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("type", type)
            context.startActivity(intent)
        }
    }
}

/*
 * Builds a search screen in which typing sends a fuzzy-query request and fills a suggestion list,
 * with the typed keyword highlighted in each row, while an empty field shows saved history tags
 * instead. Picking a suggestion or pressing the keyboard's search action puts the word at the
 * front of a comma-separated history string in shared preferences, keeping at most 16 entries, and
 * opens SearchResultActivity with the word under "searchWord". History is reloaded from
 * preferences in every onResume, so a word saved before leaving shows up on return. searchList is
 * shared by the row adapter, the network callback and the click handler.
 */
package com.mellevia.teacher.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView

import classcool_enterprise.zhixing.com.classcool_enterprise.utils.SPUtils

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.Mobile
import com.mellevia.teacher.bean.RespFilter
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SearchTagAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.utils.DialogUtils
import com.mellevia.teacher.utils.KeywordTextUtils
import com.mellevia.teacher.utils.ToastUtils
import com.mellevia.teacher.utils.httpUtils.HttpUtils
import com.mellevia.teacher.widgets.tag.FlowTagLayout

import kotlinx.android.synthetic.main.activity_search.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Besides item clicks, the onClick override below handles the cancel, clear-history and clear-text
 * views registered in initListener.
 */
class  SearchActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Rows are bound from searchList, and each row's highlight is recomputed from the current
     * field text at bind time.
     */
    private var adapter: BaseRecyclerAdapter<String>? = null

    private var historyTagAdapter: SearchTagAdapter<String>? = null
    private var respFilterBean: RespFilter? = null
    private var historyList: MutableList<String> = ArrayList()
    /**
     * These values select the layout state passed to initLayoutStatus.
     */
    private var TAG_NONE = 0X01;//没有任何数据
    private var TAG_EMPTY = 0X02;//没有搜索结果
    private var TAG_SEARCH = 0X03;//正常搜索
    private var TAG_HISTORY = 0X04;//有历史记录
    private var pagerNumber = 1
    /**
     * Suggestions from the latest accepted fuzzy-query response; a row position is used directly
     * as an index here.
     */
    private var searchList: MutableList<String> = ArrayList()
    /**
     * Filled by getGradeSubjectNumber with the flattened names of a filter response.
     */
    private var listDatas: MutableList<String> = ArrayList()


    /**
     * Follows the same path as search(): stores the word first, then opens the result screen with
     * it.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        storageSeardWords(searchList.get(position))
        Log.e("info", "444保存的数据" + searchList.get(position))
        val intent = Intent(this@SearchActivity, SearchResultActivity::class.java)
        intent.putExtra("searchWord", searchList.get(position))
        startActivity(intent)
    }

    /**
     * Returns the layout resource for this screen instead of setting the view directly.
     */
    override fun setContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_search
    }

    override fun initView() {
        historyTagAdapter = SearchTagAdapter(this@SearchActivity)
        val ftlHistory = findViewById<FlowTagLayout>(R.id.ftl_history)
        ftlHistory.setAdapter(historyTagAdapter)
        // historyList is normally still empty here; the real tags arrive in onResume through
        // showSearchHistory.
        historyTagAdapter?.onlyAddAll(historyList)

        rv_search.layoutManager = LinearLayoutManager(this@SearchActivity)
        adapter = object : BaseRecyclerAdapter<String>(searchList, R.layout.item_history_search, this@SearchActivity) {
            // Reads searchList[position] rather than model, and marks the current field text in
            // color_11a665 inside the title.
            override fun onBindViewHolder(holder: SmartViewHolder?, model: String, position: Int) {
                var searchTitle = searchList[position]
                val searchText = KeywordTextUtils.matcherSearchTitle(this@SearchActivity,
                        R.color.color_11a665, searchTitle, et_search.text.toString())
                holder?.text(R.id.tv_keyword, searchText)
            }
        }
        rv_search.adapter = adapter
    }

    override fun initListener() {
        tv_cancel.setOnClickListener(this@SearchActivity)
        ll_clear.setOnClickListener(this@SearchActivity)
        iv_clear.setOnClickListener(this@SearchActivity)
        //添加输入框监听
        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Each non-empty change starts a new request, so fast typing can leave several
            // requests in flight; the check in onResponse keeps only the one matching the current
            // text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(et_search.text.toString())) {
                    iv_clear.visibility = View.VISIBLE
                    rv_search.visibility = View.VISIBLE
                    ll_historySearch.visibility = View.GONE
                    //新增查询
                    searchList.clear()
                    getFuzzyQuery(et_search.text.toString())
                } else {
                    // With the field empty, the history panel replaces the suggestion list.
                    iv_clear.visibility = View.INVISIBLE
                    ll_historySearch.visibility = View.VISIBLE
                    rv_search.visibility = View.GONE
                }
            }
        })
        // Only the search action is consumed (returns true); any other editor action returns false
        // and keeps its default handling.
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索的时候隐藏软键盘
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(et_search, InputMethodManager.SHOW_FORCED); // 强制显示
                imm.hideSoftInputFromWindow(et_search.windowToken, 0) // 隐藏键盘
                search()
                true
            } else {
                false
            }
        }
    }

    /**
     * Posts {"inputKeyword": keyWord} as the request body and runs the call asynchronously through
     * enqueue; Retrofit on Android delivers the callback on the main thread, so views and
     * searchList are updated there.
     */
    private fun getFuzzyQuery(keyWord: String) {

        val params: MutableMap<String, String> = LinkedHashMap()
        params["inputKeyword"] = keyWord
        var body = HttpUtils.createRequestBody(params)
        var apiManager3 = HttpUtils.getApiManager3()
        apiManager3.getFuzzyQuery(body).enqueue(object : Callback<Mobile<List<String>>> {
            override fun onFailure(call: Call<Mobile<List<String>>>?, t: Throwable?) {
                ToastUtils.toastShowShort(this@SearchActivity, "网络异常")
            }

            override fun onResponse(call: Call<Mobile<List<String>>>?, response: Response<Mobile<List<String>>>?) {
                if (response != null && response.body()?.code == 200) {
                    // Discards late responses: if "a" is followed by "ab", the reply for "a"
                    // arrives with keyWord "a" not equal to the field's "ab" and is ignored.
                    if (keyWord != et_search.text.toString()) return
                    searchList.clear()
                    var bean = response.body()?.data
                    // Null or empty data leaves the list empty, and notifying still clears old
                    // rows from the screen.
                    if (bean != null && bean.isNotEmpty()) {
                        for (str in bean) {
                            searchList.add(str)
                        }
                    }
                    adapter?.notifyDataSetChanged()
                } else {
                    // Covers a null response and any code other than 200; with no server message
                    // an empty toast is shown.
                    ToastUtils.toastShowShort(this@SearchActivity, response?.body()?.message ?: "")
                }
            }

        })
    }

    /**
     * Flattens the filter response into listDatas in a fixed order: each grade group name followed
     * by its grade names, then subjects, class types, seasons, each area name followed by its dept
     * names, and class times. For example, a group "A" with grades x and y plus subject s gives
     * [A, x, y, s, ...]. A null top-level list throws NullPointerException after the earlier
     * groups were already added.
     */
    private fun getGradeSubjectNumber(bean: RespFilter) {
        listDatas.clear()
        var grade_gtname = if (bean.gtname != null)  bean.gtname.size else throw  NullPointerException()
        if (grade_gtname > 0){
            for (i in 0 until bean.gtname.size){
                listDatas.add(bean.gtname[i].gt_name)
                if (bean.gtname[i].child != null){
                    if (bean.gtname[i].child.size > 0){
                        for (j in 0 until bean.gtname[i].child.size){
                            listDatas.add(bean.gtname[i].child[j].grade_name)
                        }
                    }
                }
            }
        }
        var subject = if (bean.subject != null)  bean.subject.size else throw  NullPointerException()
        if (subject > 0){
            for (respSubject in bean.subject){
                listDatas.add(respSubject.subject_name)
            }
        }
        var classType = if (bean.classType != null)  bean.classType.size else throw  NullPointerException()
        if (classType > 0){
            for (respClassType in bean.classType){
                listDatas.add(respClassType.ct_name)
            }
        }
        var season = if (bean.season !=  null)  bean.season.size else throw  NullPointerException()
        if (season > 0){
            for (respSeason in bean.season){
                listDatas.add(respSeason.st_name)
            }
        }
        var area = if (bean.area != null)  bean.area.size else throw  NullPointerException()
        if (area > 0){
            for (i in 0 until bean.area.size){
                listDatas.add(bean.area[i].area_name)
                if (bean.area[i].child != null){
                    if (bean.area[i].child.size > 0){
                        for (j in 0 until bean.area[i].child.size){
                            listDatas.add(bean.area[i].child[j].dept_name)
                        }
                    }
                }
            }
        }
        var classTime = if (bean.classTime != null)  bean.classTime.size else throw NullPointerException()
        if (classTime > 0){
            for (respClassTime in bean.classTime){
                listDatas.add(respClassTime.class_week_text)
            }
        }
    }

    override fun initData() {
    }

    /**
     * Reloading here picks up words stored by search() or onItemClick before the result screen
     * opened.
     */
    override fun onResume() {
        super.onResume()
        showSearchHistory()
    }


    /**
     * 显示搜索历史
     */
    private fun showSearchHistory() {
        // Reset first so tags from an earlier resume are not kept twice.
        historyList.clear()

        /** 获取历史数据 */
        val searchWords = SPUtils.getStringPreference(this, "JRTeacherApp", "SearchHistory", "").toString()

        if (TextUtils.isEmpty(searchWords)) {
            initLayoutStatus(TAG_NONE)
        } else {
            initLayoutStatus(TAG_HISTORY)
            historyList.clear()
            // Splitting on "," mirrors how storageSeardWords joins entries, so the stored order
            // (newest first) becomes the tag order.
            for (key in searchWords.split(",")) {
                historyList.add(key)
            }
            historyTagAdapter?.clearAndAddAll(historyList)
        }
        //如果数据为空了隐藏清空控件
        if (historyList.isEmpty()) {
            beGone(ll_clear)
            beGone(historyTextView)
        } else {
            beVisible(ll_clear)
            beVisible(historyTextView)
        }

    }

    /**
     * Only TAG_NONE and TAG_SEARCH change anything, and both just show the history panel.
     */
    private fun initLayoutStatus(tag: Int) {
        if (tag == TAG_NONE) {
            ll_historySearch.visibility = View.VISIBLE
        }
        if (tag == TAG_SEARCH) {
            ll_historySearch.visibility = View.VISIBLE
        }
    }


    private fun search() {
        // pagerNumber goes back to the first page for each new search.
        pagerNumber = 1
        //获取搜索关键词
        val searchWords = et_search.text.toString()
        // An empty field shows a toast and nothing is stored or opened.
        if (TextUtils.isEmpty(searchWords)) {
            //空的情况
            ToastUtils.toastShowShort(this, "搜索内容为空")
        } else {
            //本地存储
            storageSeardWords(searchWords)
            //跳转到结果列表
            var intent = Intent(this, SearchResultActivity::class.java)
            Log.e("lalalalalal", "000000000")
            intent.putExtra("searchWord", searchWords)
            startActivity(intent)
            return
        }
    }

    /**
     * 本地存储搜索关键词
     */
    private fun storageSeardWords(searchWords: String) {
        // Example: stored "b,a,c" and new word "a" gives [b,a,c], then [b,c] after removal, then
        // [a,b,c], saved as "a,b,c"; a repeated word moves to the front instead of appearing
        // twice.
        var searchIds = SPUtils.getStringPreference(this, "JRTeacherApp", "SearchHistory", "").toString()
        val spLocalList = ArrayList<String>()
        if (!TextUtils.isEmpty(searchIds)) {
            for (key in searchIds.split(",")) {
                spLocalList.add(key)
            }
        }
        if (spLocalList.contains(searchWords)) {
            // remove drops the first match, which is enough because a word is never stored twice.
            spLocalList.remove(searchWords)
        }
        spLocalList.add(0, searchWords)
        //最多保存16条历史记录
        val sb = StringBuilder()
        var index = 0
        val i = spLocalList.size
        while (index < i) {
            // Stops after index 15, so only the 16 newest entries are written and older ones fall
            // off the end.
            if (index > 15) break
            if (index == 0) {
                sb.append(spLocalList[index])
            } else {
                // Entries after the first get a leading comma, so the string has no leading or
                // trailing separator.
                sb.append("," + spLocalList[index])
            }
            index++
        }
        searchIds = sb.toString()
        SPUtils.setStringPreferences(this, "JRTeacherApp", "SearchHistory", searchIds)
    }


    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.tv_cancel -> {
                finish()
            }

            R.id.ll_clear -> {
                val wm = windowManager
                // The dialog width is the screen width minus 70dp converted to pixels.
                val width = wm.defaultDisplay.width - DensityUtils.dp2px(70f)
                DialogUtils.exitDialog(this, "提示", "您确定要清空吗", "取消", "确定", width, object : DialogUtils.OnDialogClickListener {
                    override fun onClick(view: View?, dialog: AlertDialog?) {
                        // Only the tv_center button clears history: it empties the preference
                        // string first, then the in-memory list and tags, and hides the controls.
                        if (view?.id == R.id.tv_center) {
                            SPUtils.setStringPreferences(this@SearchActivity, "JRTeacherApp", "SearchHistory", "")
                            if (historyList != null && historyList.size > 0) {
                                historyList.clear()
                                historyTagAdapter?.clearAndAddAll(historyList);
                            }
                            if (historyList.isEmpty()) {
                                beGone(ll_clear)
                                beGone(historyTextView)
                            } else {
                                beVisible(ll_clear)
                                beVisible(historyTextView)
                            }
                            dialog?.dismiss()
                        }
                    }
                })
            }

            R.id.iv_clear -> {
                // Setting empty text runs onTextChanged, which hides the clear icon and
                // suggestions and shows history again.
                et_search.setText("")
            }

            else -> {
            }
        }

    }

}

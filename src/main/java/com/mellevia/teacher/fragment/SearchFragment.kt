/*
 * Shows a search page with two four-column grids built from fixed label lists, plus a filter icon
 * and a search icon. The fragment itself is the click listener for both icons and is also handed
 * to each grid adapter as its item listener. The filter icon opens or closes a right-side drawer,
 * and the search icon opens SearchActivity. Views are reached through synthetic properties of
 * fragment_search, so the setup in initView and initListener needs that layout already inflated.
 */
package com.mellevia.teacher.fragment

import android.content.Intent
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RelativeLayout

import com.mellevia.teacher.R
import com.mellevia.teacher.ui.activity.SearchActivity
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.bellevex.JswApp.fragments.BaseFragment
import kotlinx.android.synthetic.main.fragment_search.*

class SearchFragment : BaseFragment(), AdapterView.OnItemClickListener {

    private val classTypeList = mutableListOf("全部","幼儿","小学","初中","高中","中职")
    private val classTimeList = mutableListOf("全部","语文","数学","英语","地理","生物","物理","化学","历史","政治")


    override fun getContentView(): Int {
        return R.layout.fragment_search
    }

    override fun initData() {

    }

    override fun initView() {
        // With four columns, the six class-type labels take one full row plus two cells of a
        // second row, and the ten labels below fill rows of 4, 4 and 2.
        rv_classType.layoutManager = GridLayoutManager(activity,4)
        rv_classType.adapter = object : BaseRecyclerAdapter<String>(classTypeList, R.layout.item_classtype, this){
            override fun onBindViewHolder(holder: SmartViewHolder, model: String, position: Int) {

            }
        }
        rv_classTime.layoutManager = GridLayoutManager(activity,4)
        rv_classTime.adapter = object : BaseRecyclerAdapter<String>(classTimeList, R.layout.item_classtype, this){
            override fun onBindViewHolder(holder: SmartViewHolder, model: String, position: Int) {

            }
        }
    }

    override fun initListener() {
        iv_filtrate.setOnClickListener(this)
        iv_search.setOnClickListener(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_filtrate->{ //筛选
               // Checking the drawer's current state first lets the one icon both open and close
               // it.
               if (drawerLayout.isDrawerOpen(right_drawer_layout)){
                   drawerLayout.closeDrawer(right_drawer_layout)
               }else{
                   drawerLayout.openDrawer(right_drawer_layout)
               }
            }
            R.id.iv_search->{//搜索
                startActivity(Intent(activity, SearchActivity::class.java))
            }
        }
    }
}

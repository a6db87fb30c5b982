/*
 * Shows a full-screen popup, dimmed with a translucent black background, that holds a list of
 * RespStatus entries. The Activity constructor inflates the layout, calls initView to size the
 * list and attach its adapter, and then sets up the window. The list height allows room for at
 * most six 50dp rows. setList swaps in new data later and refreshes the adapter. This class is
 * handed to the adapter as its OnItemClickListener, and onItemClick passes each tap to the
 * caller's listener.
 */
package com.mellevia.teacher.widgets.dialog

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespStatus
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter
import com.mellevia.teacher.ui.adapter.SmartViewHolder
import com.mellevia.teacher.utils.DensityUtils
import com.mellevia.teacher.widgets.RecyclerItemDecoration

class OnlineStatusDialog : PopupWindow,AdapterView.OnItemClickListener{

    private var mMenuView:View?=null//点击弹出的View

    private var rv_subject: RecyclerView? = null

    /**
     * Number of rows used to size the list. initView caps it at 6.
     */
    private var mItemSize = 0//list的size

    private var adapter:BaseRecyclerAdapter<RespStatus>? = null

    private var context: Context?=null

    private var onClickListener: AdapterView.OnItemClickListener?=null//点击的回调

    /**
     * Starts empty and is replaced as a whole by setList. onBindViewHolder reads names from it by
     * position.
     */
    private var list= ArrayList<RespStatus>()//数据

    /**
     * Sets no fields and inflates nothing. Only the Activity constructor builds the content view
     * and adapter.
     */
    constructor(context: Context) : super() {

    }


    constructor(context: Activity,itemSize: Int,itemClick:AdapterView.OnItemClickListener) : super() {
        this.context = context

        this.mItemSize = itemSize

        this.onClickListener = itemClick

        val inflater = LayoutInflater.from(context)

        mMenuView = inflater.inflate(R.layout.pop_subject, null)

        // Must run after mMenuView and mItemSize are assigned, because initView looks up views in
        // mMenuView and sizes the list from mItemSize.
        initView()

        // 设置SelectPicPopupWindow的View
        this.contentView = mMenuView
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置SelectPicPopupWindow弹出窗体的高
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.isFocusable = true
        //点击空白位置可以关闭pop
        this.isOutsideTouchable = true
        // Lets the popup window extend past the screen bounds.
        this.isClippingEnabled = false
        // 实例化一个ColorDrawable颜色为半透明
        val dw = ColorDrawable(0xb0000000.toInt())
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw)

    }

    private fun initView(){

        mMenuView?.findViewById<View>(R.id.share_pop_layout)?.setOnClickListener {
            dismiss()
        }

        rv_subject = mMenuView?.findViewById<View>(R.id.rv_subject) as RecyclerView?

        if (mItemSize > 6){
            // Rows beyond six scroll inside the fixed-height RecyclerView. For example, 9 items
            // give a height of 6 × dp2px(50).
            mItemSize = 6
        }

        // The container and the RecyclerView get the same height of rows × 50dp, and an itemSize
        // of 0 gives height 0. The container receives RelativeLayout params, so its parent in
        // pop_subject must be a RelativeLayout.
        mMenuView?.findViewById<LinearLayout>(R.id.ll_subject)?.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50f)*mItemSize)
        rv_subject?.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemSize*DensityUtils.dp2px(50f))

        context?.let {
            rv_subject?.addItemDecoration(RecyclerItemDecoration(it, 1, R.color.color_f3f3f3))

        }

        rv_subject?.layoutManager = LinearLayoutManager(context)

        // Bound to the current list, with this dialog passed as the item click listener.
        adapter = object : BaseRecyclerAdapter<RespStatus>(list, R.layout.item_pop_grade2, this) {

            override fun onBindViewHolder(holder: SmartViewHolder, model: RespStatus, position: Int) {

               val text =  holder.findViewById(R.id.txt_grade_name) as TextView

               // Checked entries show in color_11a665 and all others in color_333333.
               if (model.checked){

                   context?.resources?.let {
                       text.setTextColor(it.getColor(R.color.color_11a665))
                   }
               }else{
                   text.setTextColor(context?.resources!!.getColor(R.color.color_333333))
               }

                // The name comes from the dialog's list field at this position, not from model.
                text.text = list[position].class_name

                val lineView = holder.findViewById(R.id.view_line)

                lineView.visibility = View.VISIBLE
            }
        }

        rv_subject?.adapter = adapter
    }

    /**
     * Null or empty data is ignored and the previous list is kept. Other data is cast to
     * ArrayList, so the argument must be one. Returns this so calls can be chained.
     */
    fun setList(data: List<RespStatus>?):OnlineStatusDialog{
        if (data !=null && data.size> 0 ){
            this.list = data as ArrayList<RespStatus>
            adapter?.refresh(list)
        }
        return this
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onClickListener?.onItemClick(parent,view,position,id)
    }

    /**
     * On Android 7.0 and up, the popup is placed at x 0 and at the anchor's bottom edge in window
     * coordinates. For example, an anchor at y 200 with height 48 puts the popup top at 248.
     */
    override fun showAsDropDown(anchor: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android7.0以上
            val locations = IntArray(2)
            anchor.getLocationInWindow(locations)
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, locations[1]+anchor.height)
        }else{
            super.showAsDropDown(anchor)
        }

    }
}

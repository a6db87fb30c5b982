/*
 * Shows a list of courses in a RecyclerView, with a name, a status badge, a date range, a start
 * time and a season tag on each row, and opens a details screen for the tapped course.
 * onCreateViewHolder inflates a row, OnlineHolder finds its views, and onBindViewHolder fills them
 * from listData at the given position. getItemCount, binding and the click handler all read the
 * shared listData.
 */
package com.mellevia.teacher.ui.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mellevia.teacher.R
import com.mellevia.teacher.bean.RespCourse
import com.mellevia.teacher.bean.StyleData
import com.mellevia.teacher.ui.activity.OnlineClassRoomActivity
import com.mellevia.teacher.ui.activity.OnlineClassRoomDetailsActivity
import com.mellevia.teacher.widgets.LCardView
import java.io.Serializable

class OnLineClassRoomAdapter(onlineClassRoomActivity: OnlineClassRoomActivity, var listData:MutableList<RespCourse.RespCourseChild2>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    var mActivity: Activity? = onlineClassRoomActivity

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        var view = View.inflate(mActivity,R.layout.item_online_adapter,null)
        return OnlineHolder(view)
    }

    override fun getItemCount(): Int {
        // listData must be set before the RecyclerView asks for the count, because a null list
        // throws here instead of giving an empty list.
        return listData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        var bean = listData?.get(position)
        if (holder == null) return
        val onlineHolder = holder as OnlineHolder
        onlineHolder.tv_courseName?.text = bean?.class_name
        // Picks the badge gradient by an exact match against one of three status strings. Any
        // other status, or a null bean, clears the background so a recycled row keeps no old
        // colour.
        if (bean?.class_status.equals("已开课")){
            onlineHolder.tv_class_status?.background =mActivity?.resources?.getDrawable(R.drawable.shape_gradient_58d09c_11a665)
        }else if (bean?.class_status.equals("已结课")){
            onlineHolder.tv_class_status?.background =mActivity?.resources?.getDrawable(R.drawable.shape_gradient_d2d2d2_bebfc0)
        }else if (bean?.class_status.equals("已停班")){
            onlineHolder.tv_class_status?.background =mActivity?.resources?.getDrawable(R.drawable.shape_gradient_ec8284_dd5e61)
        }else{
            onlineHolder.tv_class_status?.background = null
        }

        onlineHolder.tv_class_status?.text = bean?.class_status ?: ""
        // Joins the open and end dates with a hyphen, and a missing date shows as the text "null".
        onlineHolder.tv_classNo?.text = "${bean?.class_open_date}-${bean?.class_end_date}"
        onlineHolder.tv_startTime?.text = bean?.class_start_time
        onlineHolder.tag?.background= StyleData.getSeasonShape(bean?.style)
        onlineHolder.tag?.setTextColor(StyleData.getSeasonTextColor(bean?.style))
        // The tag shows only the first character of the season name, so "Spring" gives "S". An
        // empty or null name gives an empty tag.
        if (!bean?.class_season_name.isNullOrEmpty()){
            onlineHolder.tag?.text = bean?.class_season_name?.substring(0,1)
        }else{
            onlineHolder.tag?.text = ""
        }
        onlineHolder.lv_card?.setOnClickListener {
            var intent: Intent = Intent(mActivity, OnlineClassRoomDetailsActivity::class.java)
            // The details screen must read the course under the key "dataBean".
            intent.putExtra("dataBean",listData?.get(position) as Serializable?)
            mActivity?.startActivity(intent)

        }
    }

    class OnlineHolder (itemView : View) : RecyclerView.ViewHolder(itemView){
        var tv_courseName = itemView.findViewById<TextView>(R.id.tv_courseName)
        var tv_class_status = itemView.findViewById<TextView>(R.id.tv_class_status)
        var tv_classNo = itemView.findViewById<TextView>(R.id.tv_classNo)
        var tv_startTime = itemView.findViewById<TextView>(R.id.tv_startTime)
        var tag = itemView.findViewById<TextView>(R.id.tag)
        var lv_card = itemView.findViewById<LCardView>(R.id.lv_card)
    }
}

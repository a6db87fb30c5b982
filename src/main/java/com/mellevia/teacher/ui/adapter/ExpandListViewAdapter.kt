/*
 * Backs an expandable list of class groups, where each group row shows a name, a number and an
 * arrow, and a group's one child row shows that group's curr entries as tags. The group and child
 * views read from listData by position. getChildrenCount returns 1 for every group, so expanding a
 * group shows one FlowTagLayout filled by a new ExpandFlowTagAdapter. Both view methods inflate a
 * new layout on every call and do not use convertView.
 */
package com.mellevia.teacher.ui.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.mellevia.teacher.R
import com.mellevia.teacher.bean.ExpandListViewBean.ClassTypeBean
import com.mellevia.teacher.bean.ExpandListViewBean.ClassTypeBean.CurrChildBean
import com.mellevia.teacher.core.beGone
import com.mellevia.teacher.core.beVisible
import com.mellevia.teacher.ui.activity.ReleaseDynamicActivity
import com.mellevia.teacher.widgets.tag.FlowTagLayout

class ExpandListViewAdapter(
    activity: ReleaseDynamicActivity,
    list: ArrayList<ClassTypeBean>,
    clickExpand: Boolean
) :
    BaseExpandableListAdapter() {
    /**
     * Holds the tag adapter built by the latest getChildView call, and each call replaces it.
     */
    private var flowAdapter: ExpandFlowTagAdapter<CurrChildBean>? = null
    private var flowTagList: MutableList<String> = ArrayList()
    private var mActivity: Activity? = activity
    private var listData: ArrayList<ClassTypeBean>? = list
    private var clickExpand: Boolean? = clickExpand

    /**
     * Returns zero when listData is null, so the list shows no groups.
     */
    override fun getGroupCount(): Int {
        return listData?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Any {
        return listData?.get(groupPosition)!!
    }

    /**
     * Ids are just positions, and since hasStableIds returns false the list does not rely on them
     * across data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(
        groupPosition: Int,
        isExpanded: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        var contentView = View.inflate(mActivity, R.layout.iten_expandgroup_layout, null)
        var viewHolder = ViewHolder()
        viewHolder.ivUpDown = contentView.findViewById<View>(R.id.ivUpDown) as ImageView
        viewHolder.tv_title = contentView.findViewById<View>(R.id.tv_title) as TextView
        viewHolder.tvNumber = contentView.findViewById<View>(R.id.tvNumber) as TextView
        contentView.tag = viewHolder

        // The arrow icon and a first title color follow the expanded state.
        if (isExpanded) {
            viewHolder.ivUpDown?.setImageResource(R.drawable.icon_expand_up)
            viewHolder.tv_title?.setTextColor(mActivity?.resources?.getColor(R.color.color_11a665)!!)
        } else {
            viewHolder.ivUpDown?.setImageResource(R.drawable.icon_expand_down)
            viewHolder.tv_title?.setTextColor(mActivity?.resources?.getColor(R.color.color_000000)!!)
        }

        // isImgShow is forced non-null here, so every group bean must set it, and false hides the
        // arrow through beGone.
        if (listData?.get(groupPosition)?.isImgShow!!) {
            viewHolder.ivUpDown?.beVisible()
        } else {
            viewHolder.ivUpDown?.beGone()
        }

        viewHolder.tv_title?.text = listData?.get(groupPosition)?.class_name
        viewHolder.tvNumber?.text = listData?.get(groupPosition)?.class_no

        // This runs after the expanded branch, so the checked flag sets the final title color. For
        // example, an expanded but unchecked group gets color_000000 while its arrow still points
        // up.
        if (listData?.get(groupPosition)?.checked == true) {
            viewHolder.tv_title?.setTextColor(mActivity?.resources?.getColor(R.color.color_11a665)!!)
        } else {
            viewHolder.tv_title?.setTextColor(mActivity?.resources?.getColor(R.color.color_000000)!!)
        }
        return contentView
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Returns one child per group no matter how many entries curr holds, because that single child
     * row shows the whole curr list as tags.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return 1
    }

    /**
     * Indexes curr by childPosition, which can only be 0 because getChildrenCount returns 1.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        return listData?.get(groupPosition)?.curr?.get(childPosition)
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    override fun getChildView(
        groupPosition: Int,
        childPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        val contentView = View.inflate(mActivity, R.layout.item_expandview_child_layout, null)
        val viewHolder = ViewHolder()
        viewHolder.flowLayout = contentView.findViewById<View>(R.id.flowLayout) as FlowTagLayout
        contentView.tag = viewHolder
        // A new adapter is built for each call and gets the group's whole curr list along with the
        // group position.
        flowAdapter = ExpandFlowTagAdapter(mActivity)
        flowAdapter?.onlyAddAllData(listData?.get(groupPosition)?.curr, groupPosition)
        viewHolder.flowLayout?.adapter = flowAdapter
        flowAdapter?.notifyDataSetChanged()

        return contentView
    }

    /**
     * Child rows cannot be selected as list items.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

    /**
     * Reports non-empty even when listData holds no groups.
     */
    override fun isEmpty(): Boolean {
        return false
    }

    /**
     * Each view keeps its holder as its tag, but the view methods inflate new views and never read
     * the holder back.
     */
    class ViewHolder {
        var tv_title: TextView? = null
        var ivUpDown: ImageView? = null
        var tvNumber: TextView? = null
        var flowLayout: FlowTagLayout? = null
    }

}

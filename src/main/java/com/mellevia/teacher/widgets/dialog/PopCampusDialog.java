/*
 * Shows a two-column campus picker in a full-screen popup. The left list holds areas, and the
 * right list holds the schools of the selected area. The constructor inflates pop_campus and
 * builds both lists before setting the content view. setList loads the areas and selects one, and
 * tapping an area refills the right column with that area's children. onItemClick passes the
 * remembered area index and the school position to the listener given at construction.
 */
package com.mellevia.teacher.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.RespArea;
import com.mellevia.teacher.bean.RespAreaChild;
import com.mellevia.teacher.interfaces.OnItemChildClickListener;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.SchoolAreaAdapter;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 校区切换Dialog
 */

public class PopCampusDialog extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;
    private View mMenuView;
    private OnItemChildClickListener childClickListener;

    /**
     * The listener is kept for onItemClick. initView runs after inflation because it looks up its
     * views inside mMenuView.
     */
    public PopCampusDialog(Activity context, OnItemChildClickListener childClickListener) {
        super(context);
        this.context = context;
        this.childClickListener = childClickListener;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_campus, null);
        initView();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Focus plus outside touch lets a tap outside the content close the popup. With clipping
        // disabled, the window may extend past the screen edges.
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景

        this.setBackgroundDrawable(dw);
    }

    private RecyclerView rv_area, rv_schoolName;
    /**
     * setList replaces this list as a whole. adapter1 is built on the initial empty list and gets
     * the new one through refresh.
     */
    private List<RespArea> list = new ArrayList<>();
    private List<RespAreaChild> childList = new ArrayList<>();
    private SchoolAreaAdapter adapter1;
    private BaseRecyclerAdapter<RespAreaChild> adapter2;

    private void initView() {
        mMenuView.findViewById(R.id.share_pop_layout).setOnClickListener(view -> dismiss());
        rv_area = mMenuView.findViewById(R.id.rv_area);
        rv_schoolName = mMenuView.findViewById(R.id.rv_schoolName);
        rv_area.setLayoutManager(new LinearLayoutManager(context));
        rv_schoolName.setLayoutManager(new LinearLayoutManager(context));
        adapter1 = new SchoolAreaAdapter(list, context);

        // The lambda reads adapter2 and list only when an area is tapped, so adapter2 being
        // assigned below and setList replacing list both work. Example: tapping area 3 stores 3,
        // highlights it and fills the right column with list.get(3).getChild().
        adapter1.setOnItemClickListener((view, pos) -> {
            parentPosition = pos;
            adapter1.setSelectIndex(parentPosition);
            adapter2.refresh(list.get(parentPosition).getChild());
        });
        // The popup itself, which implements AdapterView.OnItemClickListener, is passed as the
        // third constructor argument.
        adapter2 = new BaseRecyclerAdapter<RespAreaChild>(childList, R.layout.item_school_name, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespAreaChild model, int position) {
                TextView tv = (TextView) holder.findViewById(R.id.tv_schoolName);
                // Checked schools get color_11a556 and the rest color_333333, looked up on each
                // bind.
                if (model.getChecked()) {
                    tv.setTextColor(PopCampusDialog.this.context.getResources().getColor(R.color.color_11a556));
                } else {
                    tv.setTextColor(PopCampusDialog.this.context.getResources().getColor(R.color.color_333333));
                }
                tv.setText(model.getDept_name());
            }
        };

        rv_area.setAdapter(adapter1);
        rv_schoolName.setAdapter(adapter2);
    }

    /**
     * Index into list of the area whose schools fill the right column. It is shared by the
     * area-tap lambda, setList and onItemClick.
     */
    private int parentPosition = 0;

    /**
     * A null or empty list is ignored, and both columns keep their data. Otherwise the last
     * checked area is selected; with none checked, parentPosition keeps its old value (0 at
     * first, or 0 when the old value is past the new list's end). Example: flags false, true,
     * true select index 2.
     */
    public PopCampusDialog setList(List<RespArea> areaList) {
        if (areaList != null && areaList.size() > 0) {
            this.list = areaList;
            if (parentPosition >= list.size()) {
                parentPosition = 0;
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getChecked()) {
                    parentPosition = i;
                }
            }
            adapter1.setSelectIndex(parentPosition);
            adapter1.refresh(list);
            adapter2.refresh(list.get(parentPosition).getChild());
        }
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // parentPosition holds the area selected at tap time, so the listener gets an area index
        // followed by a school index.
        childClickListener.onItemClickListener(view, parentPosition, position);
    }


    @Override
    public void showAsDropDown(View anchor) {

        // From API 24 on, the popup is placed by window coordinates, at x 0 and y just below the
        // anchor. Example: an anchor whose top is at 200 px with a height of 48 px gives y 248.
        // Older versions use the inherited drop-down placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }
}

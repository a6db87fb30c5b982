/*
 * Shows a two-column grade picker in a full-screen popup. The left list holds grade groups, and
 * the right list holds the entries of the selected group. The constructor inflates pop_grade and
 * builds both lists before setting the content view. setList loads the groups and picks one, and
 * tapping a group refills the right column. Calls to onItemClick go to the listener set through
 * setItemClick, with the group index and the entry position. On API 24 and later, showAsDropDown
 * places the popup just below the anchor.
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
import com.mellevia.teacher.bean.RespGtname;
import com.mellevia.teacher.bean.RespGtnameChile;
import com.mellevia.teacher.interfaces.OnItemChildClickListener;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.PopGradeAdapter;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级Dialog
 */

public class PopGradeDialog extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context context;
    private View mMenuView;

    /**
     * No item listener is taken here. setItemClick has to supply one before onItemClick runs,
     * because onItemClick calls it directly.
     */
    public PopGradeDialog(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_grade, null);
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
        // off, the window may extend beyond the screen edges.
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景

        this.setBackgroundDrawable(dw);
    }

    private RecyclerView rv_grade1, rv_grade2;
    private List<RespGtname> list = new ArrayList<>();
    private List<RespGtnameChile> childList = new ArrayList<>();
    private PopGradeAdapter adapter1;
    private BaseRecyclerAdapter<RespGtnameChile> adapter2;

    private void initView() {
        mMenuView.findViewById(R.id.share_pop_layout).setOnClickListener(view -> dismiss());
        rv_grade1 = mMenuView.findViewById(R.id.rv_grade1);
        rv_grade2 = mMenuView.findViewById(R.id.rv_grade2);
        rv_grade1.setLayoutManager(new LinearLayoutManager(context));
        rv_grade2.setLayoutManager(new LinearLayoutManager(context));
        adapter1 = new PopGradeAdapter(list, context);


        // Reads adapter2 and list only when a group is tapped, so adapter2 being assigned below
        // and setList replacing list both work. Example: tapping group 1 highlights it, stores 1
        // and shows list.get(1).getChild() on the right.
        adapter1.setOnItemClickListener((view, pos) -> {
            adapter1.setSelectIndex(pos);
            parentPosition = pos;
            adapter2.refresh(list.get(parentPosition).getChild());
        });

        // The popup, which implements AdapterView.OnItemClickListener, is the third constructor
        // argument.
        adapter2 = new BaseRecyclerAdapter<RespGtnameChile>(childList, R.layout.item_school_name, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespGtnameChile model, int position) {
                TextView tv = (TextView) holder.findViewById(R.id.tv_schoolName);
                // Checked entries get color_11a665 and the rest color_333333. The text shown is
                // the entry's grade name.
                if (model.getChecked()) {
                    tv.setTextColor(PopGradeDialog.this.context.getResources().getColor(R.color.color_11a665));
                } else {
                    tv.setTextColor(PopGradeDialog.this.context.getResources().getColor(R.color.color_333333));
                }
                tv.setText(model.getGrade_name());
            }
        };
        rv_grade1.setAdapter(adapter1);
        rv_grade2.setAdapter(adapter2);
        adapter2.setOpenAnimationEnable(false);
    }

    private View.OnClickListener onClickListener;

    public PopGradeDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    /**
     * Selected group index, starting at 0. It is shared by the group-tap lambda, setList and
     * onItemClick.
     */
    private int parentPosition = 0;

    /**
     * A null or empty list is ignored, and both columns keep their data. Otherwise the last
     * checked grade is selected; with none checked, parentPosition keeps its old value (0 at
     * first, or when the old value is past the end of the new list). Example: flags true,
     * false, true select index 2.
     */
    public PopGradeDialog setList(List<RespGtname> areaList) {
        if (areaList != null && areaList.size() > 0) {
            this.list = areaList;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getChecked()) {
                    parentPosition = i;
                }
            }
            // A checked group always yields an index inside the list. This reset therefore acts
            // only when no group is checked and the earlier index is past the new list's end.
            if (parentPosition >= list.size()) {
                parentPosition = 0;
            }
            adapter1.setSelectIndex(parentPosition);
            adapter1.refresh(list);
            adapter2.refresh(list.get(parentPosition).getChild());
        }
        return this;
    }


    /**
     * Set through setItemClick and read by onItemClick on each entry tap.
     */
    private OnItemChildClickListener itemClick;

    public PopGradeDialog setItemClick(OnItemChildClickListener itemClick) {
        this.itemClick = itemClick;
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the group selected at tap time and the position of the tapped entry.
        itemClick.onItemClickListener(view, parentPosition, position);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 on, the popup goes at x 0 and at y equal to the anchor's bottom in window
        // coordinates. Example: an anchor whose top is at 300 px with a height of 60 px gives y
        // 360. Earlier versions use the inherited drop-down placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        } else {
            super.showAsDropDown(anchor);
        }
    }
}

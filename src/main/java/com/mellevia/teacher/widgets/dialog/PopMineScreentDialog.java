/*
 * Shows a one-column list of RespClassStatus rows, full screen over a dark backdrop and below an
 * anchor view. The constructor stores the listener and an expected row count, and initView sizes
 * the panel from that count. The height is therefore fixed at construction, and setList changes
 * only the rows. The highlighted row comes from the index given to setPosttion, not from the row
 * data, and is applied as rows bind. onItemClick passes taps unchanged to the listener given to
 * the constructor.
 */
package com.mellevia.teacher.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.RespClassStatus;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;
import com.mellevia.teacher.utils.DensityUtils;
import com.mellevia.teacher.widgets.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：我的-课程状态筛选
 */
public class PopMineScreentDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;
    private View mMenuView;
    private RecyclerView rv_subject;
    private BaseRecyclerAdapter<RespClassStatus> adapter;
    private List<RespClassStatus> list = new ArrayList<>();
    private AdapterView.OnItemClickListener onClickListener;
    private LinearLayout ll_subject;
    /**
     * Expected number of rows, used only inside initView to compute the panel height.
     */
    private int mItemSize = 0;
    /**
     * Index of the highlighted row. It defaults to 0, so the first row is highlighted until
     * setPosttion is called.
     */
    private int postionNumber;

    /**
     * Builds only the bare PopupWindow: nothing is inflated, initView does not run and adapter
     * stays null.
     */
    public PopMineScreentDialog(Context context) {
        super(context);
    }

    public PopMineScreentDialog(Activity context, AdapterView.OnItemClickListener onClickListener, int mItemSize) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        // Both assignments must come before initView, which reads context and mItemSize.
        this.mItemSize = mItemSize;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入dialog布局
        mMenuView = inflater.inflate(R.layout.pop_subject, null);

        initView();

        // 设置View
        this.setContentView(mMenuView);
        // 布局界面大小
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置可获取
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

    private void initView() {
        mMenuView.findViewById(R.id.share_pop_layout).setOnClickListener(v -> dismiss());

        ll_subject = mMenuView.findViewById(R.id.ll_subject);
        rv_subject = mMenuView.findViewById(R.id.rv_subject);
        // Up to five rows, the panel and the list are each 50dp per row. For example, 3 rows give
        // 150dp and 0 rows give a height of 0.
        if (mItemSize <= 5) {
            ll_subject.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * mItemSize));
            rv_subject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * mItemSize));

        } else {
            // From six rows on, the outer panel is 5×50+35 = 285dp while the list inside is given
            // 6×50 = 300dp. Five full rows and 35dp of the sixth are visible, and the remaining
            // rows are reached by scrolling the list.
            ll_subject.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * 5 + DensityUtils.dp2px(35)));
            rv_subject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * 6));
        }

        rv_subject.addItemDecoration(new RecyclerItemDecoration(context, LinearLayout.VERTICAL, R.color.color_f3f3f3));
        rv_subject.setLayoutManager(new LinearLayoutManager(context));
        // The dialog is passed as the adapter's AdapterView.OnItemClickListener, so row taps come
        // back through onItemClick.
        adapter = new BaseRecyclerAdapter<RespClassStatus>(list, R.layout.item_pop_grade2, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespClassStatus model, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.txt_grade_name);
                // The highlight compares the bound position with the stored index, so exactly one
                // row position is marked, whatever the rows contain.
                if (postionNumber == position) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_11a556));
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.color_f3f3f3));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                    // Rows are recycled, so the fill must be cleared here. Without this, a view
                    // that once showed the highlighted row would keep the grey background at a new
                    // position.
                    holder.itemView.setBackgroundDrawable(null);
                }

                // The label is read from the dialog's list at the bound position.
                holder.text(R.id.txt_grade_name, list.get(position).getClass_name());
                holder.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }
        };
        rv_subject.setAdapter(adapter);
    }

    public PopMineScreentDialog setList(List<RespClassStatus> list) {
        // Null or empty input is ignored and the old rows stay. The panel height is not recomputed
        // from the new list's size.
        if (list != null && list.size() > 0) {
            this.list = list;
            this.adapter.refresh(this.list);
        }
        return this;
    }

    /**
     * Only stores the index and triggers no rebind. Rows pick it up the next time they bind, for
     * example during the refresh in setList.
     */
    public void setPosttion(int postionNumber) {
        this.postionNumber = postionNumber;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes all four arguments through unchanged, so position is the row index in list.
        onClickListener.onItemClick(parent, view, position, id);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From Android N on, the popup's top is put at the anchor's bottom edge in window
        // coordinates, for example y 248 for an anchor at y 200 with a height of 48 px. Earlier
        // versions use the default drop-down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, 0, 0, a[1] + anchor.getHeight()); //在控件的下方
        } else {
            super.showAsDropDown(anchor);
        }
    }

}

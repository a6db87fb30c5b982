/*
 * Shows a one-column list of RespSubject rows, full screen over a dark backdrop and below an
 * anchor view. The constructor stores the listener and an expected row count, then initView sizes
 * the panel from that count and attaches the adapter. The height stays fixed after construction,
 * and setList only swaps the rows. Each row's text colour follows its own checked flag, and taps
 * are forwarded by onItemClick to the constructor's listener.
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
import com.mellevia.teacher.bean.RespSubject;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;
import com.mellevia.teacher.utils.DensityUtils;
import com.mellevia.teacher.widgets.RecyclerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 描述：学科
 */
public class PopSubjectDialog extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;
    private View mMenuView;
    private RecyclerView rv_subject;
    private BaseRecyclerAdapter<RespSubject> adapter;
    private List<RespSubject> list = new ArrayList<>();
    private AdapterView.OnItemClickListener onClickListener;
    private LinearLayout ll_subject;
    /**
     * Expected number of rows, read only during initView to set the panel height.
     */
    private int mItemSize = 0;

    /**
     * Creates only the bare PopupWindow: nothing is inflated, initView does not run and adapter
     * stays null.
     */
    public PopSubjectDialog(Context context) {
        super(context);
    }

    public PopSubjectDialog(Activity context, AdapterView.OnItemClickListener onClickListener, int mItemSize) {
        super(context);
        this.context = context;
        this.onClickListener = onClickListener;
        // Set before initView, which uses context and mItemSize.
        this.mItemSize = mItemSize;
        LayoutInflater inflater = LayoutInflater.from(context);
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
        // Up to five rows, each takes 50dp. For example, 5 rows give 250dp for both the panel and
        // the list.
        if (mItemSize <= 5) {
            ll_subject.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * mItemSize));
            rv_subject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * mItemSize));

        } else {
            // From six rows on, the panel is capped at 285dp (5×50+35) while the list gets 300dp
            // (6×50). Five rows and 35dp of the sixth show, and the list scrolls for the rest.
            ll_subject.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * 5 + DensityUtils.dp2px(35)));
            rv_subject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50) * 6));
        }

        rv_subject.addItemDecoration(new RecyclerItemDecoration(context, LinearLayout.VERTICAL, R.color.color_f3f3f3));
        // A vertical, non-reversed manager, the same arrangement the no-argument form gives in the
        // other dialogs.
        rv_subject.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The dialog is the adapter's AdapterView.OnItemClickListener, so row taps come back
        // through onItemClick.
        adapter = new BaseRecyclerAdapter<RespSubject>(list, R.layout.item_pop_grade2, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespSubject model, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.txt_grade_name);
                // The highlight comes from the model's checked flag. Moving it takes updating the
                // beans and calling setList again.
                if (model.getChecked()) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_11a665));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                textView.setText(list.get(position).getSubject_name());
                holder.findViewById(R.id.view_line).setVisibility(View.VISIBLE);
            }
        };
        // The animation is switched off before the adapter is attached, so it applies from the
        // first rows bound.
        adapter.setOpenAnimationEnable(false);
        rv_subject.setAdapter(adapter);
    }

    public PopSubjectDialog setList(List<RespSubject> list) {
        // Null or empty input is ignored and the previous rows stay. The height fixed from
        // mItemSize does not change.
        if (list != null && list.size() > 0) {
            this.list = list;
            this.adapter.refresh(this.list);
        }
        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Forwards all arguments unchanged, so position indexes the list last given to setList.
        onClickListener.onItemClick(parent, view, position, id);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From Android N on, the popup is placed at x 0 with its top at the anchor's bottom edge
        // in window coordinates, for example y 300 for an anchor at y 250 that is 50 px tall.
        // Earlier versions use the stock drop-down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, 0, 0, a[1] + anchor.getHeight()); //在控件的下方
        } else {
            super.showAsDropDown(anchor);
        }
    }
}

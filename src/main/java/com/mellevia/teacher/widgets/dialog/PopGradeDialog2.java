/*
 * Shows a full-screen, two-column picker over a translucent dark backdrop. The left column holds
 * GradeClass parents and the right column holds the Grade children of the selected parent. setList
 * fills both columns and picks the starting parent. A tap on the left updates parentPosition and
 * swaps the right column's rows. A tap on the right reaches onItemClick, which reports the pair
 * (parentPosition, child position) to the listener given to setItemClick, so that listener must be
 * set before the first right-column tap.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.Grade;
import com.mellevia.teacher.bean.GradeClass;
import com.mellevia.teacher.interfaces.OnItemChildClickListener;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.PopGradeAdapter2;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PopGradeDialog2 extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context context;
    private View mMenuView;
    private RecyclerView rv_grade1, rv_grade2;
    private PopGradeAdapter2 adapter1;
    private BaseRecyclerAdapter<Grade> adapter2;
    /**
     * Parent rows. setList replaces this list wholesale, and the left-column lambda reads the
     * field at tap time, so it sees the list from the latest setList rather than the empty one the
     * adapter started with.
     */
    private List<GradeClass> list = new ArrayList<>();
    /**
     * Starting rows for the right column only. Later rows come from a parent's getChild list
     * passed to adapter2.refresh, not from this field.
     */
    private List<Grade> childList = new ArrayList<>();
    /**
     * Index into list of the parent whose children fill the right column. The left-click lambda
     * and setList write it, and onItemClick reads it.
     */
    private int parentPosition = 0;
    private OnItemChildClickListener itemClick;

    public PopGradeDialog2(Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入dialog布局
        mMenuView = inflater.inflate(R.layout.pop_grade, null);

        // initView reads context and builds both adapters, so context must be assigned before this
        // call.
        initView();

        // 设置View
        this.setContentView(mMenuView);
        // 布局界面大小
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置可获取
        this.setFocusable(true);
        // Together with the background drawable below, this lets a touch outside the window
        // dismiss it. With clipping off, the window may extend past the screen edges.
        this.setOutsideTouchable(true);
        this.setClippingEnabled(false);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

    }

    private void initView() {
        // A tap on the layout's root area closes the popup; taps on the lists do not reach this
        // listener.
        mMenuView.findViewById(R.id.share_pop_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rv_grade1 = mMenuView.findViewById(R.id.rv_grade1);
        rv_grade2 = mMenuView.findViewById(R.id.rv_grade2);

        rv_grade1.setLayoutManager(new LinearLayoutManager(context));
        rv_grade2.setLayoutManager(new LinearLayoutManager(context));
        adapter1 = new PopGradeAdapter2(list, context);
        // Highlights the tapped parent, records its index, then loads that parent's children into
        // the right column. For example, tapping row 2 sets parentPosition to 2 and shows
        // list.get(2).getChild().
        adapter1.setOnItemClickListener((view, position) -> {
            adapter1.setSelectIndex(position);
            parentPosition = position;
            adapter2.refresh(list.get(parentPosition).getChild());
        });
        // The dialog itself is passed as the AdapterView.OnItemClickListener, so taps the adapter
        // reports on child rows arrive at onItemClick.
        adapter2 = new BaseRecyclerAdapter<Grade>(childList, R.layout.item_pop_grade2, this) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, Grade model, int position) {
                TextView textView = (TextView) holder.findViewById(R.id.txt_grade_name);
                // The colour follows each child's own checked flag, so the right column marks
                // whatever the data says is checked, independent of parentPosition.
                if (model.getChecked()) {
                    textView.setTextColor(context.getResources().getColor(R.color.color_11a665));
                } else {
                    textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                }
                textView.setText(model.getGrade_name());
            }
        };
        rv_grade1.setAdapter(adapter1);
        rv_grade2.setAdapter(adapter2);

        adapter2.setOpenAnimationEnable(false);
    }

    /**
     * Null or empty input is ignored and the old rows stay. Otherwise the last entry with
     * getChecked() true becomes the parent. If none is checked, parentPosition keeps its previous
     * value, which starts at 0, or falls back to 0 when that value is past the end of the new list.
     */
    public PopGradeDialog2 setList(List<GradeClass> list) {
        if (list != null && list.size() > 0) {
            this.list = list;
            // The clamp runs before the scan, so a checked entry still overrides it. It also keeps
            // the get below in range when the new list is shorter than the old one.
            if (parentPosition >= this.list.size()) {
                parentPosition = 0;
            }
            for (int i = 0; i < this.list.size(); i++) {
                if (this.list.get(i).getChecked()) {
                    parentPosition = i;
                }
            }
            adapter1.setSelectIndex(parentPosition);
            adapter1.refresh(this.list);
            // After the clamp and scan, parentPosition is a valid index of the new list, so this
            // always finds a parent to take children from.
            adapter2.refresh(this.list.get(parentPosition).getChild());
        }
        return this;
    }

    public PopGradeDialog2 setItemClick(OnItemChildClickListener itemClick) {
        this.itemClick = itemClick;
        return this;
    }

    public PopGradeDialog2 setOnClickListener(View.OnClickListener onClickListener) {

        return this;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the row within the right column. For example, a tap on the third child while
        // the second parent is selected reports (view, 1, 2).
        itemClick.onItemClickListener(view, parentPosition, position);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // From Android N on, the popup is placed in window coordinates at x 0, with its top at the
        // anchor's bottom edge. For example, an anchor whose top is at y 200 px and whose height
        // is 48 px puts the popup at y 248. Older versions use the stock drop-down placement.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] a = new int[2];
            anchor.getLocationInWindow(a);
            showAtLocation(anchor, 0, 0, a[1] + anchor.getHeight()); //在控件的下方
        } else {
            super.showAsDropDown(anchor);
        }
    }

}

/*
 * Shows a popup holding a vertical list of areas, where each row gets its name, and checked rows
 * get a tick icon and green text. The caller passes the list and can register a row-click
 * listener. Each row's checked state is read from the model when it binds, so the popup never
 * changes that state itself.
 */
package com.mellevia.teacher.widgets.popwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.RespArea;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class CampusQueryPopWindow extends BasePopupWindow {
    private RecyclerView mAreaListView;
    private List<RespArea> mAreaList;
    private BaseRecyclerAdapter<RespArea> mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    /**
     * The listener is read when each row holder is created, so holders built before this call keep
     * the listener that was set at that time.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public CampusQueryPopWindow(Context context, List<RespArea> areaList) {
        super(context);
        // The content view must be set before findViewById, or the lookup of the list finds
        // nothing.
        setContentView(onCreateContentView());
        setBackPressEnable(false);
        setAlignBackground(true);
        mAreaList = areaList;
        mAreaListView = (RecyclerView) findViewById(R.id.rv_area);
        mAreaListView.setLayoutManager(new LinearLayoutManager(context));
        // The list is kept by reference and handed to the adapter, so the rows reflect whatever
        // the caller's RespArea objects hold when they bind.
        mAdapter = new BaseRecyclerAdapter<RespArea>(mAreaList, R.layout.item_pop_campus_nearby) {
            @Override
            public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new SmartViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_campus_nearby,null),mOnItemClickListener);
            }

            @Override
            protected void onBindViewHolder(SmartViewHolder holder, RespArea model, int position) {
                holder.text(R.id.tv_area, model.getArea_name());
                // Image id 0 in the unchecked branch clears the icon, so a recycled row that was
                // checked before does not keep its tick.
                if (model.getChecked()) {
                    holder.image(R.id.iv_sign, R.drawable.icon_student_checked);
                    holder.textColorId(R.id.tv_area, R.color.color_11a665);
                } else {
                    holder.image(R.id.iv_sign, 0);
                    holder.textColorId(R.id.tv_area, R.color.color_333333);
                }
            }
        };
        mAreaListView.setAdapter(mAdapter);
    }


    public View onCreateContentView() {
        return createPopupById(R.layout.pop_campus_nearby);
    }
}

/*
 * Lists school areas (RespArea) by name as single-choice rows, drawing the row at selectIndex with
 * a white background and green text and the rest with grey and dark text. Taps report the row
 * index to the OnItemClickListener; the caller updates the highlight with setSelectIndex and can
 * read it back with getSelectIndex.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.RespArea;
import com.mellevia.teacher.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 校区列表(SchoolAreaAdapter)
 */
public class SchoolAreaAdapter extends RecyclerView.Adapter<SchoolAreaAdapter.SchoolNameAreaViewHolder> {

    private Context context;
    private List<RespArea> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Highlighted row index; 0 until changed, so the first area starts highlighted.
     */
    private int selectIndex = 0;

    public SchoolAreaAdapter(List<RespArea> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SchoolAreaAdapter.SchoolNameAreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row's XML layout parameters take
        // effect in the RecyclerView.
        return new SchoolAreaAdapter.SchoolNameAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_school_area, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SchoolAreaAdapter.SchoolNameAreaViewHolder schoolNameAreaViewHolder, final int i) {
        // Both styles are applied on every bind because a recycled holder would otherwise keep the
        // colors of its previous row.
        if (i == selectIndex) {
            schoolNameAreaViewHolder.tv_schoolArea.setBackgroundResource(R.color.color_ffffff);
            schoolNameAreaViewHolder.tv_schoolArea.setTextColor(context.getResources().getColor(R.color.color_11a665));
        } else {
            schoolNameAreaViewHolder.tv_schoolArea.setBackgroundResource(R.color.color_f3f3f3);
            schoolNameAreaViewHolder.tv_schoolArea.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        schoolNameAreaViewHolder.tv_schoolArea.setText(list.get(i).getArea_name());

        schoolNameAreaViewHolder.tv_schoolArea.setOnClickListener(v -> {
            // Called without a null check, so setOnItemClickListener must be set before a row is
            // tapped.
            onItemClickListener.onItemClickListener(v, i);
        });


    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // A full redraw updates both the old and the new highlighted row.
        notifyDataSetChanged();
    }

    class SchoolNameAreaViewHolder extends RecyclerView.ViewHolder {

        TextView tv_schoolArea;

        public SchoolNameAreaViewHolder(View itemView) {
            super(itemView);
            tv_schoolArea = itemView.findViewById(R.id.tv_schoolArea);
        }
    }

    public void refresh(List<RespArea> list) {
        // Stores the list by reference and keeps selectIndex, which still counts from the start of
        // the new list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

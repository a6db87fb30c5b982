/*
 * Same single-choice grade list as PopGradeAdapter but over GradeClass items: the row at
 * selectIndex gets a white background and green text, and the others grey with dark text. A tap
 * passes the row index to the OnItemClickListener, and the caller decides the highlight through
 * setSelectIndex.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.GradeClass;
import com.mellevia.teacher.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 年级列表(PopGradeAdapter2)
 */
public class PopGradeAdapter2 extends RecyclerView.Adapter<PopGradeAdapter2.SchoolNameAreaViewHolder> {


    private Context context;
    private List<GradeClass> list;
    private OnItemClickListener onItemClickListener;
    /**
     * Highlighted row index, 0 by default, so the first grade shows as chosen before any tap.
     */
    private int selectIndex = 0;

    public PopGradeAdapter2(List<GradeClass> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SchoolNameAreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new SchoolNameAreaViewHolder(LayoutInflater.from(context).inflate(R.layout.item_pop_grade, null));
    }

    @Override
    public void onBindViewHolder(SchoolNameAreaViewHolder schoolNameAreaViewHolder, final int i) {
        // Recycled holders keep their last colors, so both the selected and the unselected styles
        // are set on every bind.
        if (i == selectIndex) {
            schoolNameAreaViewHolder.tv_grade.setBackgroundResource(R.color.color_ffffff);
            schoolNameAreaViewHolder.tv_grade.setTextColor(context.getResources().getColor(R.color.color_11a665));
        } else {
            schoolNameAreaViewHolder.tv_grade.setBackgroundResource(R.color.color_f3f3f3);
            schoolNameAreaViewHolder.tv_grade.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        schoolNameAreaViewHolder.tv_grade.setText(list.get(i).getGt_name());

        schoolNameAreaViewHolder.tv_grade.setOnClickListener(v -> {
            // The listener is used without a null check; set it with setOnItemClickListener before
            // rows can be tapped.
            onItemClickListener.onItemClickListener(v, i);
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Every row is rebound so the previous highlight is cleared and the new one drawn.
        notifyDataSetChanged();
    }

    class SchoolNameAreaViewHolder extends RecyclerView.ViewHolder {

        TextView tv_grade;

        public SchoolNameAreaViewHolder(View itemView) {
            super(itemView);
            tv_grade = itemView.findViewById(R.id.tv_grade);
        }
    }


    public void refresh(List<GradeClass> list) {
        // The new list replaces the old one by reference and the highlight index stays as it was.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

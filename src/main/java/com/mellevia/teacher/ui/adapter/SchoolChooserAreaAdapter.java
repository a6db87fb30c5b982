/*
 * Lists school areas (PublicSchoolArea) by name in a RecyclerView and forwards a tap on a row to
 * the OnItemClickListener with its index. Binding sets only the text and the click handler, with
 * no per-row highlight colors.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.data.protocol.PublicSchoolArea;
import com.mellevia.teacher.interfaces.OnItemClickListener;

import java.util.List;

public class SchoolChooserAreaAdapter extends RecyclerView.Adapter<SchoolChooserAreaAdapter.SchoolNameAreaViewHolder> {


    private Context context;
    private List<PublicSchoolArea> list;
    private OnItemClickListener onItemClickListener;
    private int selectIndex = 0;

    public SchoolChooserAreaAdapter(List<PublicSchoolArea> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public SchoolNameAreaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but not attaching applies the row's XML layout parameters.
        return new SchoolNameAreaViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_school_area, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SchoolNameAreaViewHolder schoolNameAreaViewHolder, final int i) {

        // A null list gives zero rows, so this line is only reached with a list present.
        schoolNameAreaViewHolder.tv_schoolArea.setText(list.get(i).getArea_name());

        schoolNameAreaViewHolder.tv_schoolArea.setOnClickListener(v -> {
            // The listener has no null check, so setOnItemClickListener must be called before rows
            // can be tapped.
            onItemClickListener.onItemClickListener(v, i);
        });


    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Stores the index and rebinds every row.
        notifyDataSetChanged();
    }

    class SchoolNameAreaViewHolder extends RecyclerView.ViewHolder {

        TextView tv_schoolArea;

        public SchoolNameAreaViewHolder(View itemView) {
            super(itemView);
            tv_schoolArea = itemView.findViewById(R.id.tv_schoolArea);
        }
    }

    public void refresh(List<PublicSchoolArea> list) {
        // Replaces the list by reference and redraws all rows.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

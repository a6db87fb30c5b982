/*
 * Supplies a list widget with one numbered text cell per string in the list, recycling row views
 * through a ViewHolder stored in each view's tag. The list is held by reference, so a caller that
 * changes it must call notifyDataSetChanged itself.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevia.teacher.R;

import java.util.List;

/**
 * 题卡题号(AnswerCardAdapter)
 */
public class AnswerCardAdapter extends BaseAdapter {


    private Context context;

    private List<String> list;

    public AnswerCardAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);

    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; otherwise the holder saved in
        // the tag is reused and findViewById is skipped.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_answer_card, null);
            holder.tv_number = view.findViewById(R.id.tv_number);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_number.setText(list.get(i));
        return view;
    }

    static class ViewHolder {
        TextView tv_number;
    }
}

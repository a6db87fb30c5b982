/*
 * RecyclerView adapter over a list of RespHomeBean that alternates two view types by position.
 * Both holder classes only wrap an item view.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mellevia.teacher.bean.RespHomeBean;

import java.util.List;

/**
 * 首页列表(HomeAdapter)
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<RespHomeBean> list;
    private Context context;

    public HomeAdapter(List<RespHomeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Even positions get type 0 and odd ones type 1; e.g. position 4 gives 0 and position 5
        // gives 1.
        if (position % 2 == 0) {
            type = 0;
        } else {
            type = 1;
        }
        return type;
    }


    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    class BodyViewHolder extends RecyclerView.ViewHolder {
        public BodyViewHolder(View itemView) {
            super(itemView);
        }
    }


}

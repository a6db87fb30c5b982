/*
 * Holds its items in mDataList, which subclasses can read, and rebuilds the chips after each
 * change through notifyDataSetChanged. Each item is shown by its String.valueOf text, so any type
 * whose toString gives the wanted label works.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevia.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only tag chips of a FlowTagLayout: one TextView (item_tag) per item, showing its text.
 */
public class FlowTagAdapter<T> extends BaseAdapter {
    private final Context mContext;
    protected final List<T> mDataList = new ArrayList<>();

    public FlowTagAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled chip is reused, and only its text is reset.
        View view = convertView != null ? convertView : LayoutInflater.from(mContext).inflate(R.layout.item_tag, parent, false);
        ((TextView) view.findViewById(R.id.tv_tag)).setText(String.valueOf(mDataList.get(position)));
        return view;
    }

    /** Adds the items after those shown. */
    public void onlyAddAll(List<T> list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /** Shows just these items. */
    public void clearAndAddAll(List<T> list) {
        mDataList.clear();
        // Going through onlyAddAll means the clear and the add cause a single refresh.
        onlyAddAll(list);
    }
}

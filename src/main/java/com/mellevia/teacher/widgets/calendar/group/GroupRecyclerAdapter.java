package com.mellevia.teacher.widgets.calendar.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A list of groups: the children of each group in the order of the group list, one row each.
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LinkedHashMap<Parent, List<Child>> mGroups = new LinkedHashMap<>();
    private List<Parent> mGroupTitles;

    public GroupRecyclerAdapter(Context context) {
    }

    protected void resetGroups(LinkedHashMap<Parent, List<Child>> groups, List<Parent> titles) {
        mGroups = groups;
        mGroupTitles = titles;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int p = position;
        for (Parent title : mGroupTitles) {
            List<Child> children = mGroups.get(title);
            if (p < children.size()) {
                onBindViewHolder(holder, children.get(p), position);
                return;
            }
            p -= children.size();
        }
    }

    @Override
    public int getItemCount() {
        int n = 0;
        for (List<Child> children : mGroups.values()) n += children.size();
        return n;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Child item, int position);
}

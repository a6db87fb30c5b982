/*
 * Abstract RecyclerView adapter for grouped data that passes view-holder creation to the
 * subclass's onCreateDefaultViewHolder. Binding and item counting stay with the subclass, because
 * RecyclerView's own onBindViewHolder(holder, position) and getItemCount are not implemented here.
 * resetGroups asks RecyclerView to rebind everything through notifyDataSetChanged.
 */
package com.mellevia.teacher.widgets.calendar.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A list of groups; the subclass binds and counts its rows.
 */
public abstract class GroupRecyclerAdapter<Parent, Child> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public GroupRecyclerAdapter(Context context) {
    }

    protected void resetGroups(LinkedHashMap<Parent, List<Child>> groups, List<Parent> titles) {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateDefaultViewHolder(parent, viewType);
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(RecyclerView.ViewHolder holder, Child item, int position);
}

/*
 * Generic base that serves one item layout to a RecyclerView and, through the ListAdapter
 * interface, to AdapterView lists, with both paths sharing SmartViewHolder creation and binding.
 * Subclasses only implement the three-argument onBindViewHolder, which receives the item at the
 * position. ListAdapter observers live in a separate DataSetObservable, so refresh notifies both
 * the RecyclerView side and the list observers, while notifyChange reaches only the RecyclerView
 * side. A fade-in runs once per position as positions grow, tracked in mLastPosition and reset by
 * refresh.
 */
package com.mellevia.teacher.ui.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<SmartViewHolder> implements ListAdapter {

    protected final List<T> mList;
    private final int mLayoutId;
    /**
     * Highest position that has already faded in; -1 means none yet, so position 0 is the first to
     * animate.
     */
    private int mLastPosition = -1;
    private boolean mOpenAnimationEnable = true;
    private AdapterView.OnItemClickListener mListener;
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public BaseRecyclerAdapter(int mLayoutId) {
        setHasStableIds(false);
        mList = new ArrayList<>();
        this.mLayoutId = mLayoutId;
    }

    public BaseRecyclerAdapter(Collection<T> mList, int mLayoutId) {
        setHasStableIds(false);
        // Copies the given collection, so later changes to the caller's collection do not reach
        // the adapter.
        this.mList = new ArrayList<>(mList);
        this.mLayoutId = mLayoutId;
    }

    public BaseRecyclerAdapter(List<T> list, int mLayoutId, AdapterView.OnItemClickListener itemClickListener) {
        setHasStableIds(false);
        setOnItemClickListener(itemClickListener);
        // Unlike the other constructors, this one keeps the caller's list itself, so changes made
        // to it outside show up after a notify call.
        this.mList = list;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEnabled(int i) {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * 加载动画
     */
    private void addAnimate(SmartViewHolder holder, int position) {
        if (mOpenAnimationEnable) {
            // Only positions beyond the last animated one fade in, so scrolling back shows rows
            // without animating; e.g. after positions 0 to 5 have shown, attaching 3 again does
            // nothing.
            if (mLastPosition < position) {
                holder.itemView.setAlpha(0);
                holder.itemView.animate().alpha(1).start();
                mLastPosition = position;
            }
        }
    }

    /**
     * 绑定布局
     */
    @Override
    public SmartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SmartViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), mListener);
    }

    protected abstract void onBindViewHolder(SmartViewHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(SmartViewHolder holder, int position) {
        // A position past the end of the list binds a null item, so subclass binding must accept
        // null.
        T item = position < mList.size() ? mList.get(position) : null;
        onBindViewHolder(holder, item, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onViewAttachedToWindow(SmartViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This callback has no position argument, so the holder's layout position is used.
        addAnimate(holder, holder.getLayoutPosition());
    }

    public void setOpenAnimationEnable(boolean openAnimationEnable) {
        mOpenAnimationEnable = openAnimationEnable;
    }

    public BaseRecyclerAdapter<T> setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 刷新数据
     */
    public BaseRecyclerAdapter<T> refresh(Collection<T> list) {
        // The adapter's own list is kept as it is: clearing would empty the source before it is
        // added, and adding it to itself would show every row twice.
        if (mList != list) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
        notifyListDataSetChanged();
        // Resetting to -1 lets the new rows fade in again from the top.
        mLastPosition = -1;
        return this;
    }

    public void notifyChange(Collection<T> list) {
        // As in refresh, the adapter's own list is kept: clearing it first would empty the source.
        if (mList != list) {
            mList.clear();
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * getView 简单封装
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmartViewHolder holder;
        if (convertView != null) {
            holder = (SmartViewHolder) convertView.getTag();
        } else {
            int type = getItemViewType(position);
            holder = this.onCreateViewHolder(parent, type);
            convertView = holder.itemView;
            convertView.setTag(holder);
        }

        // The ListView path sets the holder's position itself before binding, then runs the same
        // bind and fade as the RecyclerView path.
        holder.setPosition(position);
        onBindViewHolder(holder, position);
        addAnimate(holder, position);
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    public void notifyListDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    /**
     * Notifies the attached observers that the underlying data is no longer valid
     * or available.
     */
    public void notifyDataSetInvalidated() {
        mDataSetObservable.notifyInvalidated();
    }

    @Override
    public boolean isEmpty() {
        // Goes through getCount, so a subclass override of getCount also changes isEmpty.
        return getCount() == 0;
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    public List<T> getmList() {
        return mList;
    }
}

/*
 * Popup that lists items collected by its Builder, preselects the first one and lets the caller
 * read the current choice after a confirm click. The private constructor inflates the content,
 * binds the list and confirm views, installs the adapter and then sizes the list. That order
 * matters because sizing reads the adapter. The adapter writes each new choice back through
 * setmSelectedItem.
 */
package com.mellevia.teacher.widgets.switchstudent;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellevia.teacher.R;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class SwitchTeacherPopWindow extends BasePopupWindow {

    private ListView mListView;
    private TextView mConfirmView;

    // 选中的Item Data
    private Object mSelectedItem;
    private View.OnClickListener mOnClickListener;

    public SwitchTeacherPopWindow(Context context) {
        super(context);
        setContentView(onCreateContentView());
    }

    private SwitchTeacherPopWindow(Context context, Builder builder) {
        this(context);
        mListView = findViewById(R.id.rv_students);
        mConfirmView = findViewById(R.id.tv_confirm);
        setAdapter(context, builder);
        setListViewHeight(mListView);

        setPopupGravity(Gravity.CENTER);
        setClipChildren(false);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_switch_account);
    }


    private void setAdapter(Context context, Builder builder) {
        // With no items, no adapter is set, so the list is not sized and getmSelectedItem returns
        // null.
        if (builder.getItemList() == null || builder.getItemList().size() == 0) {
            return;
        }
        SwitchTeacherListPopupAdapter adapter = new SwitchTeacherListPopupAdapter(context, this, builder.getItemList());
        // Selecting position 0 up front means a confirm without any tap yields the first item.
        adapter.setChecked(0);
        mListView.setAdapter(adapter);
    }

    public Object getmSelectedItem() {
        return mSelectedItem;
    }

    public void setmSelectedItem(Object mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
    }

    /**
     * Works only on a popup built through Builder, since the public constructor does not look up
     * the confirm view.
     */
    public void setOnConfirmClickListener(View.OnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
        mConfirmView.setOnClickListener(this.mOnClickListener);
    }

    private void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        LinearLayout.LayoutParams params = null;
        // Every row is taken to be as tall as the first. measure(0, 0) passes unspecified specs,
        // and the divider height is added per row.
        View listItem = listAdapter.getView(0, null, listView);
        listItem.measure(0, 0); // 计算子项View 的宽高
        int itemHeight = listItem.getMeasuredHeight() + listView.getDividerHeight();
        int count = listAdapter.getCount();
        // The list shows at most three rows. For example, a 120 px item plus a 2 px divider gives
        // 244 for two items and 366 for five.
        if (count <= 3) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * count); // 统计所有子项
        } else if (count > 3) {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight * 3); // 最多显示3项
        }
        listView.setLayoutParams(params);
    }

    public static class Builder {
        private List<Object> mItemList = new ArrayList<>();
        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * Items keep insertion order, and the adapter later receives this same list object.
         */
        public Builder addItem(Object item) {
            this.mItemList.add(item);
            return this;
        }

        public List<Object> getItemList() {
            return mItemList;
        }

        public SwitchTeacherPopWindow build() {
            return new SwitchTeacherPopWindow(mContext, this);
        }


    }

}

/*
 * Backs the teacher-switch popup's list, showing Teacher or TeacherType items with alternating row
 * colors and a single check icon. Tapping an icon records its position and pushes that item to the
 * owning popup through setmSelectedItem. It then redraws all rows so only the chosen one shows the
 * checked image. The item list is held by reference, not copied.
 */
package com.mellevia.teacher.widgets.switchstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.data.protocol.Teacher;
import com.mellevia.teacher.data.protocol.TeacherType;

import java.util.List;

public class SwitchTeacherListPopupAdapter extends BaseAdapter {

    /**
     * 当前选中的Item位置
     */
    private int checked = -1;
    private Context mContext;
    private LayoutInflater mInflater;
    private SwitchTeacherPopWindow mPopWindow;
    private List<Object> mItemList;

    public SwitchTeacherListPopupAdapter(Context context, SwitchTeacherPopWindow popWindow,
                                         List<Object> itemList) {
        mContext = context;
        mPopWindow = popWindow;
        mItemList = itemList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Needs a valid index, because getItem uses List.get, which throws for -1 or a position past
     * the end. The popup's selection is updated before any redraw.
     */
    public void setChecked(int checked) {
        this.checked = checked;
        mPopWindow.setmSelectedItem(getItem(checked));
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view;

        // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
        // there is no view to reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.pop_switch_account_item, parent,
                    false);
            holder.mStuLayout = view.findViewById(R.id.rl_student_layout);
            holder.mStuNameView = view.findViewById(R.id.tv_account_name);
            holder.mStuNumView = view.findViewById(R.id.tv_account_num);
            holder.mCheckView = view.findViewById(R.id.iv_account_check);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // Odd positions get white and even positions the other color, e.g. rows 0 and 2 use
        // color_f1faf6.
        if (position % 2 == 1) {
            holder.mStuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_ffffff));
        } else {
            holder.mStuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_f1faf6));
        }
        // Items of any other type leave the name text as it was, which on a recycled row is the
        // previous item's name.
        if (getItem(position) instanceof TeacherType) {
            TeacherType studentInfo = (TeacherType) getItem(position);
            holder.mStuNameView.setText(studentInfo.getName());
        } else if(getItem(position) instanceof Teacher) {
            Teacher studentInfo = (Teacher) getItem(position);
            holder.mStuNameView.setText(studentInfo.getTeaName());
        }

        // The listener is set anew on every bind so it captures this row's position. Only the
        // icon, not the whole row, changes the selection.
        holder.mCheckView.setOnClickListener(v -> {
            setChecked(position);
            notifyDataSetChanged();
        });
        // Both branches set the image because a recycled row may still show another row's state.
        if (checked == position) {
            holder.mCheckView.setImageResource(R.drawable.icon_student_checked);
        } else {
            holder.mCheckView.setImageResource(R.drawable.icon_student_unchecked);
        }

        return view;
    }

    class ViewHolder {
        public RelativeLayout mStuLayout;
        public TextView mStuNameView;
        public TextView mStuNumView;
        public ImageView mCheckView;
    }

}

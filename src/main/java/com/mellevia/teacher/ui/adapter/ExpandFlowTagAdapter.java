/*
 * Adapter for a flow of text tags whose items are either lesson entries (CurrChildBean) or
 * resource types (TypeBean). Tapping a lesson tag toggles it and posts an EventBus message telling
 * whether any lesson is still checked, carrying the group position. Tapping a type tag makes it
 * the only checked type and posts messages chosen by its position. Click handlers change the
 * checked flags on the beans in mDataList and then redraw, so selection state lives in the beans
 * and each view is rebuilt from them.
 */
package com.mellevia.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.ExpandListViewBean;
import com.mellevia.teacher.utils.MessageEvent;
import com.mellevia.teacher.widgets.tag.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExpandFlowTagAdapter<T> extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<T> mDataList;
    private boolean selectTag = false;
    /**
     * Sent with lesson tap events to say which group this adapter serves; set by onlyAddAllData
     * and 0 until then.
     */
    private int groupPosition = 0;

    public ExpandFlowTagAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    @Override
    public boolean isSelectedPosition(int position) {
        // Reports every even position (0, 2, 4 and so on) as initially selected, independent of
        // the beans' checked flags.
        return position%2 == 0;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each redraw
        // rebuilds every tag.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_evaluation2, null);
        TextView tvTag = view.findViewById(R.id.tv_tag);

        T bean = mDataList.get(position);

        if (bean instanceof ExpandListViewBean.ClassTypeBean.CurrChildBean){
            tvTag.setText("第" + ((ExpandListViewBean.ClassTypeBean.CurrChildBean) bean).getCurr_no() + "课");
        }else if(bean instanceof ExpandListViewBean.TypeBean){
            tvTag.setText(((ExpandListViewBean.TypeBean) bean).getRes_type_name());
        }

        if(bean instanceof ExpandListViewBean.ClassTypeBean.CurrChildBean){
            if (((ExpandListViewBean.ClassTypeBean.CurrChildBean) bean).getChecked()) {
                tvTag.setSelected(true);

            } else {
                tvTag.setSelected(false);
            }
        }

        if(bean instanceof ExpandListViewBean.TypeBean){
            if (((ExpandListViewBean.TypeBean) bean).getChecked()) {
                tvTag.setSelected(true);

            } else {
                tvTag.setSelected(false);
            }
        }

        if (bean instanceof ExpandListViewBean.ClassTypeBean.CurrChildBean){
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    selectTag = false;
                    // Every item is cast to CurrChildBean, so this handler expects a list of
                    // lessons only; it flips the tapped item and records whether any item ends up
                    // checked.
                    for (int i = 0 ;i < mDataList.size(); i++){
                        ExpandListViewBean.ClassTypeBean.CurrChildBean currChildBean = (ExpandListViewBean.ClassTypeBean.CurrChildBean) mDataList.get(i);

                        if (i == position){
                            if (currChildBean.getChecked()){
                                currChildBean.setChecked(false);

                            }else {
                                currChildBean.setChecked(true);
                            }
                        }

                        if(currChildBean.getChecked()){
                            selectTag = true;
                        }

                    }

                    // "position" is posted when at least one lesson stays checked and "position1"
                    // when the tap left none checked; both carry the group position as text.
                    if (selectTag){
                        EventBus.getDefault().post(new MessageEvent("position", String.valueOf(groupPosition)));
                    }else {
                        EventBus.getDefault().post(new MessageEvent("position1", String.valueOf(groupPosition)));
                    }

                    notifyDataSetChanged();
                }
            });
        }else if (bean instanceof ExpandListViewBean.TypeBean){
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped type ends up checked whether or not it already was and all others
                    // are unchecked, so exactly one type is selected after a tap, like radio
                    // buttons.
                    for (int i = 0 ;i < mDataList.size(); i++){

                        ExpandListViewBean.TypeBean typeBean = (ExpandListViewBean.TypeBean) mDataList.get(i);
                        if (i == position){
                            if (typeBean.getChecked()){
                                typeBean.setChecked(true);

                            }else {
                                typeBean.setChecked(true);
                            }


                            // Positions 0 and 1 post "beVisible" and 2 or more post "beClose";
                            // every position but 0 also posts "beGoneBottom". E.g. tapping
                            // position 1 sends beVisible, then beGoneBottom.
                            if (position > 1){
                                EventBus.getDefault().post(new MessageEvent("beClose", String.valueOf(position)));
                            }else {
                                EventBus.getDefault().post(new MessageEvent("beVisible", String.valueOf(position)));
                            }

                            if (position != 0){
                                EventBus.getDefault().post(new MessageEvent("beGoneBottom", String.valueOf(position)));
                            }

                        }else {
                            typeBean.setChecked(false);
                        }
                    }

                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    public void onlyAddAll(List<T> dataList) {
        // Appends without clearing, so calling this twice shows the items twice; clearAndAddAll
        // replaces them instead.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void onlyAddAllData(List<T> dataList, int groupPosition){
        mDataList.addAll(dataList);
        // The group position is stored before the redraw so later lesson taps report it.
        this.groupPosition = groupPosition;
        notifyDataSetChanged();
    }

    public void clearAndAddAll(List<T> dataList) {
        mDataList.clear();
        onlyAddAll(dataList);
    }

}

/*
 * Feeds a RecyclerView with a mixed list of class entries, empty placeholders and title rows. All
 * rows come from one list that the caller passes in and that the adapter keeps and reads directly.
 * The constructor also registers that same list as the only group of GroupRecyclerAdapter, under
 * the given key. For each position, getItemViewType picks a type from the item's runtime class,
 * and onCreateDefaultViewHolder inflates the matching layout. The two-argument onBindViewHolder
 * then casts the holder and the item to that type and fills them. Class rows show action buttons
 * according to their attendance type, and tapping them opens either a web attendance page or the
 * evaluation detail screen.
 */
package com.mellevia.teacher.widgets.calendar;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellevia.teacher.BuildConfig;
import com.mellevia.teacher.R;
import com.mellevia.teacher.bean.CommonEmptyData;
import com.mellevia.teacher.feture.common.CommonEmptyViewHolder;
import com.mellevia.teacher.feture.service.ui.ServiceClassData;
import com.mellevia.teacher.feture.service.ui.ServiceClassHolderList;
import com.mellevia.teacher.feture.service.ui.ServiceClassTitleHolder;
import com.mellevia.teacher.feture.service.ui.ServiceTitleData;
import com.mellevia.teacher.ui.activity.WebViewActivity;
import com.mellevia.teacher.ui.activity.evaluation.EvaluationDetailActivity;
import com.mellevia.teacher.utils.ToastUtils;
import com.mellevia.teacher.widgets.calendar.group.GroupRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The group key type is String, and the child type is Object because the list mixes
 * ServiceClassData, CommonEmptyData and title items.
 */
public class ArticleAdapter extends GroupRecyclerAdapter<String, Object> {


    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so getItemCount, getItemViewType and every bind
     * read whatever that list holds at the time of the call.
     */
    private List<Object> mDataList;

    public ArticleAdapter(Context context, List<Object> dataList, String group) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;


        // Wraps the whole list as one group keyed by group, so the base class holds exactly one
        // group whose children are mDataList; the LinkedHashMap keeps insertion order.
        LinkedHashMap<String, List<Object>> myDataMap = new LinkedHashMap<>();
        List<String> myGroupList = new ArrayList<>();
        myDataMap.put(group, mDataList);
        myGroupList.add(group);
        resetGroups(myDataMap, myGroupList);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cases mirror getItemViewType and onCreateDefaultViewHolder (1 class, 2 empty, 0
        // title), which is why each cast of the holder and the item matches the type of row
        // created for that position.
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1:
                ServiceClassHolderList classHolderList = (ServiceClassHolderList) holder;
                ServiceClassData classData = (ServiceClassData) mDataList.get(position);
                bindClassData(classHolderList, classData);
                break;
            case 2:
                CommonEmptyViewHolder emptyViewHolder = (CommonEmptyViewHolder) holder;
                CommonEmptyData emptyData = (CommonEmptyData) mDataList.get(position);
                bindEmptyData(emptyViewHolder, emptyData);
                break;
            case 0:
                ServiceClassTitleHolder titleHolder = (ServiceClassTitleHolder) holder;
                ServiceTitleData titleData = (ServiceTitleData) mDataList.get(position);
                bindTitle(titleHolder, titleData);
                break;
        }
    }

    private void bindClassData(ServiceClassHolderList classHolderList, final ServiceClassData classData) {
        classHolderList.tv_dayTime.setText(classData.getClass_start_time());
        // Shows lesson progress; for example, curr_no 3 and class_total_num 12 give 第3课/共12课
        // (lesson 3 of 12).
        classHolderList.tv_current_course.setText("第" + classData.getCurr_no() + "课/" + "共" + classData.getClass_total_num() + "课");
        classHolderList.tv_class_name.setText(classData.getClass_name());
        classHolderList.tv_schoolAddress.setText(classData.getClass_campus_name());
        classHolderList.tv_class_room_name.setText(classData.getClass_room_name());
        classHolderList.tv_class_stu_count.setText(classData.getClass_confirm_num() + "人");
        // Sets visibility from the attendance type; for example, type "3" shows the attendance and
        // evaluate buttons and hides sign-in and not-started.
        showBtnByActionType(classHolderList, classData.getApp_kq_type());


        // Listeners are reassigned on every bind, so a recycled holder's buttons act on the
        // classData bound now rather than on the row it showed before. Sign-in and view-attendance
        // open the same web page and differ only in the title they pass.
        classHolderList.action_sign_in_btn.setOnClickListener(v -> goToKaoqinDetailPage(classData, "签到"));
        classHolderList.action_not_start_btn.setOnClickListener(v -> {
            // Only shows a long toast saying attendance has not started; it does not navigate
            // anywhere.
            ToastUtils.INSTANCE.toastShowLong(mContext, "考勤未开始");
        });
        classHolderList.action_attendance_btn.setOnClickListener(v -> goToKaoqinDetailPage(classData, "查看考勤"));
        classHolderList.action_evaluate_btn.setOnClickListener(v -> {


            // The evaluation screen receives the class id, class number and lesson id under the
            // CLASS_ID, CLASS_NO and CURR_ID keys.
            Intent intent = new Intent(mContext, EvaluationDetailActivity.class);

            intent.putExtra("CLASS_ID", classData.getClass_id());
            intent.putExtra("CLASS_NO", classData.getClass_no());
            intent.putExtra("CURR_ID", classData.getCurr_id());

            mContext.startActivity(intent);
        });

    }

    private void goToKaoqinDetailPage(ServiceClassData classData, String btnName) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        StringBuffer url = new StringBuffer();
        // BuildConfig.IS_DEV_DEVICE picks the development or production host at build time. Values
        // are appended exactly as the getters return them, so classId 12 and currNo 3 yield
        // .../webapp/kaoqin/?classId=12&currNo=3&currId=...
        url.append((BuildConfig.IS_DEV_DEVICE ? "http://dev.example" : "http://app.example") + "/webapp/kaoqin/?");
        url.append("classId=" + classData.getClass_id());
        url.append("&currNo=" + classData.getCurr_no());
        url.append("&currId=" + classData.getCurr_id());
        url.append("&teacherName=" + classData.getClass_teacher_name());
        url.append("&teacherId=" + classData.getClass_teacher_id());
        // WebViewActivity receives the finished address under url and the label of the tapped
        // button under title.
        intent.putExtra("url", url.toString());
        intent.putExtra("title", btnName);
        mContext.startActivity(intent);
    }

    private void showBtnByActionType(ServiceClassHolderList classHolderList, String action_type) {
        // Only "1", "2" and "3" change anything; any other value leaves each button's visibility
        // as the holder last had it.
        switch (action_type) {
            case "1":
                classHolderList.action_sign_in_btn.setVisibility(View.VISIBLE);
                classHolderList.action_not_start_btn.setVisibility(View.GONE);
                classHolderList.action_attendance_btn.setVisibility(View.GONE);
                classHolderList.action_evaluate_btn.setVisibility(View.GONE);
                break;
            case "2":
                classHolderList.action_sign_in_btn.setVisibility(View.GONE);
                classHolderList.action_not_start_btn.setVisibility(View.VISIBLE);
                classHolderList.action_attendance_btn.setVisibility(View.GONE);
                classHolderList.action_evaluate_btn.setVisibility(View.GONE);
                break;
            case "3":
                classHolderList.action_sign_in_btn.setVisibility(View.GONE);
                classHolderList.action_not_start_btn.setVisibility(View.GONE);
                classHolderList.action_attendance_btn.setVisibility(View.VISIBLE);
                classHolderList.action_evaluate_btn.setVisibility(View.VISIBLE);
                break;
        }

    }

    private void bindEmptyData(CommonEmptyViewHolder emptyViewHolder, CommonEmptyData emptyData) {
        emptyViewHolder.bindData(emptyData);
    }

    private void bindTitle(ServiceClassTitleHolder itemHolder, ServiceTitleData titleData) {
        itemHolder.titleTextView.setText(titleData.getTitle());
    }

    @Override
    public int getItemCount() {
        // Counts only the list's items, so adapter positions map one-to-one onto mDataList indices
        // in every bind and type lookup.
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a class entry nor an empty placeholder, such as
        // ServiceTitleData, is treated as a title row (type 0).
        Object object = mDataList.get(position);
        if (object instanceof ServiceClassData) {
            return 1;
        } else if (object instanceof CommonEmptyData) {
            return 2;
        } else {
            return 0;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the title layout and 2 the empty layout; type 1 and any other value fall
        // through to the class layout. Inflating with attachToRoot false leaves attaching the row
        // to RecyclerView.
        if (viewType == 0) return new ServiceClassTitleHolder(
                mInflater.inflate(R.layout.item_class_service_title, parent, false));
        else if (viewType == 2) return new CommonEmptyViewHolder(
                mInflater.inflate(R.layout.item_common_empty, parent, false));
        else return new ServiceClassHolderList(
                    mInflater.inflate(R.layout.item_course, parent, false));
    }
}

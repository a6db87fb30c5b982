/*
 * Shows a popup for a teacher's evaluation of a student, made of a star rating, six fixed tag
 * labels in a three-column grid, and a free-text comment. With no existing evaluation the form can
 * be edited: tag clicks toggle selection, rating changes update the level text and the request's
 * star value, and Submit checks the input, fills an EvaluateReq and hands it to the listener. With
 * an existing evaluation, initData fills the same widgets from it, and the tags, text and rating
 * are locked. The evaluation field decides which mode applies and is read both when listeners are
 * set up and when a tag is clicked.
 */
package com.mellevia.teacher.widgets.popwindow;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.data.protocol.EvaluateReq;
import com.mellevia.teacher.data.protocol.EvaluationFlag;
import com.mellevia.teacher.data.protocol.StudentEvaluate;
import com.mellevia.teacher.ui.adapter.BaseRecyclerAdapter;
import com.mellevia.teacher.ui.adapter.SmartViewHolder;
import com.mellevia.teacher.utils.Base64Utils;
import com.mellevia.teacher.utils.ToastUtils;
import com.mellevia.teacher.widgets.MarginDecoration;
import com.mellevia.teacher.widgets.RatingBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 评价窗
 */
public class EvaluatePopWindow extends BasePopupWindow {

    /**
     * Each flag keeps its own selected state, and the grid reads that state to colour each tag.
     */
    private List<EvaluationFlag> labels = Arrays.asList(
            new EvaluationFlag(false, "成绩优异"),
            new EvaluationFlag(false, "理解力强"),
            new EvaluationFlag(false, "认真听讲"),
            new EvaluationFlag(false, "积极互动"),
            new EvaluationFlag(false, "思路清晰"),
            new EvaluationFlag(false, "继续努力"));
    /**
     * Holds the selected tag texts in the order they were clicked, and this order becomes the
     * order of the submitted string.
     */
    private List<String> selectedLabels = new ArrayList<>();
    private StringBuffer evaluationLabels = new StringBuffer();

    private StudentEvaluate evaluation;//学生评价
    private EvaluateReq evaluateReq;
    private RatingBarView ratingBarView;
    private TextView ratingLevel;
    private RecyclerView evaluationFlags;
    private EditText etTeacherEvaluation;
    private TextView tvCharCount, tvSubmit;
    private OnSubmitClickListener listener;

    public EvaluatePopWindow(Context context, StudentEvaluate evaluation) {
        super(context);
        setContentView(onCreateContentView());
        this.evaluation = evaluation;
        evaluateReq = new EvaluateReq();
        // Stars start at "5", so a form whose rating is never touched submits five stars.
        evaluateReq.setApp_student_stars("5");
        // initView must run before initListener, because initListener attaches to views that
        // initView looks up.
        initView();
        initListener();
    }

    public EvaluatePopWindow(Context context, StudentEvaluate evaluation, OnSubmitClickListener listener) {
        this(context, evaluation);
        this.listener = listener;
        // A null evaluation means a new form. The rating bar is set to the default stars, and each
        // rating change goes through showStarLabels so the request stays in sync with the bar.
        if (evaluation == null) {
            tvSubmit.setVisibility(View.VISIBLE);
            ratingBarView.setRating(Float.valueOf(evaluateReq.getApp_student_stars()));
            ratingBarView.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> showStarLabels(ratingBarView.getRating()));
        } else {
            // The read-only view hides Submit, disables the text and makes the rating bar
            // indicator-only before initData fills the widgets.
            tvSubmit.setVisibility(View.GONE);
            etTeacherEvaluation.setEnabled(false);
            ratingBarView.setIndicator(true);
            initData();
        }
    }

    private void initView() {
        ratingBarView = findViewById(R.id.rb_rating);
        ratingLevel = findViewById(R.id.tv_teacherStatus);
        evaluationFlags = findViewById(R.id.rv_default_evaluations);
        evaluationFlags.setLayoutManager(new GridLayoutManager(getContext(), 3));
        evaluationFlags.addItemDecoration(new MarginDecoration(15));
        // In edit mode, a tag click toggles both the flag's selected state and its text's
        // membership in selectedLabels, keyed by the label text. Then the whole grid rebinds to
        // redraw the colours.
        evaluationFlags.setAdapter(new BaseRecyclerAdapter<EvaluationFlag>(labels, R.layout.item_evaluation3, (view, parentView, position, id) -> {
            if (evaluation != null) {
                return;//无法编辑
            }
            if (selectedLabels.contains(labels.get(position).getEvaluation())) {
                labels.get(position).setSelected(false);
                selectedLabels.remove(labels.get(position).getEvaluation());
            } else {
                labels.get(position).setSelected(true);
                selectedLabels.add(labels.get(position).getEvaluation());
            }
            evaluationFlags.getAdapter().notifyDataSetChanged();
        }) {
            @Override
            protected void onBindViewHolder(SmartViewHolder holder, EvaluationFlag evaluationFlag, int position) {
                TextView tvFlag = (TextView) holder.findViewById(R.id.tv_flag);
                tvFlag.setText(evaluationFlag.getEvaluation());
                if (evaluationFlag.isSelected()) {
                    tvFlag.setBackgroundResource(R.drawable.shape_ellipse_solid_5ec799_2dp);
                    tvFlag.setTextColor(EvaluatePopWindow.this.getContext().getResources().getColor(R.color.color_11a665));
                } else {
                    tvFlag.setBackgroundResource(R.drawable.shape_ellipse_hollow_11a556_2dp);
                    tvFlag.setTextColor(EvaluatePopWindow.this.getContext().getResources().getColor(R.color.color_666666));
                }
            }
        });
        etTeacherEvaluation = findViewById(R.id.et_teacherEvaluation);
        tvCharCount = findViewById(R.id.tv_charCount);
        tvSubmit = findViewById(R.id.tvSubmit);
    }

    private void initListener() {
        if (evaluation == null) {
            etTeacherEvaluation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // At 100 or more characters a toast appears. The counter shows the current
                    // length, for example "37/100".
                    if (s.length() >= 100) {
                        ToastUtils.INSTANCE.toastShowShort(getContext(), "最多100个字哦~");
                    }
                    tvCharCount.setText(s.length() + "/100");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
        // The click listener is attached in both modes and calls the listener supplied by the
        // three-argument constructor.
        tvSubmit.setOnClickListener(view -> {
            // rebuild the label string on every click
            evaluationLabels.setLength(0);
            // Joins the tags with commas and no trailing comma. For example, tags A then B give
            // "A,B", and a single tag gives just its text.
            for (int i = 0; i < selectedLabels.size(); i++) {
                if (i == 0) {
                    evaluationLabels.append(selectedLabels.get(i));
                } else {
                    evaluationLabels.append("," + selectedLabels.get(i));
                }
            }
            // The tag string goes into the request before validation, so a rejected click still
            // leaves it updated.
            evaluateReq.setApp_student_evaluate(evaluationLabels.toString());
            // Checks run in a fixed order: at least one tag, then non-blank trimmed text, then a
            // star value other than "0". The first failure shows a toast and stops.
            if (selectedLabels.isEmpty()) {
                ToastUtils.INSTANCE.toastShowShort(getContext(), "请完善课程评价~");
                return;
            }
            String trim = etTeacherEvaluation.getText().toString().trim();
            if (trim == null || trim.isEmpty()) {
                ToastUtils.INSTANCE.toastShowShort(getContext(), "请完善课程评价~");
                return;
            }
            // The trimmed comment is Base64-encoded before it goes into the request.
            evaluateReq.setApp_student_evaluate_other(Base64Utils.INSTANCE.encode(trim));
            if (evaluateReq.getApp_student_stars().equals("0")) {
                ToastUtils.INSTANCE.toastShowShort(getContext(), "请完善课程评价~");
                return;
            }
            listener.onSubmitClick(view, evaluateReq);
        });
    }

    private void initData() {
        ratingBarView.setRating(Float.valueOf(evaluation.getApp_student_stars()));
        showStarLabels(Float.valueOf(evaluation.getApp_student_stars()));
        // Stored tags are matched against the fixed labels by exact text. Entries that match no
        // label are ignored, and selectedLabels stays empty because Submit is hidden in this mode.
        String[] split = evaluation.getApp_student_evaluate().split(",");
        for (int i = 0; i < split.length; i++) {
            for (EvaluationFlag flag : labels) {
                if (flag.getEvaluation().equals(split[i])) {
                    flag.setSelected(true);
                }
            }
        }
        String otherEvaluation = Base64Utils.INSTANCE.decode(evaluation.getApp_student_evaluate_other());
        etTeacherEvaluation.setText(otherEvaluation);
        // The counter is set only for a non-empty decoded comment and otherwise keeps its layout
        // text.
        if (!TextUtils.isEmpty(otherEvaluation)) {
            tvCharCount.setText(otherEvaluation.length() + "/100");
        }
    }

    private void showStarLabels(float rating) {
        // A rating of 0 is raised to one star on both the bar and the request. A value that
        // matches no branch, such as 2.5, changes neither the text nor the stars.
        if (rating == 0) {
            ratingLevel.setText("差评");
            ratingBarView.setRating(1);
            evaluateReq.setApp_student_stars("1");
        } else if (rating == 1) {
            ratingLevel.setText("差评");
            evaluateReq.setApp_student_stars("1");
        } else if (rating == 2) {
            ratingLevel.setText("一般");
            evaluateReq.setApp_student_stars("2");
        } else if (rating == 3) {
            ratingLevel.setText("满意");
            evaluateReq.setApp_student_stars("3");
        } else if (rating == 4) {
            ratingLevel.setText("很满意");
            evaluateReq.setApp_student_stars("4");
        } else if (rating == 5) {
            ratingLevel.setText("非常满意");
            evaluateReq.setApp_student_stars("5");
        }
    }

    /**
     * Receives the Submit view and the filled request once all checks pass.
     */
    public interface OnSubmitClickListener {
        void onSubmitClick(View view, EvaluateReq evaluateReq);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_evaluate);
    }
}

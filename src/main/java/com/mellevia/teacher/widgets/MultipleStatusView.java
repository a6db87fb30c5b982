/*
 * FrameLayout that wraps the children declared in XML and switches among four states: content, a
 * centred progress bar, an empty page and an error page. The progress bar and the status page are
 * added in code on the first show call, so every view that build() makes stays null until one of
 * the show methods runs. show() records the state and sets the visibility of every child.
 * showEmpty and showError then fill the shared status page with an image, a tip, a retry button
 * and, for the empty page only when asked, a network-settings button.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.ui.activity.NetworkSetupGuideActivity;
import com.mellevia.teacher.utils.DensityUtils;

/**
 * 多状态布局：包裹 XML 中的内容，在内容、加载中、空数据、错误之间切换。
 * 空数据/错误页由图片、提示文字、按钮（点击回调重试监听）和可选的"设置网络"按钮（打开网络设置指引）组成。
 */
public class MultipleStatusView extends FrameLayout {
    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    private int mViewStatus = STATUS_CONTENT;
    private ProgressBar mLoadingView;
    private LinearLayout mStatusLayout;
    private ImageView mImage;
    private TextView mTip, mButton, mSettingButton;
    private OnClickListener mRetryListener;

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 当前状态：0 内容，1 加载中，2 空数据（showEmpty），3 错误（showError） */
    public int getViewStatus() {
        return mViewStatus;
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        mRetryListener = listener;
    }

    public void showContent() {
        show(STATUS_CONTENT);
    }

    public void showLoading() {
        show(STATUS_LOADING);
    }

    public void showEmpty(@DrawableRes int imgRes, String tip, String btnText, boolean showNetworkSettingBtn) {
        // show runs first because it builds the status views that fill writes into.
        show(STATUS_EMPTY);
        fill(imgRes, tip, btnText, showNetworkSettingBtn);
    }

    public void showError(@DrawableRes int imgRes, String tip, String btnText) {
        show(STATUS_ERROR);
        fill(imgRes, tip, btnText, false);
    }

    private void fill(int imgRes, String tip, String btnText, boolean showNetworkSettingBtn) {
        mImage.setImageResource(imgRes);
        mTip.setText(tip);
        mButton.setText(btnText);
        // Null, empty or blank button text such as "  " hides the retry button.
        mButton.setVisibility(TextUtils.isEmpty(btnText) || TextUtils.isEmpty(btnText.trim()) ? GONE : VISIBLE);
        mSettingButton.setVisibility(showNetworkSettingBtn ? VISIBLE : GONE);
    }

    /** 内容子视图只在内容状态可见，加载视图与状态页按状态显示 */
    private void show(int status) {
        if (mStatusLayout == null) build();
        mViewStatus = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Any child that is neither the progress bar nor the status page counts as content, so
            // every XML child is visible only in the content state.
            boolean visible = child == mLoadingView ? status == STATUS_LOADING
                    : child == mStatusLayout ? status == STATUS_EMPTY || status == STATUS_ERROR
                    : status == STATUS_CONTENT;
            child.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void build() {
        Context context = getContext();
        mLoadingView = new ProgressBar(context);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mStatusLayout = new LinearLayout(context);
        mStatusLayout.setOrientation(LinearLayout.VERTICAL);
        mStatusLayout.setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mStatusLayout.addView(mImage);
        mTip = newText(context, 0xFF999999);
        mButton = newText(context, 0xFF70CAA3);
        // Fixed resource ids let findViewById with R.id.tipBtn or R.id.tipBtn2 return these
        // buttons.
        mButton.setId(R.id.tipBtn);
        // mRetryListener is read at click time, so a listener set after the page is built still
        // gets the click.
        mButton.setOnClickListener(v -> {
            if (mRetryListener != null) mRetryListener.onClick(v);
        });
        mSettingButton = newText(context, 0xFF70CAA3);
        mSettingButton.setText("设置网络");
        mSettingButton.setId(R.id.tipBtn2);
        mSettingButton.setOnClickListener(v -> context.startActivity(new Intent(context, NetworkSetupGuideActivity.class)));
        addView(mStatusLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private TextView newText(Context context, int color) {
        TextView text = new TextView(context);
        text.setTextColor(color);
        text.setTextSize(14);
        text.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(10);
        // No bottom padding: only 10 dp above and at the sides.
        text.setPadding(padding, padding, padding, 0);
        // Each text is added to mStatusLayout as it is made, so the call order sets the vertical
        // order: tip, retry button, then settings button.
        mStatusLayout.addView(text);
        return text;
    }
}

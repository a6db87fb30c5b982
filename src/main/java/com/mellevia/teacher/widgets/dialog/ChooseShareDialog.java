/*
 * Shows a share sheet whose five target rows and cancel text all report to one click listener. The
 * listener is given at construction. onCreate inflates pop_shape and makes a tap on the outer
 * share_pop_layout dismiss the dialog. It then stretches the window over the screen with bottom
 * gravity, finds the rows and attaches the listener to each. The copy row's visibility comes from
 * mCopyVisible, which a caller can change before the first show.
 */
package com.mellevia.teacher.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevia.teacher.R;

/**
 * 通用分享组件
 */

public class ChooseShareDialog extends Dialog {
    private Context context;
    private View view;

    /**
     * This constructor leaves itemsOnClick null, so onCreate attaches null to every row. The
     * two-argument constructor below supplies a real listener.
     */
    public ChooseShareDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    private LinearLayout ll_wxCircleFriends, ll_sendWxFriend, ll_QQFriend, ll_microblog, ll_copy;
    private TextView tv_cancelShare;
    private View.OnClickListener itemsOnClick;
    /**
     * Takes a View visibility constant such as VISIBLE or GONE. It is copied onto the copy row
     * once, in onCreate.
     */
    private int mCopyVisible = View.VISIBLE;

    public ChooseShareDialog(Context context, View.OnClickListener itemsOnClick) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
        this.itemsOnClick = itemsOnClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.pop_shape, null);
        RelativeLayout game_two_pop_layout = (RelativeLayout) view
                .findViewById(R.id.share_pop_layout);
        game_two_pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        ll_wxCircleFriends = (LinearLayout) view.findViewById(R.id.ll_wxCircleFriends);
        ll_sendWxFriend = (LinearLayout) view.findViewById(R.id.ll_sendWxFriend);
        ll_QQFriend = (LinearLayout) view.findViewById(R.id.ll_QQFriend);
        ll_microblog = (LinearLayout) view.findViewById(R.id.ll_microblog);
        ll_copy = (LinearLayout) view.findViewById(R.id.ll_copy);
        // The visibility is applied only here, so setCopyVisible has an effect only if called
        // before the first show.
        ll_copy.setVisibility(mCopyVisible);
        tv_cancelShare = (TextView) view.findViewById(R.id.tv_cancelShare);

        // The same listener serves every row and receives the tapped row's view.
        ll_wxCircleFriends.setOnClickListener(itemsOnClick);
        ll_sendWxFriend.setOnClickListener(itemsOnClick);
        ll_QQFriend.setOnClickListener(itemsOnClick);
        ll_microblog.setOnClickListener(itemsOnClick);
        ll_copy.setOnClickListener(itemsOnClick);
        tv_cancelShare.setOnClickListener(itemsOnClick);
    }

    /**
     * 记录复制按钮的可见性，默认 VISIBLE
     */
    public void setCopyVisible(int copyVisible) {
        mCopyVisible = copyVisible;
    }

}

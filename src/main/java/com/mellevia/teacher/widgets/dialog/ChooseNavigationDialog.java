/*
 * Lists the installed navigation apps in a bottom sheet, and one click listener supplied by the
 * caller handles every choice. onCreate inflates pop_navigation and makes a tap on the outer
 * layout dismiss the dialog. It docks the window at the bottom at full width and content height,
 * then wires the three app rows and the cancel row to the same listener. NavigationUtils.hasMap
 * supplies a list of names. A row is shown when an entry contains its package string, and a hint
 * is shown when the list is empty.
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
import android.widget.TextView;

import com.mellevia.teacher.R;
import com.mellevia.teacher.utils.NavigationUtils;

import java.util.List;

/**
 * 选择导航Dialog
 */

public class ChooseNavigationDialog extends Dialog {
    private Context context;
    private View view;

    public ChooseNavigationDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
    }

    private TextView tv_baidu, tv_gaode, tv_tencent, tv_hint, tv_cancel;
    private View.OnClickListener onClickListener;

    /**
     * Call this before the dialog is first shown. onCreate copies the listener onto the rows only
     * once, so a later call does not reach them. The one listener serves all four rows, and each
     * row passes its own view.
     */
    public ChooseNavigationDialog setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.pop_navigation, null);
        LinearLayout game_two_pop_layout = (LinearLayout) view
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
        // Height wraps the content, so the window covers only the sheet, and touches outside it
        // cancel the dialog.
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        tv_gaode = (TextView) view.findViewById(R.id.tv_gaode);
        tv_baidu = (TextView) view.findViewById(R.id.tv_baidu);
        tv_tencent = (TextView) view.findViewById(R.id.tv_tencent);
        tv_hint = (TextView) view.findViewById(R.id.tv_hint);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_gaode.setOnClickListener(onClickListener);
        tv_baidu.setOnClickListener(onClickListener);
        tv_tencent.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
        List<String> mapList = new NavigationUtils().hasMap(context);
        // The branches are exclusive for each entry, so an entry containing more than one package
        // string reveals only the first matching row. Rows with no matching entry keep the
        // visibility the layout gave them.
        for (int i = 0; i < mapList.size(); i++) {
            if (mapList.get(i).contains("com.autonavi.minimap")) {
                tv_gaode.setVisibility(View.VISIBLE);
            } else if (mapList.get(i).contains("com.baidu.BaiduMap")) {
                tv_baidu.setVisibility(View.VISIBLE);
            } else if (mapList.get(i).contains("com.tencent.map")) {
                tv_tencent.setVisibility(View.VISIBLE);
            }
        }
        // The hint shows only for an empty list. A non-empty list with no matching names leaves
        // the hint as the layout set it.
        if (mapList.size() == 0) {
            tv_hint.setVisibility(View.VISIBLE);
        }
    }

}

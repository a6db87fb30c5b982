/*
 * Shows a dialog with a single save action and a cancel action, built from the pop_down_video_img
 * layout and docked at the bottom of a window that fills the screen. The caller creates it, sets
 * listeners through the chaining setters, then shows it. onCreate inflates the view, finds the
 * three buttons and gives each a lambda that calls the matching stored listener when tapped. The
 * take-photo button is hidden, so only the pick and cancel listeners can be reached from the
 * screen.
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
import android.widget.TextView;

import com.mellevia.teacher.R;

/**
 * 保存到相册
 */

public class ChooseDownDialog extends Dialog {
    private Context context;
    private View view;

    public ChooseDownDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    /**
     * Looked up in onCreate, so these stay null until the dialog is first shown.
     */
    private TextView btn_takephoto, btn_pickphoto, btn_cancle;

    private OnTakePhotoClickListener takePhotoClickListener;

    private OnPickPhotoClickListener pickPhotoClickListener;

    private OnCancelClickListener cancelClickListener;

    /**
     * Each setter returns this so calls can be chained. The click lambdas read the field only when
     * a button is tapped, so a listener set after show still takes effect.
     */
    public ChooseDownDialog setOnPickPhotoClickListener(OnPickPhotoClickListener pickPhotoClickListener) {
        this.pickPhotoClickListener = pickPhotoClickListener;
        return this;
    }

    public ChooseDownDialog setOnTakePhotoClickListener(OnTakePhotoClickListener takePhotoClickListener) {
        this.takePhotoClickListener = takePhotoClickListener;
        return this;
    }

    public ChooseDownDialog setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.pop_down_video_img, null);
        this.setContentView(view);
        // Both the back key and a touch outside the content dismiss the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width and height both match the parent, so the window covers the screen.
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        btn_takephoto = (TextView) view.findViewById(R.id.btn_takephoto);
        btn_pickphoto = (TextView) view.findViewById(R.id.btn_pickphoto);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
        // The take-photo row keeps its click lambda but cannot be tapped while hidden. The pick
        // row is relabelled with the save-to-album text.
        btn_takephoto.setVisibility(View.GONE);
        btn_pickphoto.setText("保存到相册");
        btn_takephoto.setOnClickListener(view -> takePhotoClickListener.onClick());
        btn_pickphoto.setOnClickListener(view -> pickPhotoClickListener.onClick());
        btn_cancle.setOnClickListener(view -> cancelClickListener.onClick());
    }

    public interface OnTakePhotoClickListener {
        void onClick();
    }

    public interface OnPickPhotoClickListener {
        void onClick();
    }

    public interface OnCancelClickListener {
        void onClick();
    }
}

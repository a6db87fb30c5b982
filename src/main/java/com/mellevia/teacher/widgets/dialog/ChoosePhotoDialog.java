/*
 * Offers take-photo, pick-photo and cancel actions in a dialog docked at the bottom of a window
 * that covers the screen, inflated from pop_takephoto. The caller sets one listener for each
 * action through chaining setters, then shows the dialog. onCreate finds the three buttons and
 * gives each a lambda that calls its stored listener. The lambdas read the listener fields when a
 * button is tapped, not when they are attached.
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
 * 拍照或从相册选择
 */

public class ChoosePhotoDialog extends Dialog {
    private Context context;
    private View view;

    public ChoosePhotoDialog(Context context) {
        super(context, R.style.DialogBackgroundNull);
        this.context = context;
    }

    /**
     * Assigned in onCreate, so these stay null until the dialog is first shown.
     */
    private TextView btn_takephoto, btn_pickphoto, btn_cancle;

    private OnTakePhotoClickListener takePhotoClickListener;

    private OnPickPhotoClickListener pickPhotoClickListener;

    private OnCancelClickListener cancelClickListener;

    /**
     * Returns this for chaining. It may be called before or after show, because the click lambda
     * reads the field at tap time.
     */
    public ChoosePhotoDialog setOnPickPhotoClickListener(OnPickPhotoClickListener pickPhotoClickListener) {
        this.pickPhotoClickListener = pickPhotoClickListener;
        return this;
    }

    public ChoosePhotoDialog setOnTakePhotoClickListener(OnTakePhotoClickListener takePhotoClickListener) {
        this.takePhotoClickListener = takePhotoClickListener;
        return this;
    }

    public ChoosePhotoDialog setOnCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.pop_takephoto, null);
        this.setContentView(view);
        setCancelable(true);
        // Both the back key and a touch outside the content cancel the dialog.
        setCanceledOnTouchOutside(true);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Match-parent width and height make the window cover the whole screen.
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        btn_takephoto = (TextView) view.findViewById(R.id.btn_takephoto);
        btn_pickphoto = (TextView) view.findViewById(R.id.btn_pickphoto);
        btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);

        // All three buttons stay visible here, unlike the save dialog, which hides take-photo.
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

/*
 * Shows a dialog with caller-supplied text and a single button. Pressing the button runs the
 * optional OnClickListener and then closes the dialog.
 */
package com.example.liulei.housekeeping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.liulei.housekeeping.R;

public class ToastPermissionDialog extends Dialog{

    private Context context;
    private OnClickListener listener;
    private String text;
    private TextView remote_tv_content;



    public ToastPermissionDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Uses the mydialog2 style; text fills remote_tv_content, and listener may be null.
     */
    public ToastPermissionDialog(Context context, String text, OnClickListener listener) {
        super(context, R.style.mydialog2);
        this.context = context;
        this.text = text;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_remote_login);
        // With cancel disabled, the back key does not close the dialog, so the button is the only
        // way for the user to leave it.
        setCancelable(false);

        remote_tv_content = findViewById(R.id.remote_tv_content);
        remote_tv_content.setText(text);

        findViewById(R.id.remote_btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) listener.OnClick();

                dismiss();
            }
        });
    }

    public interface OnClickListener {
        public void OnClick();
    }
}

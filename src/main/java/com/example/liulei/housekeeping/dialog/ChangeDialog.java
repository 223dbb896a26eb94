/*
 * Shows a centred dialog with a text field and two buttons, and hands the typed text back to the
 * caller. The three-argument constructor stores two callbacks, and onCreate wires them to the
 * buttons. The confirm button passes the field's current text to RightListener, the cancel button
 * calls LeftListener, and each button then dismisses the dialog. Tapping the top layout dismisses
 * it without calling either callback.
 */
package com.example.liulei.housekeeping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.example.liulei.housekeeping.R;

public class ChangeDialog extends Dialog {


    private Context context;
    private LeftListener leftListener;
    private RightListener rightListener;
    private LinearLayout mydialog_lay;
    private EditText change_edit;
    private Button btn_ok, btn_quxiao;


    /**
     * Uses the mydialog2 style; either listener may be null, in which case its button only closes
     * the dialog.
     */
    public ChangeDialog(Context context, LeftListener leftListener, RightListener rightListener) {
        super(context, R.style.mydialog2);
        this.context = context;
        this.leftListener = leftListener;
        this.rightListener = rightListener;
    }

    /**
     * Leaves both listeners null and uses the default theme, so both buttons just close the
     * dialog.
     */
    public ChangeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        btn_ok = findViewById(R.id.dialog_change_btn_ok);
        change_edit = findViewById(R.id.dialog_change_edit);


        mydialog_lay = findViewById(R.id.dialog_change_lay_top);

        btn_quxiao = findViewById(R.id.dialog_change_btn_quxiao);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rightListener != null) {
                    // The text is read at click time, not when the dialog opens: typing "abc" and
                    // pressing confirm calls onClick2(v, "abc") and then dismisses.
                    rightListener.onClick2(v, change_edit.getText().toString());
                }
                dismiss();
            }
        });
        btn_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (leftListener != null) {
                    leftListener.onClick1(v);
                }
                dismiss();

            }
        });

        mydialog_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }


    public interface RightListener {
        public void onClick2(View v, String edit);
    }

    public interface LeftListener {
        public void onClick1(View v);
    }
}

/*
 * Shows a centred confirm dialog whose title, message and two button labels are all supplied by
 * the caller. The seven-argument constructor stores the texts and two callbacks, and onCreate
 * fills the views from them. The right-label button (btn_ok) calls RightListener and the
 * left-label button (btn_quxiao) calls LeftListener, each then dismissing the dialog. Tapping the
 * top layout dismisses it with no callback.
 */
package com.example.liulei.housekeeping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.liulei.housekeeping.R;

public class ToastDialog extends Dialog{


    private Context context;
    private String leftcontent;
    private String content;
    private String title;
    private String rightcontent;
    private LeftListener leftListener;
    private RightListener rightListener;
    private LinearLayout mydialog_lay;
    private TextView tv_content,tv_title;
    private Button btn_ok,btn_quxiao;



    /**
     * leftcontent labels btn_quxiao and rightcontent labels btn_ok. Either listener may be null,
     * which leaves that button able only to close the dialog.
     */
    public ToastDialog(Context context, String title, String content, String leftcontent
            , String rightcontent, LeftListener leftListener, RightListener rightListener) {
        super(context, R.style.mydialog2);
        this.context = context;
        this.leftcontent=leftcontent;
        this.content=content;
        this.title=title;
        this.rightcontent=rightcontent;
        this.leftListener = leftListener;
        this.rightListener=rightListener;
    }

    /**
     * Leaves every text and listener unset and uses the default theme; the title is then null, so
     * onCreate hides the title view.
     */
    public ToastDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        btn_ok= findViewById(R.id.btn_ok);
        tv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        mydialog_lay=findViewById(R.id.mydialog_lay_top);

        // The message is set unconditionally, unlike the title, so it has no hide rule of its own.
        tv_content.setText(content);
        // An empty or missing title hides the title view instead of leaving a blank row.
        if(title == null || title.equals("")){
            tv_title.setVisibility(View.GONE);
        }
        else {
            tv_title.setText(title);
        }
        btn_ok.setText(rightcontent);
        btn_quxiao= findViewById(R.id.btn_quxiao);
        btn_quxiao.setText(leftcontent);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(rightListener!=null){
                    // The callback runs before dismiss, so anything it opens starts while this
                    // dialog is still on screen.
                    rightListener.onClick2(v);
                }
                dismiss();
            }
        });
        btn_quxiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(leftListener!=null){
                    leftListener.onClick1(v);
                }
                dismiss();

            }
        });

        // Tapping the top layout counts as neither choice, so neither listener is notified.
        mydialog_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }



    public interface RightListener{
        public void onClick2(View v);
    }
    public interface LeftListener{
        public void onClick1(View v);
    }
}

/*
 * Offers a bottom sheet for sharing a web page link to WeChat, either to a chat or to the
 * timeline. The two-argument constructor stores the page URL, and onClick maps each option's view
 * id to shareWechat with a flag that chooses the scene. shareWechat builds a webpage message from
 * that URL plus a title and description taken from string resources, then sends it through the
 * app-wide API returned by Myapplication.getWxApi(). The dismiss row closes the sheet, while the
 * two share options leave it open.
 */
package com.example.liulei.housekeeping.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.example.liulei.housekeeping.Myapplication;
import com.example.liulei.housekeeping.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class ShareDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private String share_SiteUrl;
    String title;
    String content;
    String img_url;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * share_SiteUrl becomes the webpageUrl of every message sent; the single-argument constructor
     * leaves it unset.
     */
    public ShareDialog(Context context,String share_SiteUrl) {
        super(context, R.style.mydialog2);
        this.context = context;
        this.share_SiteUrl = share_SiteUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // The sheet is full width and as tall as its content, pinned to the bottom edge, and
        // closes when the user touches outside it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.dialog_share_tv_space).setOnClickListener(this);
        findViewById(R.id.dialog_share_tv_wechat).setOnClickListener(this);
        findViewById(R.id.dialog_share_dismiss).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_share_dismiss:
                dismiss();
                break;
            case R.id.dialog_share_tv_space:
                shareWechat(false);
                break;
            case R.id.dialog_share_tv_wechat:
                shareWechat(true);
                break;
        }
    }

    /**
     * isSession true targets WXSceneSession (a chat), and false targets WXSceneTimeline.
     */
    public void shareWechat(Boolean isSession) {

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = share_SiteUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);

        msg.title = context.getString(R.string.share_title);
        msg.description = context.getString(R.string.share_description);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = isSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;//发送到聊天界面和朋友圈

        // 调用api接口发送数据到微信
        Myapplication.getWxApi().sendReq(req);

    }


    /**
     * Builds a per-request transaction tag by appending the current time in milliseconds to the
     * type. For example, type "webpage" at 1234 ms gives "webpage1234", and a null type gives just
     * "1234".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type+ System.currentTimeMillis();
    }

    public interface OnClickListener{
        public void OnClick(int index);
    }
}

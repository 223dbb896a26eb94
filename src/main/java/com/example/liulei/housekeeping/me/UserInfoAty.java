/*
 * Profile editor: it loads the user's area, nickname and avatar, lets the user pick and crop a new
 * square avatar, and saves all three. RequestData sends the info request through the User client
 * that Initialize created. onComplete and onError tell replies apart by the request URL's suffix.
 * The picked image is kept only as a base64 data URL in memory until the save button sends it; a
 * successful save closes the screen with result code 2001.
 */
package com.example.liulei.housekeeping.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;

import com.bumptech.glide.Glide;
import com.example.liulei.housekeeping.Myapplication;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.Base64BitmapUtil;
import com.example.liulei.housekeeping.Tools.GlideCircleTransform;
import com.example.liulei.housekeeping.Tools.ProtocolConst;
import com.example.liulei.housekeeping.base.BaseAty;
import com.example.liulei.housekeeping.http.User;
import com.yalantis.ucrop.model.AspectRatio;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAty extends BaseAty {

    @BindView(R.id.title_tv)
    public TextView title_tv;

    @BindView(R.id.textView8)
    public EditText user_area;

    @BindView(R.id.textView9)
    public EditText user_nickname;

    @BindView(R.id.imageView2)
    public ImageView avatar;

    @BindView(R.id.title_right_tv)
    public TextView titleRight;


    private User user;
    /**
     * Set only after a crop succeeds; while null, the save sends an empty string, so the area and
     * nickname can be saved without a new picture.
     */
    private String base64Image;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void Initialize() {
        title_tv.setText("个人信息");
        titleRight.setText("保存");
        user = new User();
        showProgressDialog();
    }

    @Override
    protected int GetLayoutResId() {
        return R.layout.activity_user_info_aty;
    }

    @Override
    protected void RequestData() {
        // Depends on user having been created in Initialize; replies come back through onComplete
        // and onError.
        user.userInfo(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onComplete(final String requestUrl, final String jsonStr) {
        super.onComplete(requestUrl, jsonStr);

        // The callback may arrive off the UI thread, so view updates and finish are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Suffix matching dispatches each reply to its own handler; only the info
                    // reply is parsed here, so the update reply's body is never read.
                    if(requestUrl.endsWith(ProtocolConst.userInfo)) {
                        updateUi(new JSONObject(jsonStr));
                    }

                    if(requestUrl.endsWith(ProtocolConst.userUpateInfo)) {

                        // 2001 is the result the caller receives after a successful save.
                        setResult(2001);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    void updateUi(JSONObject object) throws JSONException{

        user_area.setText(object.getString("area"));
        user_nickname.setText(object.getString("nickname"));

        // The header value is a path appended to the image_url resource; the image is drawn as a
        // bitmap in a circle, with a default picture while it loads.
        Glide.with(this).load(Myapplication.application.getString(R.string.image_url) + object.getString("header"))
                .asBitmap().transform(new GlideCircleTransform(this)).placeholder(R.drawable.me_hp_pic).into(avatar);
    }

    @Override
    public void onError(String requestUrl, String error) {
        super.onError(requestUrl, error);

        // Only these two URLs produce a message; any other failed request shows nothing here.
        if(requestUrl.endsWith(ProtocolConst.userInfo)) {
            showToast("获取用户信息失败");
        } else if(requestUrl.endsWith(ProtocolConst.userUpateInfo)) {
            showToast("保存用户信息失败");
        }
    }

    @OnClick({R.id.imageView2,R.id.title_right_tv})
    void onClick(View view) {

        if (view.getId() == R.id.imageView2) {

            // The crop result reaches this screen through this listener, which is registered again
            // on every avatar tap before the gallery opens.
            RxGalleryListener.getInstance().setRadioImageCheckedListener(new IRadioImageCheckedListener() {
                @Override
                public void cropAfter(Object t) {

                    if (t == null)
                        return;

                    // t is treated as the cropped file's path; the bitmap is both shown at once
                    // and kept for upload.
                    Bitmap bm = BitmapFactory.decodeFile(t.toString());
                    avatar.setImageBitmap(bm);

                    // Prefixes the encoded bitmap with a data URL header so the save request
                    // carries a complete image value.
                    base64Image = "data:image/jpg;base64," + Base64BitmapUtil.bitmapToBase64(bm);
                }

                @Override
                public boolean isActivityFinish() {
                    return true;
                }
            });

            // A 1:1 ratio makes the crop square to match the circular avatar.
            AspectRatio ratio = new AspectRatio("1:1", 1, 1);
            RxGalleryFinal.with(this)
                    .image()
                    .radio()
                    .crop()
                    .imageLoader(ImageLoaderType.GLIDE)
                    .cropAspectRatioOptions(0 , ratio)
                    .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                        @Override
                        protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) {

                        }
                    })
                    .openGallery();
        }

        if (view.getId() == R.id.title_right_tv) {

            showProgressDialog();

            // Sends the current field text as typed; progress is shown until onComplete or onError
            // runs.
            user.userInfoUpdate(base64Image== null ? "" : base64Image,
                    user_area.getText().toString(),
                    user_nickname.getText().toString(), this);
        }
    }
}

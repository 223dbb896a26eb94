/*
 * Profile tab: sizes its top header to a 2:1 box from the screen width and sends each menu tap to
 * the matching screen. Every tap first checks Config.isLogin() and opens LoginAty instead when the
 * user is not logged in. mWidth is filled in Initialize and read by init from onActivityCreated.
 */
package com.example.liulei.housekeeping.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.Tools.ScreenUtils;
import com.example.liulei.housekeeping.base.BaseFragment;
import com.example.liulei.housekeeping.login.LoginAty;

/**
 * 我的
 */

public class MeFgt extends BaseFragment {
    @BindView(R.id.me_re_top)
    public RelativeLayout me_re_top;

    /**
     * Screen width in pixels from ScreenUtils; 0 until Initialize runs.
     */
    private int mWidth;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The translucent status flag exists from API 19, so older versions skip it; it applies to
        // the whole host activity window, not just this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        init();
    }

    @Override
    protected void Initialize() {
        mWidth = ScreenUtils.getScreenWidth(getActivity());
    }

    @Override
    protected void RequestData() {

    }

    @Override
    protected int GetLayoutResId() {
        return R.layout.fgt_me;
    }

    public void init() {
        // The header is full width and half as tall, e.g. a 1080-pixel screen gives 1080×540;
        // LinearLayout params assume the parent is a LinearLayout.
        me_re_top.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth / 2));
    }


    @OnClick({R.id.me_hp_img, R.id.me_member_tv, R.id.me_address_tv, R.id.me_myorder_tv, R.id.me_coupon_tv, R.id.me_change_data_tv, R.id.me_setting_tv, R.id.me_help_tv, R.id.me_collect_tv})
    public void Onclick(View view) {
        if (!Config.isLogin()) {
            //没有登录
            startActivity(new Intent(getActivity(), LoginAty.class));
            return;
        }
        switch (view.getId()) {
            case R.id.me_address_tv://收货地址
                startActivity(new Intent(getActivity(), AddressAty.class));
                break;
            case R.id.me_collect_tv://我的收藏
                startActivity(new Intent(getActivity(), CollectAty.class));
                break;
            case R.id.me_setting_tv://设置
                startActivity(new Intent(getActivity(), SettingAty.class));
                break;
            case R.id.me_help_tv://帮助
                startActivity(new Intent(getActivity(), HelpAty.class));
                break;
            case R.id.me_hp_img://个人信息
            // The avatar and the member label open the same screen.
            case R.id.me_member_tv:
                startActivity(new Intent(getActivity(), MemberAty.class));
                break;
            case R.id.me_myorder_tv://我的订单
                startActivity(new Intent(getActivity(), MyOrderAty.class));
                break;
            case R.id.me_coupon_tv://优惠券
                startActivity(new Intent(getActivity(), CouponAty.class));
                break;
            case R.id.me_change_data_tv://编辑个人信息
                // Request code 2 delivers the result to this fragment's onActivityResult.
                startActivityForResult(new Intent(getActivity(), ChangeDataAty.class), 2);
                break;
        }
    }

}

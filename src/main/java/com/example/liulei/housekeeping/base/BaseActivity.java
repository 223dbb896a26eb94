/*
 * Base for activities that share one shell layout. onCreate sets activity_base_aty, registers with
 * AppManager, and inflates the subclass layout from GetLayoutResId into base_frame. It then binds
 * ButterKnife, creates the progress dialog, and calls Initialize and RequestData in that order. As
 * an ApiListener, its default callbacks close the progress dialog; on errors they either send the
 * user to login or toast the server message. addFragment switches among fragments in one
 * container, tracking those it has added so each is added once and afterwards only shown.
 */
package com.example.liulei.housekeeping.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.liulei.housekeeping.HttpUtils.ApiListener;
import com.example.liulei.housekeeping.Myapplication;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.AppManager;
import com.example.liulei.housekeeping.Tools.Config;
import com.example.liulei.housekeeping.login.LoginAty;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建activity基类
 */

public abstract class BaseActivity extends AppCompatActivity implements ApiListener {

    /**
     * Cast from getApplication in onCreate before Initialize runs, so subclasses can use it from
     * Initialize onward.
     */
    protected Myapplication application;

    public ProgressDialog mDialog;

    private FrameLayout base_frame;
    /**
     * Fragments added through addFragment, compared by reference; every entry is hidden before the
     * target fragment is shown.
     */
    private ArrayList<Fragment> list=new ArrayList<>();
    private ImageView progress_img_icon;


    //初始化布局文件
    protected abstract int GetLayoutResId();

    //初始化控制器:初始化控件，添加监听
    protected abstract void Initialize();

    //获取Fragment容器Id
    protected  int GetFrameLayoutResId(){
        // 0 means no container; subclasses that call addFragment need to return their real
        // container id.
        return 0;
    }

    //网络请求，为空方法即是无网络请求的页面
    protected abstract void RequestData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_aty);
        AppManager.getInstance().addActivity(this);

        application = (Myapplication) getApplication();

        // base_frame has to be found before setBasicContentView adds the subclass layout to it.
        initcontent();

        setBasicContentView(GetLayoutResId());
        // Binding runs after the subclass layout is inside base_frame, so annotated views can be
        // resolved.
        ButterKnife.bind(this);
        // Created before Initialize and RequestData, so both can already call showProgressDialog.
        mDialog = new ProgressDialog(this, R.style.mydialog2);

        //初始化控制器:初始化控件，添加监听
        Initialize();
        RequestData();
    }


    private void initcontent() {

        base_frame = findViewById(R.id.base_frame);

    }


    //将子类以layoutid加载的视图添加到base_frame中
    private void setBasicContentView(int layoutid) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout params are set explicitly to fill base_frame.
        View v = inflater.inflate(layoutid, null);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        base_frame.addView(v);

    }

    public void showProgressDialog() {

        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                Log.e("为什么", "dialog___显示");
                mDialog.show();
                // The public_dialog layout replaces the dialog's content each time it is shown; a
                // dialog that is already showing is left alone.
                mDialog.setContentView(R.layout.public_dialog);
            }
        }
    }

    public void dismissProgressDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * 添加Fragment
     * 隐藏当前Fragment，添加目标Fragment并显示
     */
    protected void addFragment(Fragment content) {
        if (content == null) return;
        int frameId = GetFrameLayoutResId();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!list.isEmpty()) {
            for (Fragment fragment : list) {
                transaction.hide(fragment);
            }
        }
        // An already tracked fragment stays in the hidden pass and is then shown, keeping its
        // existing instance. A new one is recorded and added to the frameId container.
        if (isAdded(content)) {
            for (Fragment fragment : list) {
                transaction.hide(fragment);
            }
            Log.e("数量11",list.size()+"------");
            transaction.show(content).commit();
        } else {
            addFragmentList(content);
            Log.e("数量22",list.size()+"------");
            transaction.add(frameId, content).commit();

        }
        Log.e("数量",list.size()+"------");


    }

    public void addFragmentList(Fragment fragment) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Duplicates are skipped, so the same instance appears at most once in list.
        if (!isAdded(fragment)) {
            list.add(fragment);
        }
    }

    public boolean isAdded(Fragment fragment) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Reference equality: two separate instances of the same Fragment class count as
        // different.
        for (Fragment added : list) {
            if (fragment == added) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onComplete(String api, String response) {
        dismissProgressDialog();
        Log.e("数据",response);
    }

    @Override
    public void onError(String api, String response) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Server code "-8" clears the stored login state and opens LoginAty; any other code
            // shows the msg field. A response that is not JSON only prints the stack trace, after
            // the dialog has been closed.
            if (jsonObject.optString("code").equals("-8")) {
                Config.setLoginState(false);//设置未登录状态
                startActivity(new Intent(BaseActivity.this, LoginAty.class));
            } else {
                Toast.makeText(this, jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void showToast(String tis) {
        Toast.makeText(this, tis, Toast.LENGTH_LONG).show();
    }

}

/*
 * Base for fragments that wrap their own layout in the shared fragment_base shell. onCreateView
 * inflates the shell, places the subclass layout from GetLayoutResId in base_content, and binds
 * ButterKnife to it. onActivityCreated then sets application, calls Initialize, creates the
 * progress dialog and finally calls RequestData. As an ApiListener it closes the dialog on every
 * response. On errors it either opens the login screen or toasts the server's msg.
 */
package com.example.liulei.housekeeping.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.liulei.housekeeping.HttpUtils.ApiListener;
import com.example.liulei.housekeeping.Myapplication;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.login.LoginAty;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment基类
 */

public abstract class BaseFragment extends Fragment implements ApiListener {
    /**
     * base_content container holding the subclass layout; assigned in onCreateView.
     */
    private FrameLayout content;
    /**
     * Null until onActivityCreated creates it after Initialize, so show and dismiss calls made
     * from Initialize do nothing.
     */
    private ProgressDialog mDialog;
    protected Myapplication application;

    //网络请求
    protected abstract void RequestData();

    //初始化控件，添加监听
    protected abstract void Initialize();

    //设置Fragment视图
    protected abstract int GetLayoutResId();



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        initcontent(view);
        setBasicContentView(GetLayoutResId());
        // Bound against the container after the subclass layout is added, so annotated views
        // resolve.
        ButterKnife.bind(this, content);
        return content;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so getActivity is non-null here.
        application= (Myapplication) getActivity().getApplication();
        Initialize();
        // Created after Initialize but before RequestData, so requests started there can show it.
        mDialog=new ProgressDialog(getActivity(),R.style.mydialog2);
        RequestData();
    }

    private void initcontent(View view) {
        content = view.findViewById(R.id.base_content);
        // Setting a listener, even null, marks the container clickable, so touches on its empty
        // areas stop here instead of reaching views underneath.
        content.setOnClickListener(null);
    }

    private void setBasicContentView(int layoutid) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, hence the explicit fill-parent params.
        View v = inflater.inflate(layoutid, null);
        v.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        content.addView(v);


    }

    @Override
    public void onComplete(String api, String response) {
        Log.e("complete",response);
        dismissProgressDialog();
    }

    @Override
    public void onError(String api, String error) {
        dismissProgressDialog();

        try {
            Log.e("response",error);
            JSONObject jsonObject = new JSONObject(error);
            // Code "-8" only opens LoginAty; unlike BaseActivity, the stored login state is not
            // changed here. Non-JSON errors just print a stack trace.
            if (jsonObject.optString("code").equals("-8")){
                startActivity(new Intent(getActivity(), LoginAty.class));
            }else {
                Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public void showProgressDialog() {
        // Requires an attached fragment; nothing is shown while the host activity is finishing.
        if (getActivity().isFinishing())
            return;

        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                Log.e("为什么", "dialog___显示");
                mDialog.show();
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

    public void showToast(String tis){
        Toast.makeText(getActivity(), tis, Toast.LENGTH_LONG).show();
    }
}

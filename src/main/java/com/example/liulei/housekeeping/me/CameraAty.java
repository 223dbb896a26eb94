/*
 * Shows a small chooser for getting a picture, either taking a photo or picking one from the
 * gallery, and hands the chosen image back to the caller as a File under the "file" extra. Taking
 * a photo first fixes a timestamped target file, passes its URI to the camera app, and on return
 * checks that the file exists before replying. Picking converts the returned content URI to a
 * filesystem path through MiPictureHelper. The target path is saved and restored across recreation
 * so the camera result still finds it, and the CompressionListener callbacks return a compressed
 * file the same way.
 */
package com.example.liulei.housekeeping.me;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.CompressionListener;
import com.example.liulei.housekeeping.Tools.FileManager;
import com.example.liulei.housekeeping.Tools.MiPictureHelper;
import com.example.liulei.housekeeping.base.BaseAty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 照相的dialog
 */

public class CameraAty extends BaseAty implements CompressionListener {
    private static final int PICK_PHOTO = 2;//相册
    private static final int TAKE_PICTURE = 1;//照相
    /**
     * Camera output target; set in onCreate on a fresh start and rebuilt from the saved path in
     * onRestoreInstanceState after recreation.
     */
    private File file;//图片的路径
    private Uri photoURI;
    private ArrayList<File> list;
    /**
     * The intent that launched this activity, reused as the result intent, so the caller's own
     * extras come back alongside "file".
     */
    private Intent resultIntent;
    @BindView(R.id.dialog_tv1)
    public TextView dialog_tv1;
    @BindView(R.id.dialog_tv2)
    public TextView dialog_tv2;

    @Override
    protected void Initialize() {
        resultIntent=getIntent();
    }

    @Override
    protected int GetLayoutResId() {
        return R.layout.dialog_jus_type;
    }

    @Override
    protected void RequestData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog_tv1.setText("拍照");
        dialog_tv2.setText("相册");
        if (savedInstanceState == null) {//当屏幕旋转的时候，这个变量不再为空
            File myPath = new File(FileManager.getCompressFilePath());
            if (!myPath.exists()) myPath.mkdirs();
            // Names the file by the current time in milliseconds, e.g. 1234567 gives <compress
            // dir>1234567.jpg; a recreated activity skips this so it keeps the path the camera is
            // writing to.
            file = new File(FileManager.getCompressFilePath() + System.currentTimeMillis() + ".jpg");
        }

    }

    @OnClick({R.id.dialog_tv1, R.id.dialog_tv2, R.id.dialog_tv3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv1:
                // Needs mounted external storage; otherwise only a toast is shown and no camera is
                // started.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (!file.exists()) {//不存在文件,创建
                        File myPath = new File(FileManager.getSaveFilePath());
                        if (!myPath.exists()) myPath.mkdirs();
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(this, "照片创建失败!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Log.e("Camera", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.N");
                        photoURI = FileProvider.getUriForFile(this, "housekeeping.provider", file);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        photoURI = Uri.fromFile(file);
                    }
                    //设置uri之后返回的是原图,不设置返回的是缩略图
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(intent, TAKE_PICTURE);
                    break;
                } else {
                    Toast.makeText(this, "sdcard无效或没有插入!", Toast.LENGTH_LONG).show();
                    break;
                }

            case R.id.dialog_tv2:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);//相册
                break;
            // Cancel: finishing without setResult leaves the caller with RESULT_CANCELED.
            case R.id.dialog_tv3:
                finish();
                break;
        }
    }

    public void photo() {
        Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(getImageByCamera, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case TAKE_PICTURE:// 拍照
                // The caller gets a reply only when the camera reports OK and the target file
                // exists; otherwise this chooser stays open.
                if (resultCode == RESULT_OK) {
                    Log.e("转屏", "我现在执行的是正常的拍照操作" + file.getAbsolutePath() + "--" + file.exists());
                    if (file != null && file.exists()) {//不为空且文件存在
                        if (!FileManager.hasSDCard()) {
                            Toast.makeText(this, "未找到存储卡,无法存储照片", Toast.LENGTH_LONG).show();
                            return;
                        }
                        resultIntent.putExtra("file", file);
                        setResult(RESULT_OK, resultIntent);
                        this.finish();
                    }
                }
                break;
            case PICK_PHOTO:// 相册
                // The break sits inside the if, so a cancelled pick falls through to default and
                // changes nothing.
                if (resultCode == RESULT_OK) {

                    Uri uri = intent.getData();
                    Log.e("图片路径 ", uri + "---");
                    resultIntent.putExtra("file", new File(getRealPathFromURI(uri)));
                    setResult(RESULT_OK, resultIntent);
                    this.finish();
                    break;
                }
            default:
                break;
        }

    }

    /**
     * 将URI转换为真实的地址
     * uri  content://media/extenral/images/media/8329
     */
    public String getRealPathFromURI(Uri contentUri) {
        return MiPictureHelper.getPath(this, contentUri);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("转屏", "我现在执行的是转屏的操作");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {//当屏幕转动的时候该回调方法执行
        Log.e("转屏", "这里处理的是数据的存储");
        // Persists only the path; onRestoreInstanceState reads it back under the same key.
        outState.putString("file", file.getAbsolutePath());//图片路径
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.e("转屏", "这里处理的是数据的恢复");
        file = new File(savedInstanceState.getString("file"));
    }

    @Override
    protected void onPause() {
        // Plays anim_out as the exit animation, with no enter animation.
        this.overridePendingTransition(0, R.anim.anim_out);
        super.onPause();
    }

    /**
     * Compression finished: hides the progress dialog and returns the compressed file to the
     * caller the same way the camera path does.
     */
    @Override
    public void Success(File file) {
        dismissProgressDialog();
        resultIntent.putExtra("file", file);
        setResult(RESULT_OK, resultIntent);
        this.finish();
    }

    @Override
    public void Start() {
        showProgressDialog();
    }

    @Override
    public void Error(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }
}

// Stand-in for RxGalleryFinal: lists the jpg/png files in the device's picture storage, newest first,
// in a dialog where the user picks one (radio) or up to maxSize (multiple). A radio pick with crop is
// centre-cropped to the asked aspect ratio into the cache dir and its path goes to the
// RxGalleryListener; the result event goes to the subscriber.
package cn.finalteam.rxgalleryfinal;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;

import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RxGalleryFinal {
    private final Context context;
    private boolean multiple;
    private boolean crop;
    private int maxSize = 1;
    private AspectRatio ratio;
    private RxBusResultDisposable disposable;

    private RxGalleryFinal(Context context) { this.context = context; }

    public static RxGalleryFinal with(Context context) { return new RxGalleryFinal(context); }

    /**
     * In this stub the call does nothing, and only jpg and png files are ever listed. In the
     * library it chooses image picking rather than video.
     */
    public RxGalleryFinal image() { return this; }

    public RxGalleryFinal radio() { multiple = false; return this; }

    public RxGalleryFinal multiple() { multiple = true; return this; }

    public RxGalleryFinal maxSize(int maxSize) { this.maxSize = maxSize; return this; }

    public RxGalleryFinal crop() { crop = true; return this; }

    public RxGalleryFinal cropAspectRatioOptions(int defaultIndex, AspectRatio... ratios) { ratio = ratios[defaultIndex]; return this; }

    /**
     * This stub ignores the loader type and shows only file names. The library uses the type to
     * load the thumbnails in its gallery.
     */
    public RxGalleryFinal imageLoader(ImageLoaderType type) { return this; }

    public RxGalleryFinal subscribe(RxBusResultDisposable<?> disposable) { this.disposable = disposable; return this; }

    public void openGallery() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpe?g|png)"));
        if (files == null || files.length == 0) {
            Toast.makeText(context, "相册中没有图片", Toast.LENGTH_SHORT).show();
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) names[i] = files[i].getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!multiple) {
            builder.setTitle("选择图片").setItems(names, (d, which) -> picked(Arrays.asList(files[which]))).show();
            return;
        }
        boolean[] checked = new boolean[files.length];
        builder.setTitle("选择图片（最多" + maxSize + "张）")
                .setMultiChoiceItems(names, checked, (d, which, isChecked) -> {
                    int n = 0;
                    for (boolean c : checked) if (c) n++;
                    if (n > maxSize) {
                        checked[which] = false;
                        ((AlertDialog) d).getListView().setItemChecked(which, false);
                    }
                })
                .setPositiveButton("确定", (d, w) -> {
                    List<File> list = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) if (checked[i]) list.add(files[i]);
                    picked(list);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @SuppressWarnings("unchecked")
    private void picked(List<File> files) {
        if (multiple) {
            List<MediaBean> beans = new ArrayList<>();
            for (File f : files) beans.add(new MediaBean(f.getPath()));
            disposable.onNext(new ImageMultipleResultEvent(beans));
            return;
        }
        if (crop) {
            RxGalleryListener.getInstance().getRadioImageCheckedListener().cropAfter(crop(files.get(0)));
        }
        disposable.onNext(new ImageRadioResultEvent());
    }

    /**
     * The crop runs without the user: it keeps the largest centred region of the chosen ratio,
     * where the library opens the uCrop editor. For example, a 4000x3000 image at 1:1 gives cw =
     * min(4000, 3000) = 3000 and ch = min(3000, 4000) = 3000, taken from x = 500, y = 0.
     */
    private String crop(File file) {
        Bitmap b = BitmapFactory.decodeFile(file.getPath());
        int w = b.getWidth(), h = b.getHeight();
        int cw = Math.min(w, Math.round(h * ratio.getAspectRatioX() / ratio.getAspectRatioY()));
        int ch = Math.min(h, Math.round(w * ratio.getAspectRatioY() / ratio.getAspectRatioX()));
        File out = new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            Bitmap.createBitmap(b, (w - cw) / 2, (h - ch) / 2, cw, ch).compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.getPath();
    }
}

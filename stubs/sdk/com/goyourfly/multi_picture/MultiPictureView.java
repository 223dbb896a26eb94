// Stand-in for MultiPictureView: a 3-column grid of picture tiles loaded by the shared image loader.
// With an add callback it ends in an add tile (up to 9 pictures); with a delete callback each tile
// has a delete button; taps go to the callbacks, which change the list.
package com.goyourfly.multi_picture;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultiPictureView extends GridLayout {
    private static final int MAX = 9;
    private static ImageLoader imageLoader;
    private final ArrayList<Uri> list = new ArrayList<>();
    private AddClickCallback addClickCallback;
    private DeleteClickCallback deleteClickCallback;
    private ItemClickCallback itemClickCallback;

    public interface AddClickCallback {
        void onAddClick(View view);
    }

    public interface DeleteClickCallback {
        void onDeleted(View view, int index);
    }

    public interface ItemClickCallback {
        void onItemClicked(View view, int index, ArrayList<Uri> uris);
    }

    /**
     * Layout attributes reach only GridLayout here, so the grid is fixed at 3 columns and 9
     * pictures, and editing depends on whether the add and delete callbacks are set. The library
     * reads its own attributes for span, maximum and editability.
     */
    public MultiPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(3);
    }

    public static void setImageLoader(ImageLoader loader) { imageLoader = loader; }

    public void setList(List<Uri> uris) {
        list.clear();
        list.addAll(uris);
        show();
    }

    public void addItem(Uri uri) {
        list.add(uri);
        show();
    }

    public void removeItem(int index) {
        list.remove(index);
        show();
    }

    public void setAddClickCallback(AddClickCallback callback) {
        addClickCallback = callback;
        show();
    }

    public void setDeleteClickCallback(DeleteClickCallback callback) {
        deleteClickCallback = callback;
        show();
    }

    public void setItemClickCallback(ItemClickCallback callback) { itemClickCallback = callback; }

    private void show() {
        removeAllViews();
        int size = (int) (90 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < list.size(); i++) {
            int index = i;
            FrameLayout tile = new FrameLayout(getContext());
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.loadImage(image, list.get(i));
            image.setOnClickListener(v -> {
                if (itemClickCallback != null) itemClickCallback.onItemClicked(v, index, list);
            });
            tile.addView(image);
            if (deleteClickCallback != null) {
                TextView delete = new TextView(getContext());
                delete.setText("删除");
                delete.setTextColor(0xFFFFFFFF);
                delete.setBackgroundColor(0x99000000);
                delete.setOnClickListener(v -> deleteClickCallback.onDeleted(v, index));
                tile.addView(delete, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
            }
            addView(tile, size, size);
        }
        if (addClickCallback != null && list.size() < MAX) {
            TextView add = new TextView(getContext());
            add.setText("添加图片");
            add.setGravity(Gravity.CENTER);
            add.setBackgroundColor(0xFFDDDDDD);
            add.setOnClickListener(v -> addClickCallback.onAddClick(v));
            addView(add, size, size);
        }
    }
}

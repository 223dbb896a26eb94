// Stand-in for MultiPictureView: loads one picture into its tile.
package com.goyourfly.multi_picture;

import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView image, Uri uri);
}

/*
 * Shows one banner page: initView binds the image view from the page layout, and updateUI loads
 * the banner's image URL into it, centre-cropped.
 */
package com.example.liulei.housekeeping.Tools;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.example.liulei.housekeeping.Entity.Banner;
import com.example.liulei.housekeeping.R;

//首页轮播图的一页
public class LocalImageHolderView extends Holder<Banner> {
    private final Context context;
    private ImageView imageView;

    public LocalImageHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void initView(View itemView) {
        imageView = itemView.findViewById(R.id.item_banner_img);
    }

    @Override
    public void updateUI(Banner banner) {
        // Needs initView to have run first, because imageView is set only there.
        Glide.with(context).load(banner.getImgurl()).centerCrop().into(imageView);
    }
}

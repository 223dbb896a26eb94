/*
 * Shows category icons from a Category list, each with a name and a centre-cropped image loaded
 * through the supplied Glide RequestManager. A tap opens DiscoverAty for the entry whose type is
 * "-1" and id is "0". Every other entry opens TypeDetailsAty, which receives the entry's id and
 * type and the city id held since construction.
 */
package com.example.liulei.housekeeping.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.example.liulei.housekeeping.DiscoverAty;
import com.example.liulei.housekeeping.Entity.Category;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.home.TypeDetailsAty;

import java.util.ArrayList;

public class HomeIconAdapter extends RecyclerView.Adapter<HomeIconAdapter.ViewHolder> {
    private Context context;
    private ArrayList<Category> list;
    private RequestManager glide;
    /**
     * Passed as the city_id extra on each TypeDetailsAty launch; not read anywhere else.
     */
    private String cityid;

    private ViewHolder holder;

    public HomeIconAdapter(Context context, ArrayList<Category> list, String cityid, RequestManager requestManager) {
        this.context = context;
        this.list = list;
        this.cityid = cityid;
        glide = requestManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_icon, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tv.setText(list.get(position).getName());
        // centerCrop scales the image to fill img and trims the overflow, so icons of any aspect
        // ratio fill the same box.
        glide.load(list.get(position).getIcon()).centerCrop().into(holder.img);
        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both getType() and getId() must be non-null. The type "-1", id "0" pair is the
                // only case that skips TypeDetailsAty, and both paths read the entry again using
                // the position captured at bind time.
                if (list.get(position).getType().equals("-1") && list.get(position).getId().equals("0")) {//发现
                    context.startActivity(new Intent(context, DiscoverAty.class));
                } else {
                    Intent intent = new Intent(context, TypeDetailsAty.class);
                    intent.putExtra("details_id", list.get(position).getId());
                    intent.putExtra("details_type", list.get(position).getType());
                    intent.putExtra("city_id", cityid);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        private ImageView img;
        private RelativeLayout rela;

        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_icon_tv);
            img = itemView.findViewById(R.id.item_icon_img);
            rela = itemView.findViewById(R.id.item_home_icon_rela);
        }
    }


}

/*
 * Fills service cards from a CaList list, loading each icon through the supplied Glide
 * RequestManager and showing the activity price beside the original price. The card image is sized
 * from the screen width, which is read once in the constructor. A tap on a card starts one of
 * three activities, chosen from the entry's type, id and is_pj values. For the two detail screens
 * it passes the entry's id and type along with the city id given to the constructor.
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
import com.example.liulei.housekeeping.Entity.CaList;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.ScreenUtils;
import com.example.liulei.housekeeping.home.DetailsNopjAty;
import com.example.liulei.housekeeping.home.TypeDetailsAty;

import java.util.ArrayList;

public class HomeAtAdapter extends RecyclerView.Adapter<HomeAtAdapter.ViewHolder> {
    private Context context;
    private ArrayList<CaList> list;
    /**
     * Screen width in pixels, read once at construction; it stays 0 when context is null, which
     * makes every card image 0 by 0.
     */
    private int mwidth;
    private RequestManager glide;
    private String cityid;

    public HomeAtAdapter(Context context, ArrayList<CaList> list, String cityid, RequestManager requestManager) {
        this.context = context;
        this.list = list;
        this.cityid = cityid;
        if (context != null) {
            mwidth = ScreenUtils.getScreenWidth(context);
        }
        glide = requestManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_at, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Width is 4/5 of the screen and height is 16/35 of it, in integer arithmetic: a
        // 1080-pixel screen gives 864 by 493 (17280 / 35 truncated). New params are made on every
        // bind and replace whatever the layout set.
        holder.img.setLayoutParams(new RelativeLayout.LayoutParams(mwidth * 4 / 5, mwidth * 16 / 35));
        final CaList caList = list.get(position);
        glide.load(caList.getIcon()).into(holder.img);
        holder.title_tv.setText(caList.getName());
        holder.say_tv.setText(caList.getSay());
        // getDanwei() must be non-null here. An empty value drops the "/" + getDanwei() suffix
        // from both price lines, so money 30 and price 50 read "活动价30元" and "原价50元".
        if (caList.getDanwei().isEmpty()) {
            holder.price_tv.setText("活动价" + caList.getMoney() + "元");
            holder.actprice_tv.setText("原价" + caList.getPrice() + "元");
        } else {
            holder.price_tv.setText("活动价" + caList.getMoney() + "元/" + caList.getDanwei());
            holder.actprice_tv.setText("原价" + caList.getPrice() + "元/" + caList.getDanwei());
        }
        holder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked in order: type "-1" with id "0" opens DiscoverAty with no extras.
                // Otherwise is_pj "1" opens TypeDetailsAty and any other value opens
                // DetailsNopjAty, both with details_id, details_type and city_id. The entry is
                // re-read from list at tap time, using the position captured at bind time.
                if (list.get(position).getType().equals("-1") && list.get(position).getId().equals("0")) {//发现
                    context.startActivity(new Intent(context, DiscoverAty.class));
                } else if (list.get(position).is_pj().equals("1")) {
                    Intent intent = new Intent(context, TypeDetailsAty.class);
                    intent.putExtra("details_id", list.get(position).getId());
                    intent.putExtra("details_type", list.get(position).getType());
                    intent.putExtra("city_id", cityid);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DetailsNopjAty.class);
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

        private ImageView img;
        private TextView title_tv, price_tv, actprice_tv, say_tv;
        private RelativeLayout rela;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.item_at_img);
            rela = itemView.findViewById(R.id.item_home_at_re);
            title_tv = itemView.findViewById(R.id.item_at_title_tv);
            say_tv = itemView.findViewById(R.id.item_at_say_tv);
            actprice_tv = itemView.findViewById(R.id.item_at_activeprice_tv);
            price_tv = itemView.findViewById(R.id.item_at_money_tv);

        }
    }
}

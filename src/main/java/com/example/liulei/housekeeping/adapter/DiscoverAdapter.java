/*
 * Shows a recharge bonus table: a fixed red header row, then one black row per ContentTocz entry
 * giving an amount range and its bonus. Row positions are shifted by one against the list. The
 * item count is therefore the list size plus one, and an empty list still shows the header.
 */
package com.example.liulei.housekeeping.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.liulei.housekeeping.Entity.ContentTocz;
import com.example.liulei.housekeeping.R;

import java.util.ArrayList;

public class DiscoverAdapter extends RecyclerView.Adapter<DiscoverAdapter.MyViewholder> {
    private Context context;
    private ArrayList<ContentTocz> txts;

    public DiscoverAdapter(Context context, ArrayList<ContentTocz> txts) {
        this.context = context;
        this.txts = txts;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_discover_from, parent, false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        if (position == 0) {//首位固定显示首次充值
            holder.left_tv.setTextColor(Color.RED);
            holder.right_tv.setTextColor(Color.RED);
            holder.left_tv.setText("首次充值");
            holder.right_tv.setText("赠送");
        } else {
            // Colours are reset on every bind because a holder that showed the red header row may
            // be reused for a normal row.
            holder.left_tv.setTextColor(Color.BLACK);
            holder.right_tv.setTextColor(Color.BLACK);
            ContentTocz cz = txts.get(position - 1);
            // An end of 0 marks an open-ended tier: start 500 with end 0 shows "500元以上", while
            // start 100 with end 500 shows "100-500元".
            if (cz.getEnd() == 0) {
                holder.left_tv.setText(cz.getStart() + "元以上");
            } else {
                holder.left_tv.setText(cz.getStart() + "-" + cz.getEnd() + "元");
            }
            // Gifts above 100 show as a fixed bonus amount, and anything up to 100, including
            // exactly 100, shows as a percentage: 200 gives "赠送200元" and 10 gives "充值金额的10%".
            if (cz.getGift() > 100) {//送
                holder.right_tv.setText("赠送" + cz.getGift() + "元");
            } else {
                holder.right_tv.setText("充值金额的" + cz.getGift() + "%");//%
            }
        }
    }

    @Override
    public int getItemCount() {
        return txts.size() + 1;
    }

    class MyViewholder extends RecyclerView.ViewHolder {
        private TextView left_tv, right_tv;

        public MyViewholder(View itemView) {
            super(itemView);

            left_tv = itemView.findViewById(R.id.item_discover_left_tv);
            right_tv = itemView.findViewById(R.id.item_discover_right_tv);
        }
    }
}

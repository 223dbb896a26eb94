/*
 * Lists orders awaiting payment from a PayMent list, one item_payment row each, showing name,
 * quantity, price and paid amount. Each row has three buttons, pay, cancel and detail, and each
 * reports the bound position and a fixed type string to one listener set through
 * setOnClickListener. Taps before a listener is set are ignored. The listener is looked up at tap
 * time, so replacing it takes effect for rows already on screen.
 */
package com.example.liulei.housekeeping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.liulei.housekeeping.Entity.PayMent;
import com.example.liulei.housekeeping.R;

import java.util.ArrayList;

public class PayMentAdapter extends RecyclerView.Adapter<PayMentAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<PayMent> list;
    /**
     * Shared by all rows; null until setOnClickListener is called.
     */
    private onClickListener listener;

    public PayMentAdapter(Context context, ArrayList<PayMent> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PayMent ment = list.get(position);
        holder.title_tv.setText(ment.getName());
        holder.subtitle_tv.setText(ment.getName());
        // The same getNum() value fills both the per-item quantity line and the total-items line,
        // so a num of "2" shows "数量：2" and "共计：2件商品".
        holder.num_tv.setText("数量：" + ment.getNum());
        holder.allnum_tv.setText("共计：" + ment.getNum() + "件商品");
        // price_tv shows "¥" plus getMoney() even when money is empty, which leaves just "¥".
        holder.price_tv.setText("¥" + ment.getMoney());
        // The paid amount shows only when both money and num are non-empty; otherwise money_tv is
        // emptied, so a reused holder shows no amount from an earlier row.
        if (!ment.getMoney().isEmpty() && !ment.getNum().isEmpty()) {
            holder.money_tv.setText("实付款：¥" + ment.getMoney());
        } else {
            holder.money_tv.setText("");
        }
        holder.item_payment_topay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The position is the one captured when this row was bound; it is not
                    // refreshed if the list changes without a rebind.
                    listener.onClick(position, "topay");
                }
            }
        });
        holder.item_payment_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, "cancel");
                }
            }
        });
        holder.detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, "detail");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per PayMent with no header or footer, so positions passed to the listener index
        // straight into list.
        return list.size();
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        /**
         * type is one of "topay", "cancel" or "detail".
         */
        void onClick(int position, String type);
    }

    /**
     * Holds the row's views, found once per inflated row, so binds only set text and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv, subtitle_tv, num_tv, allnum_tv, money_tv, price_tv, detail_tv;
        TextView item_payment_topay, item_payment_cancel;

        public MyViewHolder(View itemView) {
            super(itemView);
            title_tv = itemView.findViewById(R.id.item_payment_title_tv);
            subtitle_tv = itemView.findViewById(R.id.item_payment_subtitle_tv);
            num_tv = itemView.findViewById(R.id.item_payment_num_tv);
            allnum_tv = itemView.findViewById(R.id.item_payment_allnum_tv);
            money_tv = itemView.findViewById(R.id.item_payment_money_tv);
            price_tv = itemView.findViewById(R.id.item_payment_price_tv);
            item_payment_topay = itemView.findViewById(R.id.item_payment_topay);
            item_payment_cancel = itemView.findViewById(R.id.item_payment_cancel);
            detail_tv = itemView.findViewById(R.id.item_payment_detail);
        }
    }
}

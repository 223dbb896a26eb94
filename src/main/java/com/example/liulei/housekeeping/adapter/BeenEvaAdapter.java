/*
 * Binds a list of WaitServed orders to rows inflated from item_toeva, one row per list entry, and
 * reports button taps to a single listener registered through setOnClickListenerss. Each bind
 * fills in the order id, service time, name and quantity. It then attaches two click handlers that
 * pass the row position with a type code. The listener field is read when a tap happens, not when
 * a row is bound, so it can be set before or after the list is shown.
 */
package com.example.liulei.housekeeping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.liulei.housekeeping.Entity.WaitServed;
import com.example.liulei.housekeeping.R;

import java.util.ArrayList;

public class BeenEvaAdapter extends RecyclerView.Adapter<BeenEvaAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<WaitServed> list;
    /**
     * Null until setOnClickListenerss is called; taps before then do nothing.
     */
    private onClickListenerss listener;

    public BeenEvaAdapter(Context context, ArrayList<WaitServed> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_toeva, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The button label is set to the same fixed text on every bind, so every row shows the
        // same label.
        holder.go_tv.setText("查看评价");
        WaitServed ent = list.get(position);
        holder.code_tv.setText("订单号：" + ent.getId());
        holder.time_tv.setText("您的服务时间在：" + ent.getServertime());
        // title_tv, name_tv and say_tv all receive the same getName() value.
        holder.title_tv.setText(ent.getName());
        holder.name_tv.setText(ent.getName());
        holder.say_tv.setText(ent.getName());
        holder.num_tv.setText("数量：" + ent.getServernum());
        holder.go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the value captured when this row was bound, and "a" marks the
                    // go_tv button.
                    listener.onClick(position, "a");
                }
            }
        });
        holder.detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(position, "b");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickListenerss(onClickListenerss listener) {
        this.listener = listener;
    }

    public interface onClickListenerss {
        void onClick(int position, String type);//a：查看评价 b：详情
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView code_tv, time_tv, title_tv, name_tv, say_tv, num_tv, go_tv, detail_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            go_tv = itemView.findViewById(R.id.item_toeva_go_tv);
            code_tv = itemView.findViewById(R.id.item_toeva_code_tv);
            time_tv = itemView.findViewById(R.id.item_toeva_time_tv);
            title_tv = itemView.findViewById(R.id.item_toeva_title_tv);
            name_tv = itemView.findViewById(R.id.item_toeva_name_tv);
            say_tv = itemView.findViewById(R.id.item_toeva_say_tv);
            num_tv = itemView.findViewById(R.id.item_toeva_num_tv);
            detail_tv = itemView.findViewById(R.id.item_payment_detail);
        }
    }
}

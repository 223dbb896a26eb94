/*
 * Displays a list of WaitServed orders in a RecyclerView, one item_toeva row per entry.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its text views once.
 * onBindViewHolder fills those views from the list entry and wires two buttons. Both buttons
 * report to the one listener set through setOnClickListenerss, tagged "a" or "b" so the host can
 * tell them apart. The list is kept by reference, so changes the caller makes to it show up on the
 * next bind and count.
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

public class ToevaAdapter extends RecyclerView.Adapter<ToevaAdapter.MyViewHolder> {

    /**
     * Caller's list, read directly by getItemCount and onBindViewHolder on every call.
     */
    private ArrayList<WaitServed> list;
    private Context context;
    /**
     * Null until setOnClickListenerss is called; clicks before that are ignored by the null checks
     * below.
     */
    private onClickListenerss listener;

    public ToevaAdapter(Context context, ArrayList<WaitServed> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_toeva, parent, false));
    }

    @Override
    public void onBindViewHolder(ToevaAdapter.MyViewHolder holder, final int position) {
        // position is captured as final for the click handlers, so a click reports the index the
        // row had when it was last bound.
        WaitServed waitServed = list.get(position);
        holder.code_tv.setText("订单号："+waitServed.getId());
        holder.time_tv.setText("您的服务时间在："+waitServed.getServertime());
        holder.title_tv.setText(waitServed.getName());
        holder.name_tv.setText(waitServed.getName());
        // title_tv, name_tv and say_tv all receive the same getName value.
        holder.say_tv.setText(waitServed.getName());
        holder.num_tv.setText("数量："+waitServed.getServernum());

        // "a" identifies go_tv; the host decides what that action means.
        holder.go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(position,"a");
            }
        });

        holder.detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClick(position,"b");
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder in the constructor, so binding a recycled row skips
         * findViewById.
         */
        TextView title_tv,name_tv,say_tv,num_tv,code_tv,time_tv,go_tv,detail_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            code_tv = itemView.findViewById(R.id.item_toeva_code_tv);
            time_tv = itemView.findViewById(R.id.item_toeva_time_tv);
            title_tv = itemView.findViewById(R.id.item_toeva_title_tv);
            name_tv = itemView.findViewById(R.id.item_toeva_name_tv);
            say_tv = itemView.findViewById(R.id.item_toeva_say_tv);
            num_tv = itemView.findViewById(R.id.item_toeva_num_tv);
            go_tv = itemView.findViewById(R.id.item_toeva_go_tv);
            detail_tv = itemView.findViewById(R.id.item_payment_detail);

        }


    }

    public void setOnClickListenerss(onClickListenerss listener) {
        this.listener = listener;
    }

    //接口 点击事件
    public interface onClickListenerss {
        /**
         * type is "a" for go_tv and "b" for detail_tv.
         */
        void onClick(int position, String type);
    }


}

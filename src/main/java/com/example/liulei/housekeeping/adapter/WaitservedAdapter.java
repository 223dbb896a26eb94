/*
 * Renders WaitServed orders as item_wait_reserved rows in a RecyclerView. MyViewHolder caches each
 * row's text views, and onBindViewHolder fills them from the entry at the given position and
 * attaches click handlers to two buttons. Both buttons report to one listener together with the
 * clicked button's resource id. The host compares that id against R.id.item_waitserved_go_tv or
 * R.id.item_waitserved_detail. The list is kept by reference and read on each bind and count.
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

public class WaitservedAdapter extends RecyclerView.Adapter<WaitservedAdapter.MyViewHolder> {

    private ArrayList<WaitServed> list;
    private Context context;
    /**
     * Stays null until setOnClickListenerss; clicks before then do nothing.
     */
    private onClickListenerss listener;

    public WaitservedAdapter(Context context, ArrayList<WaitServed> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wait_reserved, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // position is the index at this bind, and the click handlers below report that same index.
        WaitServed waitServed = list.get(position);
        holder.code_tv.setText("订单号："+waitServed.getId());
        holder.time_tv.setText("待服务时间："+waitServed.getServertime());
        holder.title_tv.setText(waitServed.getName());
        holder.name_tv.setText(waitServed.getName());
        holder.say_tv.setText(waitServed.getName());
        holder.num_tv.setText("数量："+waitServed.getServernum());

        holder.go_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the same id the holder used to find go_tv, so one callback can serve
                // both buttons.
                if (listener!=null)
                    listener.onClick(position,R.id.item_waitserved_go_tv);
            }
        });

      holder.detail_tv.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if (listener!=null)
                  listener.onClick(position,R.id.item_waitserved_detail);
          }
      });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cached once per holder so recycled rows are rebound without repeated lookups.
         */
        TextView title_tv,name_tv,say_tv,num_tv,code_tv,time_tv,go_tv,detail_tv;


        public MyViewHolder(View itemView) {
            super(itemView);
            code_tv = itemView.findViewById(R.id.item_waitserved_code_tv);
            time_tv = itemView.findViewById(R.id.item_waitserved_time_tv);
            title_tv = itemView.findViewById(R.id.item_waitserved_title_tv);
            name_tv = itemView.findViewById(R.id.item_waitserved_name_tv);
            say_tv = itemView.findViewById(R.id.item_waitserved_say_tv);
            num_tv = itemView.findViewById(R.id.item_waitserved_num_tv);
            go_tv = itemView.findViewById(R.id.item_waitserved_go_tv);
            detail_tv = itemView.findViewById(R.id.item_waitserved_detail);

        }
    }

    public void setOnClickListenerss(onClickListenerss listener) {
        this.listener = listener;
    }

    //接口 点击事件
    public interface onClickListenerss {
        /**
         * v_id is a view resource id such as R.id.item_waitserved_go_tv, not a position.
         */
        void onClick(int position, int v_id);
    }


}

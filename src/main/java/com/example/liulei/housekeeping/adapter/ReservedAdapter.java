/*
 * Lists booked orders from a Reserved list, showing the order id, service time, name, and how many
 * booked services are used as has_serversum/sum. A row whose sum is at or below has_serversum gets
 * a grey hollow button; any other row gets a red one. Both the booking and detail buttons report
 * to one listener set through setOnClickListener. Both buttons stay silent once the row has no
 * remaining count.
 */
package com.example.liulei.housekeeping.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.liulei.housekeeping.Entity.Reserved;
import com.example.liulei.housekeeping.R;

import java.util.ArrayList;

public class ReservedAdapter extends RecyclerView.Adapter<ReservedAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Reserved> list;
    /**
     * Null until setOnClickListener is called; read at tap time.
     */
    private onClickListener listener;

    public ReservedAdapter(Context context, ArrayList<Reserved> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reserved, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Reserved reserved = list.get(position);
        holder.code_tv.setText("订单号：" + reserved.getId());
        holder.time_tv.setText("待服务时间：" + reserved.getTime());
        holder.title_tv.setText(reserved.getName());
        holder.name_tv.setText(reserved.getName());
        // Shown as used over total, so 1 served out of 3 reads "预约数量：1/3".
        holder.num_tv.setText("预约数量：" + reserved.getHas_serversum() + "/" + reserved.getSum());
        // Both branches set the background and the text colour, so a reused holder never keeps the
        // other state: 3/3 or 4/3 takes the grey branch and 2/3 takes the red one.
        if (reserved.getSum() <= reserved.getHas_serversum()) {
            holder.item_reserved_tv.setBackgroundResource(R.drawable.bg_btn_hollow_gary);
            holder.item_reserved_tv.setTextColor(context.getResources().getColor(R.color.tab_gary));
        } else {
            holder.item_reserved_tv.setBackgroundResource(R.drawable.bg_btn_hollow_red);
            holder.item_reserved_tv.setTextColor(context.getResources().getColor(R.color.red));
        }
        holder.item_reserved_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count check repeats the colour test at tap time on the current list entry,
                // so a grey row such as 3/3 sends nothing while 2/3 sends "预约".
                if (listener != null && list.get(position).getSum() > list.get(position).getHas_serversum()) {
                    listener.onClick(position, "预约");
                }
            }
        });
        holder.detail_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The detail button uses the same gate, so rows with nothing left to book give no
                // detail callback either.
                if (listener != null && list.get(position).getSum() > list.get(position).getHas_serversum()) {
                    listener.onClick(position, "详情");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnClickListener(onClickListener listener) {
        this.listener = listener;
    }

    public interface onClickListener {
        /**
         * type is "预约" for the booking button or "详情" for the detail button.
         */
        void onClick(int position, String type);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView code_tv, time_tv, title_tv, name_tv, num_tv, item_reserved_tv, detail_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            code_tv = itemView.findViewById(R.id.item_reserved_ordercode_tv);
            time_tv = itemView.findViewById(R.id.item_reserved_time_tv);
            title_tv = itemView.findViewById(R.id.item_reserved_title_tv);
            name_tv = itemView.findViewById(R.id.item_reserved_name_tv);
            num_tv = itemView.findViewById(R.id.item_reserved_num_tv);
            item_reserved_tv = itemView.findViewById(R.id.item_reserved_tv);
            detail_tv = itemView.findViewById(R.id.item_payment_detail);
        }
    }
}

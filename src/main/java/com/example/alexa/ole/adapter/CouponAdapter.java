/*
 * Lists coupons in a RecyclerView. Each row shows the discount as a percentage or a euro amount,
 * the minimum spend between two string resources, the start and end times, and the coupon name.
 * Rows forward clicks to the listener set through setOnClickListener.
 */
package com.example.alexa.ole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.model.coupon.CouponList;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> implements View.OnClickListener {
    private List<CouponList> dataList;
    private View.OnClickListener listener;
    private Context context;

    public CouponAdapter(List<CouponList> list, Context context) {

        this.dataList = list;
        this.context = context;


    }

    @NonNull
    @Override
    public CouponAdapter.CouponViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The click listener is set on the inflated view before the holder wraps it, so every
        // coupon row forwards clicks.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        view.setOnClickListener(this);

        return new CouponAdapter.CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CouponAdapter.CouponViewHolder vista, int position) {

        // A value of "1" means a percentage, so an amount of 10 shows "-10%". Any other value
        // shows a fixed amount such as "10€". A null isPercentage throws here.
        if (dataList.get(position).getIsPercentage().equals("1")) {
            vista.price.setText("-" + dataList.get(position).getAmount() + "%");
        } else {
            vista.price.setText(dataList.get(position).getAmount() + "€");

        }
        // Joins the man1 string, a euro sign, the minimum and the canuse string. A minimum of 50
        // puts "€50" between the two resource texts.
        vista.min.setText(context.getString(R.string.man1)
                + "€" + dataList.get(position).getMinLimit() + context.getString(R.string.canuse));
        // 有效日期
        vista.start.setText(dataList.get(position).getStartTime());

        // Start and end times are shown as the model returns them, with no formatting.
        vista.end.setText(dataList.get(position).getEndTime());
        // 优惠券名称，示例 评论赠送优惠券
        vista.title.setText(dataList.get(position).getCouponName());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {

        this.listener = listener;
    }

    /**
     * Forwards a row click, and drops it while no listener is set.
     */
    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }

    }

    /**
     * Caches the five text views of item_coupon so that binding only sets text.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder {

        private TextView price;
        private TextView title;
        private TextView min;
        private TextView start;
        private TextView end;

        CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.price_coupon);
            title = itemView.findViewById(R.id.title_coupon);
            min = itemView.findViewById(R.id.min_coupon);
            start = itemView.findViewById(R.id.start_coupon);
            end = itemView.findViewById(R.id.end_coupon);
        }
    }

}

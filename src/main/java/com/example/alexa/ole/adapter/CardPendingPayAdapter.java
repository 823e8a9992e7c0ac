/*
 * Lists the goods of one pending order as item_pending_pay_good rows, each with a cover loaded by
 * Glide, a name, the amount and the quantity. A tap on a row goes through this adapter's onClick
 * to the listener stored by setOnClickListener, so the listener can be set after rows are created.
 * The adapter keeps a reference to the caller's list rather than a copy.
 */
package com.example.alexa.ole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.model.pendingPay.PendingPayGood;

import java.util.List;

/**
 * The goods of one order inside an order card: cover, name, amount and quantity. A tap on a line
 * goes to the listener set with setOnClickListener.
 */
public class CardPendingPayAdapter extends RecyclerView.Adapter<CardPendingPayAdapter.CardViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PendingPayGood> myList;
    private View.OnClickListener listener;

    public CardPendingPayAdapter(Context context, List<PendingPayGood> myList) {
        this.context = context;
        this.myList = myList;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pending_pay_good, parent, false);
        view.setOnClickListener(this);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        PendingPayGood good = myList.get(position);
        // spuName goes through BackendHelper.getNameInLanguaje before it is shown, not shown raw.
        holder.name.setText(BackendHelper.getNameInLanguaje(good.getSpuName()));
        // Amount 15 shows as "15€" and quantity 2 as "X2".
        holder.price.setText(good.getAmount() + "€");
        holder.uds.setText("X" + good.getNum());
        // Glide is bound to the adapter's context, so the load follows that context's lifecycle;
        // the launcher icon fills the image until the cover arrives.
        Glide.with(context)
                .load(good.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(holder.image);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return myList == null ? 0 : myList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // With no listener set, a tap on a row is ignored.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView uds;

        public CardViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.img_pending_good);
            name = view.findViewById(R.id.tv_pending_good_name);
            price = view.findViewById(R.id.tv_pending_good_price);
            uds = view.findViewById(R.id.tv_pending_good_uds);
        }
    }
}

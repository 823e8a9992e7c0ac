/*
 * Lists cart or order lines (ListC) as read-only cards, each showing a localized name, a price
 * with a euro sign, a unit count and a cover image. Unlike the other adapters here, it sets up no
 * click handling at all. RecyclerView creates holders from the card_pending layout and binds each
 * one from the list entry at its position.
 */
package com.example.alexa.ole.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.model.cart.ListC;

import java.util.List;

public class PendingAdapter extends RecyclerView.Adapter<PendingAdapter.PendingViewHolder>{

    private Context context;
    /**
     * Kept as the reference passed in. getItemCount reads its size at the moment it is called.
     */
    private List<ListC> myList;

    public class PendingViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgProduct;
        private TextView nameProduct;
        private TextView priceProduct;
        private TextView udsProduct;

        public PendingViewHolder(View view) {
            super(view);
            imgProduct = (ImageView)view.findViewById(R.id.img_card_pending);
            nameProduct = (TextView)view.findViewById(R.id.name_product);
            priceProduct = (TextView)view.findViewById(R.id.price_product);
            udsProduct = (TextView)view.findViewById(R.id.uds_product);
        }
    }

    public PendingAdapter(Context context, List<ListC> ls) {
        this.context = context;
        this.myList = ls;
    }

    @Override
    public PendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_pending,parent,false);

        return new PendingViewHolder(view);

    }

    @Override
    public void onBindViewHolder(PendingViewHolder holder, int position) {

        // Each bind reads every shown field again from the entry at this position, so a recycled
        // holder keeps nothing from its earlier item.
        String name = BackendHelper.getNameInLanguaje(myList.get(position).getSpuName());
        holder.nameProduct.setText(name);
        // The euro sign is added with no space, so a price of "9.90" shows as "9.90€".
        String price = myList.get(position).getPrice() + "€";
        holder.priceProduct.setText(price);
        holder.udsProduct.setText(myList.get(position).getNum());
        // The launcher icon fills the image view while Glide loads the cover.
        RequestOptions options1= new RequestOptions().placeholder(R.mipmap.ic_launcher);
        Glide.with(context)
                .load(myList.get(position).getCover())
                .apply(options1)
                .into(holder.imgProduct);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

}

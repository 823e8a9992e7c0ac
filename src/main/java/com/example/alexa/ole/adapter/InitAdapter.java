/*
 * Shows a list of GoodItem entries as recommendation cards, each with a localized name, the
 * current price, an optional struck-through original price and a cover image loaded by Glide.
 * RecyclerView inflates one card per holder and binds it from the list by position. Every card tap
 * goes through the adapter to a single outside click listener, which can be set or replaced at any
 * time.
 */
package com.example.alexa.ole.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.example.alexa.ole.model.GoodItem;

import java.util.List;

public class InitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements  View.OnClickListener{

    /**
     * Kept as the reference passed in, so getItemCount and each bind read the caller's list as it
     * is at that moment.
     */
    private List<GoodItem> myLista;
    private Context context;
    private static final int VISTA1 = 1;
    private View.OnClickListener listener;
    public InitAdapter(List<GoodItem> myLista, Context context) {
        this.myLista = myLista;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recommend,parent,false);
        // The adapter itself is the listener on every card, and the outside listener is looked up
        // only at tap time, so setting it after cards exist still reaches them.
        view.setOnClickListener(this);
        return new InitViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String discountPrice =myLista.get(position).getPrice();
        String originPrice = myLista.get(position).getOriginPrice();
        String name = BackendHelper.getNameInLanguaje(myLista.get(position).getSpuName());
        ((InitViewHolder)holder).nombre.setText(name);
        ((InitViewHolder)holder).priceDiscount.setText(discountPrice+" € ");

        // Both branches set visibility because holders are recycled and may still show an earlier
        // item. An original price of "0" or "0.00" parses to 0.0 and hides the view, while "12.50"
        // shows "12.50 € ". setPaintFlags replaces all paint flags with strike-through alone. A
        // non-numeric value throws NumberFormatException here.
        if( Double.parseDouble(originPrice)==0){
            ((InitViewHolder) holder).priceOrigin.setVisibility(View.GONE);
        }else {
            ((InitViewHolder) holder).priceOrigin.setVisibility(View.VISIBLE);
            ((InitViewHolder) holder).priceOrigin.setText(originPrice + " € ");

            ((InitViewHolder) holder).priceOrigin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The default icon shows in the image view until Glide has loaded the cover.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_defalut);
        Glide.with(context)
                .load(myLista.get(position).getCover())
                .apply(options)
                .into(((InitViewHolder)holder).imagen);
    }

    @Override
    public int getItemCount() {
        return myLista.size();
    }


    public class InitViewHolder extends RecyclerView.ViewHolder{

        private ImageView imagen;
        private TextView nombre;
        private TextView priceDiscount;
        private TextView priceOrigin;
        public InitViewHolder(View view) {
            super(view);
            imagen = (ImageView)view.findViewById(R.id.image_recommend);
            nombre = (TextView)view.findViewById(R.id.name_recommend);
            priceDiscount= (TextView)view.findViewById(R.id.price_recommend);
            priceOrigin = (TextView) view.findViewById(R.id.price_origin_init);
        }

    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener ;
    }
    @Override
    public void onClick(View view) {
        // With no listener set, a tap does nothing.
        if(listener!=null){
            listener.onClick(view);
        }
    }

}

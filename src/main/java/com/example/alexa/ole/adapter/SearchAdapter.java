/*
 * Shows search results as cards with a localized name, a price and a cover image, reusing the
 * category-detail card layout. Every card tap goes through the adapter to one outside listener,
 * which can be set before or after the cards are created. Without a listener, taps are ignored.
 * Each bind reads the entry at its position from the list given to the constructor.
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
import com.example.alexa.ole.model.search.SearchList;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> implements View.OnClickListener{

    private Context context;
    private List<SearchList> myList;
    private View.OnClickListener listener;

    public SearchAdapter(Context context, List<SearchList> myList) {
        this.context = context;
        this.myList = myList;
    }

    public class SearchViewHolder extends RecyclerView.ViewHolder{

        private ImageView imagen;
        private TextView nombre;
        private TextView precio;

        public SearchViewHolder(View view) {
            super(view);
            // These ids are shared with the recommendation card, so card_category_detail must
            // define image_recommend, name_recommend and price_recommend. Otherwise these lookups
            // return null and binding fails.
            imagen =(ImageView)view.findViewById(R.id.image_recommend);
            nombre = (TextView)view.findViewById(R.id.name_recommend);
            precio = (TextView)view.findViewById(R.id.price_recommend);
        }

    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category_detail,parent,false);
        SearchViewHolder holder = new SearchViewHolder(view);
        // The adapter is the listener on every card, so the outside listener is looked up only at
        // tap time.
        view.setOnClickListener(this);
        return  holder;
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {

        String name = BackendHelper.getNameInLanguaje(myList.get(position).getSpuName());
        holder.nombre.setText(name);
        // The price is shown exactly as given, with no currency sign added, unlike the other
        // adapters here.
        holder.precio.setText(myList.get(position).getPrice());
        // The launcher icon fills the image view while Glide loads the cover.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.ic_launcher);
        Glide.with(context)
                .load(myList.get(position).getCover())
                .apply(options)
                .into(holder.imagen);
    }


    @Override
    public int getItemCount() {
        return myList.size();
    }


    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener ;
    }

    /**
     * Passes on the tapped card view itself, not a position.
     */
    @Override
    public void onClick(View view) {
        if(listener!=null){
            listener.onClick(view);
        }
    }

}

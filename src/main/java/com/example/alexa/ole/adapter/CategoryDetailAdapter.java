/*
 * Shows the products of a category as cards in a RecyclerView. Each row gets the localized product
 * name, the price followed by a euro sign, and the cover, loaded by Glide with the launcher icon
 * as placeholder. Every row forwards its click to the listener set through setOnClickListener, and
 * the click is dropped while none is set.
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
import com.example.alexa.ole.model.categoryDetail.DetailListCD;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter<CategoryDetailAdapter.CategoryDetailViewHolder> implements View.OnClickListener {

    private List<DetailListCD> myList;
    private Context context;
    private View.OnClickListener listener;

    public CategoryDetailAdapter(Context context, List<DetailListCD> myList) {

        this.context = context;
        this.myList = myList;

    }

    @NonNull
    @Override
    public CategoryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category_detail, parent, false);
        CategoryDetailViewHolder detail = new CategoryDetailViewHolder(view);
        // Each card created here routes its clicks through onClick below.
        view.setOnClickListener(this);
        return detail;
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryDetailViewHolder detail, int position) {

        // getNameInLanguaje turns the stored spu name into the text for the current language.
        String nameProduct = BackendHelper.getNameInLanguaje(myList.get(position).getSpuName());

        detail.nombre.setText(nameProduct);

        // A price of 9.99 is shown as "9.99€ ".
        String priceProduct = myList.get(position).getPrice() + "€ ";

        detail.precio.setText(priceProduct);

        String cover = myList.get(position).getCover();

        // The placeholder stays until the cover finishes loading, and stays if no cover is loaded.
        Glide.with(context)
                .load(cover)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(detail.imagen);

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


    public class CategoryDetailViewHolder extends RecyclerView.ViewHolder {

        private ImageView imagen;
        private TextView nombre;
        private TextView precio;

        public CategoryDetailViewHolder(View itemView) {
            super(itemView);

            imagen = itemView.findViewById(R.id.image_recommend);
            nombre = itemView.findViewById(R.id.name_recommend);
            precio = itemView.findViewById(R.id.price_recommend);

        }
    }


    /**
     * The listener is read on each click, so it also applies to cards created before this call.
     */
    public void setOnClickListener(View.OnClickListener listener) {

        this.listener = listener;

    }


    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }

    }


}

/*
 * Lists subcategories below one title row in a RecyclerView. Position 0 is a header inflated from
 * card_category_title. Every later position shows the subcategory at index position minus one,
 * with its localized name and its cover loaded by Glide. The item count is therefore the list size
 * plus one. Only body rows forward clicks to the listener set through setOnClickListener.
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
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.model.category.CategorySon;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type ids returned by getItemViewType and tested in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int HEADER = 0x0001;
    private static final int BODY = 0x0002;
    private List<CategorySon> mySon;
    private View.OnClickListener listener;
    private Context context;

    public CategoryAdapter(List<CategorySon> list, Context context) {

        this.context = context;
        this.mySon = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than HEADER gets the body layout and click forwarding; the title row gets
        // neither.
        if (viewType != HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category, parent, false);
            CategoryViewHolder category = new CategoryViewHolder(view);

            view.setOnClickListener(this);
            return category;

        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_category_title, parent, false);
            return new TitleViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder cate, int position) {
        // Shifts past the header: adapter position 1 reads list index 0, and position 3 reads
        // index 2.
        int p = position - 1;
        // The header row is left as inflated; no data is bound to it.
        if (getItemViewType(position) == BODY) {
            CategoryViewHolder category = (CategoryViewHolder) cate;
            String name = BackendHelper.getNameInLanguaje(mySon.get(p).getCategoryName());
            category.nombre.setText(name);

            Glide.with(context).load(mySon.get(p).getCategoryCover()).into(category.imagen);

        }


    }

    @Override
    public int getItemCount() {
        // One extra item for the header, so an empty list still shows the title row.
        return mySon.size() + 1;
    }


    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private ImageView imagen;
        private TextView nombre;

        public CategoryViewHolder(View itemView) {

            super(itemView);

            imagen = itemView.findViewById(R.id.img_card_category);
            nombre = itemView.findViewById(R.id.txt_card_category);

        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView nombre;

        public TitleViewHolder(View itemView) {

            super(itemView);

            nombre = itemView.findViewById(R.id.title_category);


        }
    }


    public void setOnClickListener(View.OnClickListener listener) {

        this.listener = listener;

    }


    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Only the first adapter position is the header, and every other position is a body row.
        if (position == 0) {
            return HEADER;
        }
        return BODY;
    }
}

/*
 * Shows the goods of one order in a RecyclerView, with no click handling. Each row gets the
 * localized name, the line amount followed by a euro sign, the quantity written as X followed by
 * the number, and the cover, loaded by Glide with the launcher icon as placeholder.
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
import com.example.alexa.ole.model.order.get.GoodGet;

import java.util.List;

public class DetailPayAdapter extends RecyclerView.Adapter<DetailPayAdapter.DetailPayViewHolder> {

    private List<GoodGet> myList;
    private Context context;

    public DetailPayAdapter(Context context, List<GoodGet> myList) {

        this.context = context;
        this.myList = myList;

    }

    @NonNull
    @Override
    public DetailPayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_detail_pay, parent, false);
        return new DetailPayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailPayViewHolder detail, int position) {

        // getNameInLanguaje picks the text for the current language from the stored spu name.
        String name = BackendHelper.getNameInLanguaje(myList.get(position).getSpuName());

        detail.name.setText(name);

        // An amount of 25.5 is shown as "25.5€".
        String val = myList.get(position).getAmount() + "€";

        detail.price.setText(val);

        val.replace("€", "");

        // A quantity of 3 is shown as "X3".
        String uds = "X" + myList.get(position).getNum();

        detail.uds.setText(uds);

        uds.replace("X", "");

        String imgUrl = myList.get(position).getCover();

        // The placeholder is shown until the cover loads.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(detail.image);

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Looks up the image and the three text views once per row.
     */
    public class DetailPayViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView uds;

        public DetailPayViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.img_product);
            name = itemView.findViewById(R.id.dtv_name_product);
            price = itemView.findViewById(R.id.dtv_price_product);
            uds = itemView.findViewById(R.id.dtv_uds_product);

        }
    }
}

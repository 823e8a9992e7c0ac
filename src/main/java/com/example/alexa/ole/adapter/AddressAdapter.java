/*
 * Shows each AddressDatum of the list as an item_address row in a RecyclerView. onCreateViewHolder
 * routes a tap on a whole row to this adapter's onClick, which forwards it to whatever listener
 * setOnClickListener last stored, so that listener can be set or swapped after rows exist.
 * onBindViewHolder fills the row and builds a delete handler that holds that position's address
 * and hands two localized strings and the address id to the IAddressAdapter callback. The adapter
 * keeps a reference to the caller's list rather than a copy, so changes to that list show only
 * after the owner notifies the adapter.
 */
package com.example.alexa.ole.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.model.address.list.AddressDatum;

import java.util.List;

/**
 * The user's addresses: name, phone, the full address and a default mark. A tap on a row goes to
 * the listener set with setOnClickListener (the tapped row view is passed on); the delete control
 * asks the IAddressAdapter to confirm and delete that address.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> implements View.OnClickListener {

    private Context context;
    private List<AddressDatum> myList;
    private IAddressAdapter callback;
    private View.OnClickListener listener;

    /**
     * callback may be null, and the delete control then does nothing.
     */
    public AddressAdapter(Context context, List<AddressDatum> myList, IAddressAdapter callback) {
        this.context = context;
        this.myList = myList;
        this.callback = callback;
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        view.setOnClickListener(this);
        return new AddressViewHolder(view);
    }

    /**
     * A new delete handler is set on every bind, so a recycled row deletes the address it now
     * shows, not the one it was first bound to.
     */
    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        final AddressDatum address = myList.get(position);
        holder.name.setText(address.getMan());
        holder.phone.setText(address.getPhone());
        holder.address.setText(fullAddress(address));
        // Only the exact string "1" shows the mark; "0", null or any other value hides it with
        // GONE, so it takes no space.
        holder.defaultMark.setVisibility("1".equals(address.getDefaultFlag()) ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.deleteAddress(context.getString(R.string.address_delete_message),
                            context.getString(R.string.address_delete_title), address.getAddressId());
                }
            }
        });
    }

    /**
     * "street, postcode city, province, country", leaving out the empty parts.
     */
    private String fullAddress(AddressDatum a) {
        StringBuilder sb = new StringBuilder();
        append(sb, a.getAddress(), ", ");
        append(sb, a.getPostcode(), ", ");
        // City follows the postcode after a space, else after a comma: address "Calle Mayor 1",
        // postcode "28001" and city "Madrid" give "Calle Mayor 1, 28001 Madrid", and with no
        // postcode they give "Calle Mayor 1, Madrid".
        append(sb, a.getCityName(), TextUtils.isEmpty(a.getPostcode()) ? ", " : " ");
        append(sb, a.getProvinceName(), ", ");
        append(sb, a.getCountryName(), ", ");
        return sb.toString();
    }

    /**
     * Skips null or empty parts and adds the separator only once sb already holds text, so the
     * result never starts with a separator; an address with every part empty yields empty text.
     */
    private void append(StringBuilder sb, String part, String separator) {
        if (TextUtils.isEmpty(part)) return;
        if (sb.length() > 0) sb.append(separator);
        sb.append(part);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return myList == null ? 0 : myList.size();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Gets taps on whole rows; with no listener set the tap is dropped.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onClick(view);
        }
    }

    public class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView defaultMark;
        private TextView delete;

        public AddressViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_address_name);
            phone = view.findViewById(R.id.tv_address_phone);
            address = view.findViewById(R.id.tv_address_detail);
            defaultMark = view.findViewById(R.id.tv_address_default);
            delete = view.findViewById(R.id.btn_address_delete);
        }
    }
}

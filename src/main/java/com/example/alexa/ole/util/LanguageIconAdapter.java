/*
 * Feeds a RecyclerView with language rows. replaceData copies the given list into the adapter's
 * own list. Each bind compares the row's code with the index saved in AuthPreferences to show or
 * hide the check mark. A tap passes the row's bean to the callback and then rebinds every row, so
 * the check follows whatever the callback saved.
 */
package com.example.alexa.ole.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.model.LanguageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the language popup: each language's name, with a check mark on the saved one. A tap
 * hands the row's LanguageBean to OnClickLanguage.
 */
public class LanguageIconAdapter extends RecyclerView.Adapter<LanguageIconAdapter.LanguageViewHolder> {

    public interface OnClickLanguage {
        void click(LanguageBean bean);
    }

    private final OnClickLanguage onClickLanguage;
    private final List<LanguageBean> data = new ArrayList<>();

    public LanguageIconAdapter(OnClickLanguage onClickLanguage) {
        this.onClickLanguage = onClickLanguage;
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later changes to that list don't
     * appear until it is passed in again; null just empties the adapter.
     */
    public void replaceData(List<LanguageBean> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        final LanguageBean bean = data.get(position);
        holder.name.setText(bean.getLanResId());
        // The saved index is read from preferences on every bind, so the adapter keeps no selected
        // position of its own.
        boolean current = bean.getLanCode() == AuthPreferences.getLanguage();
        // INVISIBLE rather than GONE keeps the check's space in the layout on unchecked rows.
        holder.check.setVisibility(current ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickLanguage != null) onClickLanguage.click(bean);
                // Rebinding after the callback lets every row re-read the saved index; if the
                // callback saves nothing new, the mark stays where it was.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView check;

        LanguageViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_language_name);
            check = itemView.findViewById(R.id.tv_language_check);
        }
    }
}

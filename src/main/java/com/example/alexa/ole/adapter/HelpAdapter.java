/*
 * Lists help topics by their titles in a RecyclerView. Each row forwards its click to the listener
 * given to setOnClickListener, and drops it while none is set.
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
import com.example.alexa.ole.model.help.ListHelp;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.HelpViewHolder> implements View.OnClickListener {

    private List<ListHelp> myList;
    private Context context;
    private View.OnClickListener listener;

    public HelpAdapter(List<ListHelp> myList, Context context) {

        this.myList = myList;
        this.context = context;

    }

    @NonNull
    @Override
    public HelpViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_help, parent, false);
        HelpViewHolder help = new HelpViewHolder(view);

        // Every row created here sends its clicks through onClick below.
        view.setOnClickListener(this);

        return help;
    }

    @Override
    public void onBindViewHolder(@NonNull HelpViewHolder help, int position) {

        // Only the title of each help entry is bound.
        help.helpText.setText(myList.get(position).getTitle());

    }

    @Override
    public int getItemCount() {
        return myList.size();
    }


    public class HelpViewHolder extends RecyclerView.ViewHolder {

        private TextView helpText;

        public HelpViewHolder(View itemView) {
            super(itemView);

            helpText = itemView.findViewById(R.id.help_tex);

        }
    }


    /**
     * The listener is read on each click, so it also covers rows created before this call.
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

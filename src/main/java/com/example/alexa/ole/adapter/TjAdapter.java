/*
 * Adapts a list of category entries to RecyclerView rows, each showing a name and an image.
 * Binding shows the name through BackendHelper.getNameInLanguaje. Each row loads its picture URL
 * with Glide, except the last row, which always shows the fixed "more" icon. A listener registered
 * through setOnItemClickListener gets the clicked row view and its current layout position.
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
import com.example.alexa.ole.model.category.TjBean;

import java.util.List;

public class TjAdapter extends RecyclerView.Adapter<TjAdapter.MyViewHolder> {

    /**
     * Held by reference from the constructor, so changes the caller makes to this list show up
     * only after the adapter is notified.
     */
    private List<TjBean.DataBean> mlist;
    private Context mcontext;
    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a click handler only
     * when this is non-null.
     */
    private TjAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(TjAdapter.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;//使用接口回调
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public TjAdapter(List<TjBean.DataBean> mlist, Context mcontext) {
        this.mlist = mlist;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tj_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, int i) {
        // A name of the form "A/B" shows A under a locale containing "zh" and B otherwise; a name
        // without "/" is shown as is.
        viewHolder.tv_name.setText(BackendHelper.getNameInLanguaje(mlist.get(i).getCategoryName()));
        // The last position ignores its entry's picture, so a 5-entry list shows pictures for rows
        // 0 to 3 and the "more" icon on row 4.
        if (i == mlist.size() - 1) {
            viewHolder.iv.setImageResource(R.drawable.icon_more);
        } else {
            // The default icon is shown while the image loads and again if the load fails.
            Glide.with(mcontext).load(mlist.get(i).getApPic())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_defalut).error(R.drawable.icon_defalut)).into(viewHolder.iv);
        }
        //设置监听
        if (mOnItemClickListener!=null) { //为ItemView设置监听器
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than taken from the captured
                    // index, so a row that has moved reports where it is now.
                    int position = viewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(viewHolder.itemView,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both branches return the list size, so an empty list gives 0 rows.
        return mlist.size()!=0?mlist.size():0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView iv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.home_tj_tv);
            iv = (ImageView)itemView.findViewById(R.id.home_tj_iv);
        }
    }
}

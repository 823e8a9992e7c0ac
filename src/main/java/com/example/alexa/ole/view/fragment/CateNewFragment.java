/*
 * Shows product categories as an expandable two-level list. initView attaches CateOutAdapter to
 * recycleCate and loads categories asynchronously through Retrofit; a successful body replaces the
 * adapter's data. Each outer row shows a cover, a localized name and a nested list of
 * sub-categories. checkPosition records the one expanded row. Tapping a row that has
 * sub-categories toggles its expansion, while tapping one without them, or tapping an inner row,
 * opens CategoryDetailNewActivity with the category id and name.
 */
package com.example.alexa.ole.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.category.Category;
import com.example.alexa.ole.model.category.CategorySon;
import com.example.alexa.ole.view.CategoryDetailNewActivity;
import com.example.alexa.ole.view.fragment.base.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类别界面
 */
public class CateNewFragment extends BaseFragment {


    /**
     * Package-private so the binder can assign it; it has to be bound before initView runs,
     * because initView uses it straight away.
     */
    RecyclerView recycleCate;
    private CateOutAdapter topAdapter = new CateOutAdapter();
    /**
     * Adapter position of the one expanded outer row; -1 means every row is collapsed.
     */
    private int checkPosition = -1;

    @Override
    public void createPresenter() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_cate;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycleCate.setLayoutManager(linearLayoutManager);
        recycleCate.setAdapter(topAdapter);
        getCategory();
    }

    private void getCategory() {
        IDirectionClient service = ServiceGenerator.createService(IDirectionClient.class);
        Call<Category> call = service.reciveCategory();
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                if (response.isSuccessful()) {
                    Category category = response.body();
                    if (category != null) {
                        List<CategorySon> data = category.getData();
                        if (data != null) {
                            // A missing body or a missing data list leaves the current rows
                            // unchanged.
                            topAdapter.replaceData(data);
                        }
                    }
                } else {
                    Log.d("Response errorBody", String.valueOf(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                // A failed request only shows a toast, and the list keeps whatever it held.
                Toast.makeText(getActivity(), "Algo fallo", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 内层adapter
     */
    public class InnerAdapter extends BaseQuickAdapter<CategorySon, BaseViewHolder> {
        public InnerAdapter() {
            super(R.layout.item_cate_inner);
        }

        @Override
        protected void convert(BaseViewHolder helper, final CategorySon item) {
            helper.setText(R.id.tv_name, BackendHelper.getNameInLanguaje(item.getCategoryName()));
            helper.getView(R.id.ll_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<CategorySon> cates = item.getSons();

                    Intent intent = new Intent(getActivity(), CategoryDetailNewActivity.class);
                    String id = item.getCategoryId();
                    String showName = BackendHelper.getNameInLanguaje(item.getCategoryName());
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("name", showName);
                    // Sub-categories travel to the detail screen as a fastjson string, and an
                    // empty string when there are none.
                    String cat_s = cates == null || cates.size() == 0 ? "" : JSON.toJSONString(cates);
                    bundle.putString("cates", cat_s);

                    intent.putExtra("categoryDetail", bundle);

                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 外层adapter
     */
    public class CateOutAdapter extends BaseQuickAdapter<CategorySon, BaseViewHolder> {
        public CateOutAdapter() {
            super(R.layout.item_cate_out);
        }

        @Override
        protected void convert(final BaseViewHolder viewHolder, final CategorySon item) {
            // Computed at bind time; the click handler below uses this captured value, which stays
            // current because every toggle rebinds all rows.
            final boolean ifExpand = checkPosition == viewHolder.getAdapterPosition();
            ImageView iv_left = viewHolder.getView(R.id.iv_left);
            LoadImageUrl(iv_left, item.getCategoryCover());
            viewHolder.setText(R.id.tv_name, BackendHelper.getNameInLanguaje(item.getCategoryName()));
            final List<CategorySon> listCates = item.getSons();
            RecyclerView recycle_below = viewHolder.getView(R.id.recycle_below);
            ImageView iv = viewHolder.getView(R.id.iv_arrow);
            // Each bind builds a new inner adapter; a row without a sub-category list keeps
            // whatever its reused view showed before.
            if (listCates != null) {
                recycle_below.setLayoutManager(new LinearLayoutManager(getActivity()));
                InnerAdapter innerAdapter = new InnerAdapter();
                recycle_below.setAdapter(innerAdapter);
                innerAdapter.replaceData(listCates);
            }

            // An expanded row shows its inner list and hides the arrow; a collapsed row does the
            // reverse.
            recycle_below.setVisibility(ifExpand ? View.VISIBLE : View.GONE);
            iv.setVisibility(ifExpand ? View.GONE : View.VISIBLE);
            // An empty sub-category list counts as having no data, so the row opens the detail
            // screen instead of expanding.
            final boolean ifHaveData = listCates != null && listCates.size() > 0;

            viewHolder.getView(R.id.rl_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ifHaveData) {
                        if (ifExpand) {
                            checkPosition = -1;
                        } else {
                            // Expanding one row replaces checkPosition, which collapses any row
                            // that was open before.
                            checkPosition = viewHolder.getAdapterPosition();
                        }

                        // Rebinds every row so each recomputes ifExpand against the new
                        // checkPosition.
                        notifyDataSetChanged();
                    } else {
                        Intent intent = new Intent(getActivity(), CategoryDetailNewActivity.class);
                        String id = item.getCategoryId();
                        String showName = BackendHelper.getNameInLanguaje(item.getCategoryName());
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putString("name", showName);
                        // Unlike the inner rows, this path puts no "cates" entry in the bundle.
                        intent.putExtra("categoryDetail", bundle);

                        startActivity(intent);
                    }
                }
            });
        }
    }

}

/*
 * A bottom dialog for picking one item in each spec group of a product and a count. getNewInstance
 * stores the spu id in the arguments and the listener in a field. Once the view exists, loadDetail
 * fetches the product through reciveRxDetail on an io thread. showDetail then builds one title and
 * one horizontal row of item views per group and preselects the first SKU's items. Each tap writes
 * an item id into chosen and calls refresh, which repaints the marks, finds the matching SKU and
 * updates the price, tip, confirm button and count cap. Confirm passes count and skuId to the
 * listener and closes the dialog.
 */
package com.example.alexa.ole.view.fragment;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.productDetail.ProductDetail;
import com.example.alexa.ole.model.productDetail.ProductSku;
import com.example.alexa.ole.model.productDetail.ProductSpec;
import com.example.alexa.ole.model.productDetail.ProductSpecItem;
import com.example.alexa.ole.util.AuthPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Spec picker shown at the bottom of the screen: loads the product, lets the user choose one item
 * of each spec group and a count, and hands callBackSpec(count, skuId) the SKU of that choice.
 */
public class SpecNewFragment extends DialogFragment {
    private static final String TAG = "SpecNewFragment";
    /**
     * Key of the spu id in the arguments bundle, which survives re-creation, unlike the listener
     * field.
     */
    private static final String ARG_SPU_ID = "spuId";

    /**
     * Not kept across re-creation: a picker re-created without it closes itself.
     */
    private CheckSpecListener listener;

    private ImageView ivCover;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvTip;
    private LinearLayout llGroups;
    private TextView tvCount;
    private Button btnConfirm;

    /**
     * Stays null until a load succeeds; refresh and findSku both treat null as "no product yet".
     */
    private ProductDetail.Data detail;
    /**
     * The chosen itemId of each spec group, in the order of detail's specs.
     */
    private String[] chosen = new String[0];
    /**
     * One list per group, in the same order as chosen: itemViews.get(i) holds group i's views,
     * each tagged with its itemId.
     */
    private final List<List<TextView>> itemViews = new ArrayList<>();
    /**
     * The SKU matching chosen, or null when a group has no choice or no SKU matches; only refresh
     * sets it.
     */
    private ProductSku currentSku;
    /**
     * Always at least 1, and at most the current SKU's stock when that stock is positive.
     */
    private int count = 1;
    /**
     * Holds the detail request so that onDestroyView can drop it before its answer reaches views
     * that no longer exist.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public static SpecNewFragment getNewInstance(String spuId, CheckSpecListener listener) {
        SpecNewFragment fragment = new SpecNewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SPU_ID, spuId);
        fragment.setArguments(args);
        // Set as a plain field because the callback is an object that the bundle cannot hold; a
        // fragment the system re-creates gets it as null.
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spec_new, container, false);
        ivCover = view.findViewById(R.id.iv_spec_cover);
        tvName = view.findViewById(R.id.tv_spec_name);
        tvPrice = view.findViewById(R.id.tv_spec_price);
        tvTip = view.findViewById(R.id.tv_spec_tip);
        llGroups = view.findViewById(R.id.ll_spec_groups);
        tvCount = view.findViewById(R.id.tv_spec_count);
        btnConfirm = view.findViewById(R.id.btn_spec_confirm);

        view.findViewById(R.id.tv_spec_close).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_spec_minus).setOnClickListener(v -> setCount(count - 1));
        view.findViewById(R.id.tv_spec_plus).setOnClickListener(v -> setCount(count + 1));
        btnConfirm.setOnClickListener(v -> confirm());
        // Disabled until refresh finds an SKU with stock; setCount(1) runs before any SKU exists,
        // so the count has no cap yet.
        btnConfirm.setEnabled(false);
        setCount(1);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A re-created picker has no listener to return the choice to, so it closes before loading
        // anything.
        if (listener == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Missing arguments fall back to an empty id rather than null.
        loadDetail(getArguments() == null ? "" : getArguments().getString(ARG_SPU_ID));
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Full width and content height, pinned to the bottom; this runs each time the
            // fragment starts, when the dialog and its window exist.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onDestroyView() {
        // clear() cancels a pending request and leaves the container usable, so a later add still
        // works.
        disposables.clear();
        super.onDestroyView();
    }

    private void loadDetail(String spuId) {
        disposables.add(ServiceGeneratorRx.createService(IDirectionClient.class)
                .reciveRxDetail(spuId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(productDetail -> {
                    // Any other status, or a reply without data, is handled the same way as a
                    // network error.
                    if ("SUCCESSS".equals(productDetail.getStatus()) && productDetail.getData() != null) {
                        showDetail(productDetail.getData());
                    } else {
                        loadFailed();
                    }
                }, throwable -> {
                    Log.w(TAG, "reciveRxDetail: ", throwable);
                    loadFailed();
                }));
    }

    /**
     * The toast needs an attached activity, but the picker closes either way; state loss is
     * allowed because the answer can arrive after state has been saved.
     */
    private void loadFailed() {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.spec_load_error, Toast.LENGTH_SHORT).show();
        }
        dismissAllowingStateLoss();
    }

    private void showDetail(ProductDetail.Data data) {
        detail = data;
        tvName.setText(localName(data.getSpuName()));
        Glide.with(this).load(data.getCover())
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(ivCover);

        List<ProductSpec> specs = data.getSpecs() == null ? new ArrayList<>() : data.getSpecs();
        // One slot per group, all null at first; a null slot means that group has no choice yet,
        // and findSku then returns null.
        chosen = new String[specs.size()];
        // Start from the default (first) SKU's items, so a valid choice is shown from the start.
        List<ProductSku> skus = data.getSkus();
        if (skus != null && !skus.isEmpty() && !TextUtils.isEmpty(skus.get(0).getSpecIds())) {
            // specIds is a comma-separated list of item ids; for example, "12,31" is item 12 of
            // one group and item 31 of another.
            Set<String> ids = new HashSet<>(Arrays.asList(skus.get(0).getSpecIds().split(",")));
            for (int i = 0; i < specs.size(); i++) {
                List<ProductSpecItem> items = specs.get(i).getSpecs();
                if (items == null) continue;
                for (ProductSpecItem item : items) {
                    // If the first SKU holds several items of one group, the last one in that
                    // group's list wins.
                    if (ids.contains(item.getItemId())) chosen[i] = item.getItemId();
                }
            }
        }

        llGroups.removeAllViews();
        itemViews.clear();
        // 8 dp in pixels; at density 2.0, dip2px gives (int) (8 × 2 + 0.5) = 16.
        int pad = AuthPreferences.dip2px(requireContext(), 8);
        for (int i = 0; i < specs.size(); i++) {
            ProductSpec spec = specs.get(i);
            TextView title = new TextView(requireContext());
            title.setText(localName(spec.getSpecName()));
            title.setTextColor(ContextCompat.getColor(requireContext(), R.color.black));
            title.setPadding(0, pad, 0, pad / 2);
            llGroups.addView(title);

            HorizontalScrollView scroll = new HorizontalScrollView(requireContext());
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(requireContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Each group's items sit in a row that scrolls sideways, so a long group stays on one
            // line.
            scroll.addView(row);
            llGroups.addView(scroll);

            List<TextView> views = new ArrayList<>();
            List<ProductSpecItem> items = spec.getSpecs() == null ? new ArrayList<>() : spec.getSpecs();
            for (ProductSpecItem item : items) {
                TextView tv = new TextView(requireContext());
                tv.setText(localName(item.getItemName()));
                // The tag carries the item id: refresh compares it with chosen to mark the
                // selection, and a click copies it into chosen.
                tv.setTag(item.getItemId());
                tv.setPadding(pad * 2, pad, pad * 2, pad);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.rightMargin = pad;
                // Copied into a final local so that each lambda captures its own group index.
                final int group = i;
                tv.setOnClickListener(v -> {
                    chosen[group] = (String) v.getTag();
                    refresh();
                });
                row.addView(tv, lp);
                views.add(tv);
            }
            itemViews.add(views);
        }
        // Paints the first marks and finds the SKU of the preselected choice.
        refresh();
    }

    /**
     * Redraws the item marks and finds the SKU of the current choice.
     */
    private void refresh() {
        // 1 dp in pixels, used as the border width and, times four, as the corner radius.
        int pad = AuthPreferences.dip2px(requireContext(), 1);
        int primary = ContextCompat.getColor(requireContext(), R.color.colorPrimary);
        int gray = ContextCompat.getColor(requireContext(), R.color.gray);
        for (int i = 0; i < itemViews.size(); i++) {
            for (TextView tv : itemViews.get(i)) {
                // Group index i matches chosen[i] because itemViews was built in the same group
                // order as chosen.
                boolean selected = tv.getTag() != null && tv.getTag().equals(chosen[i]);
                GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(pad * 4);
                background.setStroke(pad, selected ? primary : gray);
                tv.setBackground(background);
                tv.setTextColor(selected ? primary : ContextCompat.getColor(requireContext(), R.color.black));
            }
        }

        currentSku = findSku();
        if (currentSku != null) {
            tvPrice.setText(currentSku.getPrice() + " €");
            int stock = stockOf(currentSku);
            // A stock of 0 shows the no-stock tip and blocks confirm; any positive stock, or -1
            // for text that is not a number, allows it.
            if (stock == 0) {
                tvTip.setText(R.string.spec_no_stock);
                tvTip.setVisibility(View.VISIBLE);
            } else {
                tvTip.setVisibility(View.GONE);
            }
            btnConfirm.setEnabled(stock != 0);
        } else {
            // With no matching SKU, the product's base price is shown; the tip is hidden only
            // while no product has loaded.
            tvPrice.setText(detail == null || detail.getPrice() == null ? "" : detail.getPrice() + " €");
            tvTip.setText(R.string.spec_unavailable);
            tvTip.setVisibility(detail == null ? View.GONE : View.VISIBLE);
            btnConfirm.setEnabled(false);
        }
        // Reapplies the count so it is capped by the new SKU's stock; for example, a count of 5
        // with a stock of 3 becomes 3.
        setCount(count);
    }

    /**
     * The SKU whose specIds are exactly the chosen items; with no spec groups, the first SKU.
     */
    private ProductSku findSku() {
        if (detail == null || detail.getSkus() == null || detail.getSkus().isEmpty()) return null;
        // A product with no spec groups has nothing to choose, so its first SKU is used.
        if (chosen.length == 0) return detail.getSkus().get(0);
        Set<String> wanted = new HashSet<>();
        for (String id : chosen) {
            // While any group has no choice, no SKU can match yet.
            if (id == null) return null;
            wanted.add(id);
        }
        for (ProductSku sku : detail.getSkus()) {
            if (TextUtils.isEmpty(sku.getSpecIds())) continue;
            Set<String> ids = new HashSet<>(Arrays.asList(sku.getSpecIds().split(",")));
            // Set equality ignores order: a choice of {"31","12"} matches specIds "12,31" but not
            // "12,31,40".
            if (ids.equals(wanted)) return sku;
        }
        return null;
    }

    /**
     * The SKU's stock, or -1 when it is not a number (no limit applied).
     */
    private int stockOf(ProductSku sku) {
        try {
            // Parsed as a double and then truncated, so "3.0" and "3.9" both give 3; null or
            // non-numeric text throws and falls through to -1.
            return (int) Double.parseDouble(sku.getStock());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private void setCount(int value) {
        // With no SKU or a stock of -1 there is no cap; a stock of 0 also sets no cap, but confirm
        // is disabled in that case.
        int max = currentSku == null ? -1 : stockOf(currentSku);
        if (max > 0 && value > max) value = max;
        // The floor of 1 is applied after the cap; for example, minus at a count of 1 asks for 0,
        // which stays 1.
        count = Math.max(1, value);
        tvCount.setText(String.valueOf(count));
    }

    private void confirm() {
        // Taps are ignored when there is no SKU, or when the SKU has no id.
        if (currentSku == null || TextUtils.isEmpty(currentSku.getSkuId())) return;
        if (listener != null) {
            listener.callBackSpec(String.valueOf(count), currentSku.getSkuId());
        }
        dismiss();
    }

    private static String localName(String name) {
        // Null names become empty text, so the helper is only called with an actual name.
        return name == null ? "" : BackendHelper.getNameInLanguaje(name);
    }
}

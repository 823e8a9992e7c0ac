/*
 * Shows a paged two-column grid of goods for one category or label, with a sort bar, an optional
 * horizontal strip of categories and add-to-cart buttons that show how many of each good are
 * already in the cart. A refresh resets page to 1 and getCategoryDetail fetches with the current
 * categoryId, labelId, page and orderString, while load-more raises page first. Each onResponse of
 * that call ends with refreshCart, which rebuilds cartNum from the server cart and redraws the
 * grid so GoodAdapter can read the counts. Adding a good posts a known SKU directly, looks up the
 * product's first SKU or opens the spec dialog, and each completed add fetches the cart again.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.GoodItem;
import com.example.alexa.ole.model.SkuItem;
import com.example.alexa.ole.model.cart.CartData;
import com.example.alexa.ole.model.cart.CartList;
import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.model.cart.add.CartAdd;
import com.example.alexa.ole.model.category.CategorySon;
import com.example.alexa.ole.model.categoryDetail.CategoryDetail;
import com.example.alexa.ole.model.categoryDetail.DetailListCD;
import com.example.alexa.ole.model.productDetail.ProductDetail;
import com.example.alexa.ole.view.fragment.CheckSpecListener;
import com.example.alexa.ole.view.fragment.SpecNewFragment;
import com.example.alexa.ole.view.widget.CheckBoxGoodsList;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryDetailNewActivity extends AppCompatActivity {

    /**
     * Assigned by ButterKnife.bind through CategoryDetailNewActivity$$ViewBinder, so these are
     * null until bind runs in onCreate, and they are package-private so that binder can write
     * them.
     */
    CheckBoxGoodsList cbDiQu;
    CheckBoxGoodsList cbXiaoLiang;
    CheckBoxGoodsList cbJiaGe;
    CheckBoxGoodsList cbShijian;
    SmartRefreshLayout smartRefresh;
    RecyclerView recycleCate;
    LinearLayout llNodata;

    private RecyclerView miRecView;
    private List<DetailListCD> myLista;
    /**
     * Empty sort value sent by the region and sales tabs, which asks the server for its default
     * order.
     */
    private static final String NORMAL = "";
    private static final String PRICE_ASC = "priceAsc";
    private static final String PRICE_DESC = "priceDesc";
    public static final String TAG = "CategoryDetailActivity";

    /**
     * Both ids go with every detail request, but onCreate fills only one of them from the intent,
     * and a tap in the category strip replaces categoryId.
     */
    private String categoryId = "";
    private String labelId = "";
    /**
     * Total cart quantity per spuId, summed over all of that good's SKUs, rebuilt by each cart
     * fetch and read by GoodAdapter when it binds a row.
     */
    private Map<String, Integer> cartNum = new HashMap<>();
    /**
     * One-based page number that a refresh resets to 1 and load-more raises before its request,
     * and endFailedLoad lowers it again when a later page fails.
     */
    private int page = 1;
    private int pageSize = 20;
    private String token, key;
    private List<ListC> cartList;
    private GoodAdapter goodAdapter = new GoodAdapter();
    /**
     * Sort key sent with each detail request, set by onViewClicked.
     */
    private String orderString = NORMAL;
    private TextView tv_title;
    private CateAdapter cateAdapter = new CateAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail_new);
        // Must run before any bound field below is used, such as recycleCate and smartRefresh,
        // because bind is what assigns them.
        ButterKnife.bind(this);
        Log.i(TAG, "onCreate");
        cartList = new ArrayList<>();
        // The key is read only when a token exists, because signing needs both.
        SharedPreferences prefe = getSharedPreferences("login", Context.MODE_PRIVATE);
        token = prefe.getString("token", null);
        if (token != null) {
            key = prefe.getString("key", null);
        }
        myLista = new ArrayList<>();
        tv_title = findViewById(R.id.tv_title);
        findViewById(R.id.img_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras are expected to hold a "categoryDetail" bundle whose ifLabel flag decides
            // whether its id is a label id or a category id, with category as the default.
            Bundle categoryDetail = getIntent().getBundleExtra("categoryDetail");
            if (categoryDetail.getBoolean("ifLabel", false)) {
                labelId = categoryDetail.getString("id");
            } else {
                categoryId = categoryDetail.getString("id");
            }
            String name = categoryDetail.getString("name");
            // cates is a JSON array of CategorySon: when it is null or empty the strip stays
            // hidden, otherwise it is parsed into a horizontal list.
            String cates = categoryDetail.getString("cates");
            if (TextUtils.isEmpty(cates)) {
                recycleCate.setVisibility(View.GONE);
            } else {
                recycleCate.setVisibility(View.VISIBLE);
                List<CategorySon> list = JSON.parseArray(cates, CategorySon.class);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycleCate.setLayoutManager(layoutManager);
                recycleCate.setAdapter(cateAdapter);
                cateAdapter.replaceData(list);
            }
            tv_title.setText(name);

            setTitle(name);
        } else {
            setTitle("Category Detail");
        }
        // The grid adapter and the refresh listener are set before autoRefresh so the first
        // automatic refresh reaches onRefresh and its results land in an attached adapter.
        construirRecycler();
        // Both callbacks share getCategoryDetail and differ only in page, so getCategoryDetail
        // chooses between replacing and appending by checking page == 1.
        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getCategoryDetail();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getCategoryDetail();

            }
        });
        smartRefresh.autoRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the login and the cart each time the screen returns, so a login or cart change
        // made on another screen shows up in the counts.
        refreshCart();
    }

    /**
     * Does nothing when no token is stored, which leaves cartNum as it was; signCartList yields
     * the timestamp at index 0 and the signature at index 1.
     */
    private void refreshCart() {
        SharedPreferences prefe = getSharedPreferences("login", Context.MODE_PRIVATE);
        token = prefe.getString("token", null);
        if (token != null) {
            key = prefe.getString("key", null);
            String[] signs = BackendHelper.signCartList(key);
            String sign = signs[1];
            String timestamp = signs[0];
            getCartList(sign, token, timestamp);
        }
    }

    private void getCartList(String sign, String token, String ts) {
        // The first observeOn runs flatMap on the main thread, which checkCodeBackend needs
        // because it may show a Toast, and only the data part of the envelope is passed on.
        ServiceGeneratorRx.createService(IDirectionClient.class).reciveRxCartList(sign, token, ts).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<CartList, Observable<CartData>>() {
            @Override
            public Observable<CartData> apply(CartList cartList) {
                checkCodeBackend(cartList.getCode());
                return Observable.just(cartList.getData());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartData>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull CartData cartData) {
                // A fresh map is built each time so goods removed from the cart lose their count.
                // Example: rows (A, "2"), (A, "3") and (B, "") give A=5 and B=0, because an empty
                // num counts as 0.
                cartNum = new HashMap<>();
                List<ListC> list = cartData.getListC();

                if (list != null) {
                    ListC lc;
                    for (int i = 0; i < list.size(); i++) {
                        lc = list.get(i);
                        String spuId = lc.getSpuId();
                        int num = TextUtils.isEmpty(lc.getNum()) ? 0 : Integer.parseInt(lc.getNum());
                        int oldNum = cartNum.get(spuId) == null ? 0 : cartNum.get(spuId);
                        int newNum = oldNum + num;
                        cartNum.put(spuId, newNum);
                    }
                }

                cartList = list;
                // Redraws the grid so each row's count badge reads the new cartNum.
                goodAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(@NonNull Throwable e) {
                Log.w(TAG, "onError: ", e);


            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * verifyCode maps a backend code to a user message, and an empty message means there is
     * nothing to report, so no Toast is shown.
     */
    private void checkCodeBackend(long code) {
        String message = BackendCode.verifyCode(this, (int) code);
        if (!message.equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, (int) code), Toast.LENGTH_SHORT).show();
        }
    }


    // Asignación del RecyclerView en el Layout
    private void construirRecycler() {
        miRecView = findViewById(R.id.recycler_category_detail);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, and
        // the GridLayoutManager lays the goods out in two columns.
        miRecView.setHasFixedSize(true);
        int count = 2;
        GridLayoutManager manager = new GridLayoutManager(this, count);

        miRecView.setLayoutManager(manager);
        miRecView.setAdapter(goodAdapter);
    }

    /**
     * Unchecks all four sort tabs so that only the one just tapped is checked afterwards.
     */
    private void setDefaut() {
        cbDiQu.setChecked(false);
        cbJiaGe.setChecked(false);
        cbShijian.setChecked(false);
        cbXiaoLiang.setChecked(false);
    }


    /**
     * Region and sales act only when not already checked and both use the default order. Price and
     * on-sale time always refresh, and when already checked they pass the opposite of the current
     * isTypeTop. Example: the first price tap calls setChecked(true, true), the next passes
     * !isTypeTop(), and orderString follows isTypeTop, so it switches between priceAsc and
     * priceDesc.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cb_diQu:
                if (!cbDiQu.isChecked()) {
                    setDefaut();
                    cbDiQu.setChecked(true);
                    orderString = NORMAL;
                    smartRefresh.autoRefresh();
                }
                break;
            case R.id.cb_xiaoLiang:
                if (!cbXiaoLiang.isChecked()) {
                    setDefaut();
                    cbXiaoLiang.setChecked(true);
                    orderString = NORMAL;
                    smartRefresh.autoRefresh();
                }
                break;
            case R.id.cb_jiaGe:
                if (!cbJiaGe.isChecked()) {
                    setDefaut();
                    cbJiaGe.setChecked(true, true);
                } else {
                    setDefaut();
                    cbJiaGe.setChecked(true, !cbJiaGe.isTypeTop());
                }
                // Read after setChecked so the sort key matches the arrow state that was just set.
                orderString = cbJiaGe.isTypeTop() ? PRICE_ASC : PRICE_DESC;
                smartRefresh.autoRefresh();
                break;
            case R.id.cb_shijian:
                if (!cbShijian.isChecked()) {
                    setDefaut();
                    cbShijian.setChecked(true, true);
                } else {
                    setDefaut();
                    cbShijian.setChecked(true, !cbShijian.isTypeTop());
                }
                orderString = cbShijian.isTypeTop() ? "onsaleAsc" : "onsaleDesc";
                smartRefresh.autoRefresh();
                break;
            default:
                break;
        }
    }

    /**
     * Used when a good's list item carries no usable SKU id: it fetches the product by spu id and
     * adds one unit of its first SKU. Nothing is added unless the status equals the literal
     * "SUCCESSS" and the first SKU id is non-empty.
     */
    private void getDetail(String id) {

        ServiceGenerator.createService(IDirectionClient.class)
                .reciveDetail(id)
                .enqueue(new Callback<ProductDetail>() {
                    @Override
                    public void onResponse(Call<ProductDetail> call, Response<ProductDetail> response) {
                        if (response.isSuccessful()) {
                            if (response.body().getStatus().equals("SUCCESSS")) {
                                ProductDetail productDetail = response.body();
                                if (productDetail.getData().getSkus().size() > 0 && !productDetail.getData().getSkus().get(0).getSkuId().isEmpty()) {
                                    String skuId = productDetail.getData().getSkus().get(0).getSkuId();
                                    addToCart("1", key, token, skuId);
                                }
                            }
                        } else {
                            Log.i(TAG, "onResponse: Fallo en la respuesta");

                        }
                    }

                    @Override
                    public void onFailure(Call<ProductDetail> call, Throwable t) {
                        Log.w(TAG, "onFailure: ", t);


                    }
                });
    }

    /**
     * Reuses the dialog registered under the "spec" tag and returns early if it is already added,
     * so a second tap does not show it twice; the chosen quantity and SKU go to addToCart with the
     * current key and token.
     */
    public void toSpec(String spuId) {
        SpecNewFragment specNewFragment;
        specNewFragment = (SpecNewFragment) getSupportFragmentManager().findFragmentByTag("spec");
        if (specNewFragment == null) {
            specNewFragment = SpecNewFragment.getNewInstance(spuId, new CheckSpecListener() {
                @Override
                public void callBackSpec(String quantity, String skuId) {
                    addToCart(quantity, key, token, skuId);
                }
            });
        }
        if (specNewFragment.isAdded()) {
            return;
        }
        specNewFragment.show(getSupportFragmentManager(), "spec");
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The signature covers quantity, skuId and key, signAdd yields the timestamp at index 0 and
     * the signature at index 1, and both are sent with the token.
     */
    private void addToCart(String quantity, String key, String token, String skuId) {
        IDirectionClient service = ServiceGeneratorRx.createService(IDirectionClient.class);
        String[] signs = BackendHelper.signAdd(quantity, skuId, key);
        String sign = signs[1];
        String timestamp = signs[0];

        service.addRxCart(quantity, sign, skuId, timestamp, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartAdd>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull CartAdd cartAdd) {
                // Any status other than "fail" counts as success and shows the added toast, and
                // checkCodeBackend may also show a backend message.
                checkCodeBackend(cartAdd.getCode());
                if (!cartAdd.getStatus().equals("fail")) {
                    Toast.makeText(CategoryDetailNewActivity.this, getString(R.string.add_success), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            // Fetches the cart again once the stream completes so the row counts include the new
            // item, signing with the same key and token given to this call.
            @Override
            public void onComplete() {
                String[] signs = BackendHelper.signCartList(key);
                String sign = signs[1];
                String timestamp = signs[0];
                getCartList(sign, token, timestamp);

            }


        });
    }

    /**
     * Requests one page with the current ids, page, pageSize and orderString. Page 1 replaces the
     * list, turns load-more back on and toggles the no-data view, while a later page is appended
     * and an empty one turns load-more off as the end of the list. A non-success status or a
     * failed call goes to endFailedLoad.
     */
    private void getCategoryDetail() {
        ServiceGenerator.createService(IDirectionClient.class)
                .reciveCatDetail(categoryId, labelId, String.valueOf(page), String.valueOf(pageSize), orderString)
                .enqueue(new Callback<CategoryDetail>() {
                    @Override
                    public void onResponse(Call<CategoryDetail> call, Response<CategoryDetail> response) {
                        // An unsuccessful response has no body
                        if (response.body() != null) {
                            checkCodeBackend(response.body().getCode());
                        }
                        if (response.isSuccessful()) {
                            // The status must equal the literal "SUCCESSS" for the body's list to
                            // be used.
                            if (response.body().getStatus().equals("SUCCESSS")) {
                                List<GoodItem> list = response.body().getData().getListCD();
                                if (page == 1) {
                                    smartRefresh.finishRefresh();
                                    // Load-more is turned back on here because an earlier empty
                                    // page may have turned it off, and an empty first page turns
                                    // it off again.
                                    smartRefresh.setEnableLoadMore(true);
                                    if (list == null || list.size() == 0) {
                                        smartRefresh.setEnableLoadMore(false);
                                        llNodata.setVisibility(View.VISIBLE);
                                        goodAdapter.replaceData(new ArrayList<>());
                                    } else {
                                        llNodata.setVisibility(View.GONE);
                                        goodAdapter.replaceData(list);
                                    }
                                } else {
                                    smartRefresh.finishLoadMore();
                                    if (list == null || list.size() == 0) {
                                        smartRefresh.setEnableLoadMore(false);
                                    } else {
                                        goodAdapter.addData(list);
                                    }
                                }
                            } else {
                                endFailedLoad();
                            }

                        } else {
                            Log.d("Response errorBody",
                                    String.valueOf(response.errorBody()));
                            endFailedLoad();
                        }
                        // Runs after every response, successful or not, so the counts for newly
                        // shown goods come from a fresh cart; onFailure does not do this.
                        refreshCart();
                    }

                    @Override
                    public void onFailure(Call<CategoryDetail> call, Throwable t) {
                        Log.w(TAG, "onFailure: ", t);
                        endFailedLoad();
                    }
                });

    }

    /**
     * A page that did not come ends its spinner, and a load-more gives its page back so that the
     * next one asks for it again.
     */
    private void endFailedLoad() {
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadMore();
        if (page > 1) page--;
    }

    /**
     * 适配器
     */
    public class GoodAdapter extends BaseQuickAdapter<GoodItem, BaseViewHolder> {

        public GoodAdapter() {
            super(R.layout.item_cate_new);
        }

        /**
         * Binds one good: its name, its price with a euro sign, its cover through Glide, and
         * either a lack-of-stock button or an add button with its count from cartNum. Both
         * branches set the visibility of each view and the button's listener, because rows are
         * recycled and would otherwise keep the previous good's state.
         */
        @Override
        protected void convert(BaseViewHolder helper, GoodItem item) {
            helper.setText(R.id.name_recommend, BackendHelper.getNameInLanguaje(item.getSpuName()));
            helper.setText(R.id.price_recommend, item.getPrice() + "€ ");
            ImageView imageView = helper.getView(R.id.image_recommend);
            Glide.with(imageView.getContext())
                    .load(item.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(imageView);
            String spuId = item.getSpuId();
            // Example: cartNum A=5 shows "X5" with the added marker, while a good missing from the
            // map counts as 0 and hides both.
            int count = cartNum.get(spuId) == null ? 0 : cartNum.get(spuId);
            ImageView ivLeft = helper.getView(R.id.iv_left);
            TextView tvCountJia = helper.getView(R.id.tv_count);
            TextView tv_plus = helper.getView(R.id.tv_has_add);
            Button tvCart = helper.getView(R.id.btn_add);
            // Stock is compared as the string "0", and the click listener is cleared so a recycled
            // row cannot add an out-of-stock good.
            if ((item.getStock().equals("0"))) {
                tvCart.setVisibility(View.VISIBLE);
                tvCart.setBackgroundResource(R.drawable.shape_cart_lack);
                tvCart.setText(getString(R.string.lack_stock));
                tvCart.setTextColor(getResources().getColor(R.color.white));
                tvCart.setOnClickListener(null);
                tv_plus.setVisibility(View.GONE);
                tvCountJia.setVisibility(View.GONE);
            } else {
                tvCart.setBackgroundResource(R.drawable.shape_cart);
                tvCart.setText(getString(R.string.add_cart));
                tvCountJia.setVisibility(View.VISIBLE);
                tvCart.setTextColor(getResources().getColor(R.color.black));
                if (count > 0) {
                    tvCountJia.setText("X" + count);
                    tv_plus.setVisibility(View.VISIBLE);
                } else {
                    tv_plus.setVisibility(View.GONE);
                    tvCountJia.setVisibility(View.GONE);
                }

                tvCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a token the user is sent to LoginActivity and nothing is added.
                        if (TextUtils.isEmpty(token)) {
                            toLogin();
                            return;
                        }
                        List<SkuItem> skuItems = item.getSkus();
                        // With no SKUs, or a first SKU without an id, the SKU is found through
                        // getDetail; a single SKU adds one unit directly, and several SKUs open
                        // the spec dialog so the user can choose one.
                        if (skuItems != null && skuItems.size() != 0) {
                            if (TextUtils.isEmpty(skuItems.get(0).getSkuId())) {
                                getDetail(spuId);
                            } else {
                                if (skuItems.size() == 1) {
                                    addToCart("1", key, token, skuItems.get(0).getSkuId());
                                } else {
                                    toSpec(spuId);
                                }
                            }
                        } else {
                            getDetail(spuId);
                        }
                    }
                });
            }
            // Opens ProductActivity with the good's spu id, cover, name, original price and
            // current price as extras.
            helper.getView(R.id.card_recommend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CategoryDetailNewActivity.this, ProductActivity.class);
                    String value = item.getSpuId();
                    String cover = item.getCover();
                    String nameP = item.getSpuName();
                    String priceO = item.getOriginPrice();
                    String priceD = item.getPrice();
                    intent.putExtra("value", value);
                    intent.putExtra("cover", cover);
                    intent.putExtra("nameP", nameP);
                    intent.putExtra("priceO", priceO);
                    intent.putExtra("priceD", priceD);
                    startActivity(intent);
                }
            });

        }
    }

    public class CateAdapter extends BaseQuickAdapter<CategorySon, BaseViewHolder> {

        public CateAdapter() {
            super(R.layout.category_item);
        }

        /**
         * The chip whose id equals categoryId gets the checked background and 16sp text, and every
         * other chip gets 14sp.
         */
        @Override
        protected void convert(BaseViewHolder helper, CategorySon item) {
            helper.setText(R.id.tv_cate, BackendHelper.getNameInLanguaje(item.getCategoryName()));
            RelativeLayout rl_out = helper.getView(R.id.rl_out);
            boolean selected = categoryId.equals(item.getCategoryId());
            rl_out.setBackgroundResource(selected ? R.drawable.shape_cate_check : R.drawable.shape_cate_normal);
            TextView tv_cate = helper.getView(R.id.tv_cate);
            tv_cate.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 14);
            // A tap makes that category current and refreshes from page 1, and
            // notifyDataSetChanged redraws every chip so the highlight moves; labelId is left as
            // it was and still goes with the request.
            rl_out.setOnClickListener(v -> {
                categoryId = item.getCategoryId();
                smartRefresh.autoRefresh();
                notifyDataSetChanged();
            });
        }
    }
}

/*
 * Lists the products of one category in a two-column grid and lets a logged-in user add or remove
 * them from the cart directly on each card. onCreate reads the category id and name from the
 * "categoryDetail" bundle and calls getCategoryDetail. Each reply refills the adapter and then
 * calls refreshCart, which also runs in onResume. refreshCart fetches the cart and rebuilds
 * cartNum (keyed by spu id) and cartList. GoodAdapter.convert looks each item up in cartNum to
 * draw either an add button or a quantity control. Add taps go through addToCart, falling back to
 * getDetail to find a sku, and minus taps go through updateCart. Both reload the cart when they
 * succeed, so the cards redraw. token and key come from the "login" preferences and are reread on
 * every refresh.
 */
package com.example.alexa.ole.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.HttpCall;
import com.example.alexa.ole.api.HttpRequest;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.GoodItem;
import com.example.alexa.ole.model.SkuItem;
import com.example.alexa.ole.model.cart.CartData;
import com.example.alexa.ole.model.cart.CartList;
import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.model.cart.add.CartAdd;
import com.example.alexa.ole.model.categoryDetail.CategoryDetail;
import com.example.alexa.ole.model.productDetail.ProductDetail;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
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

public class CategoryDetailActivity extends AppCompatActivity {
    /**
     * Created in onCreate before construirRecycler attaches it; both replaceData and
     * notifyDataSetChanged act on this one instance.
     */
    private GoodAdapter goodAdapter;
    private TextView tv_title;
    private static final String TAG = "CategoryDetailActivity";
    /**
     * Backing list handed to replaceData. It is cleared and refilled only when a reply carries a
     * non-empty item list, so an empty or failed reply keeps the previous items on screen.
     */
    private List<GoodItem> myLista;
    /**
     * Maps spu id to its cart line and is read by convert. Each cart reply swaps in a fresh map;
     * if two lines share an spu id, the later one in the list wins.
     */
    private Map<String, ListC> cartNum;
    /**
     * The cart lines exactly as last received, possibly null, passed whole to updateCart.
     */
    private List<ListC> cartList;
    private RecyclerView miRecView;
    /**
     * Stays empty when the screen opens without extras, so the sort menu then requests an empty
     * category id.
     */
    private String categoryId = "";
    /**
     * Sort values passed as the third argument of reciveCatDetail; NORMAL is used on first load
     * and for the normal menu entry.
     */
    private static final String NORMAL = "";
    private static final  String PRICE_DESC="priceDesc";
    private static final String PRICE_ASC="priceAsc";


    /**
     * Null until the user logs in; refreshCart rereads both, so a login made on another screen
     * takes effect on return.
     */
    private String token;
    private String key;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);
        Log.i(TAG, "onCreate");

        cartNum = new HashMap<>();
        cartList = new ArrayList<>();
        goodAdapter = new GoodAdapter();
        SharedPreferences sharedPreferences
                = getSharedPreferences("login",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        if (token != null){
            // key is read only when a token exists; otherwise it keeps its previous value, which
            // starts as null.
            key = sharedPreferences.getString("key", null);
        }
        myLista = new ArrayList<>();
        tv_title = (TextView) findViewById(R.id.tv_title);
        ImageButton backButton = (ImageButton) findViewById(R.id.img_btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without extras no request is made and the grid stays empty apart from the title.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getBundleExtra("categoryDetail");
            //Getting intent value from previous class
            categoryId = bundle.getString("id");

            //Setting it to the title holder
            String name = bundle.getString("name");
            tv_title.setText(name);
            //Makes required request
            getCategoryDetail(categoryId, NORMAL);
            setTitle(name);
        } else {
            setTitle("Category Detail");
        }
        // Attaching the adapter after starting the request is fine: goodAdapter already exists,
        // and the enqueued callback only fills it later.
        construirRecycler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A login made on the login screen is picked up on return.
        refreshCart();
    }

    /**
     * Runs from onResume and after every category reply, so the cart can be fetched twice on first
     * display. With no token, cartNum and cartList keep their earlier contents.
     */
    private void refreshCart(){
        SharedPreferences sharedPreferences
                = getSharedPreferences("login",
                Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        if (token != null){
            key = sharedPreferences.getString("key", null);
            // signs[1] is the sign and signs[0] the time; note that getCartList takes (sign,
            // token, time), a different order from buildList.
            String[] signs = BackendHelper.signCartList(key);
            getCartList(signs[1],token,signs[0]);
        }
    }

    private void getCartList(String sign,String token,String time) {
        IDirectionClient service = ServiceGeneratorRx.createService(IDirectionClient.class);
        // The first observeOn moves the flatMap onto the main thread, where checkCodeBackend may
        // show a toast. Observable.just throws on a null data field, and RxJava routes that to
        // onError.
        service.reciveRxCartList(sign,token,time).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<CartList, Observable<CartData>>() {
            @Override
            public Observable<CartData> apply(CartList cartList) throws Exception {
                checkCodeBackend(cartList.getCode());
                return   Observable.just(cartList.getData());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//解析数据，在主线程才能更新 UI
                .subscribe(new Observer<CartData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartData cartData) { //传递回的参数
                        // A new map rather than clear(), so items removed from the cart lose their
                        // entry and go back to the plain add button.
                        cartNum=new HashMap<>();
                        List<ListC> listList = cartData.getListC();
                        if (listList != null) {
                            for (ListC l : listList) {
                                cartNum.put(l.getSpuId(), l);
                            }
                        }
                        // May be null when the reply has no lines; updateCart then receives null.
                        cartList = listList;
                        // Rebinds every card so each convert call reads the new cartNum.
                        goodAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, and the cards keep the previous cart state.
                        Log.w(TAG, "onError: ",e );
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Narrows the code to int and toasts verifyCode's text only when it is non-empty.
     */
    private void checkCodeBackend(long codigo){
        int code = (int) codigo;
        if (!BackendCode.verifyCode(this,code).equals("")){
            Toast.makeText(this,  BackendCode.verifyCode(this,code), Toast.LENGTH_SHORT).show();
        }
    }
    private void construirRecycler() {
        miRecView = (RecyclerView) findViewById(R.id.recycler_category_detail);
        miRecView.setHasFixedSize(true);
        // Two columns, with one card per product.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        miRecView.setLayoutManager(manager);
        miRecView.setAdapter(goodAdapter);

    }

    /**
     * 增加购物车得到详细信息
     */
    private void getDetail(final String spuId) {
        //获取详情
        IDirectionClient service = ServiceGenerator.createService(IDirectionClient.class);
        // Used when the tapped item has no usable sku id. It fetches the product detail and adds
        // quantity "1" of the first sku. An unsuccessful HTTP reply is logged. A successful reply
        // with another status, no skus or an empty first sku id does nothing, so the tap has no
        // visible effect.
        Call<ProductDetail> call = service.reciveDetail(spuId);
        call.enqueue(new Callback<ProductDetail>() {
            @Override
            public void onResponse(Call<ProductDetail> call, Response<ProductDetail> response) {
                //查看返回状态码
                if (response.isSuccessful()) {
                    //看是否成功
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        ProductDetail productDetail = response.body();
                        if (productDetail.getData().getSkus().size() > 0 && !productDetail.getData().getSkus().get(0).getSkuId().isEmpty()) {
                            final String valueSku = productDetail.getData().getSkus().get(0).getSkuId();
                            // Uses the key and token fields as they are when the reply arrives.
                            addToCart("1", key, token, valueSku);
                        }
                    }
                } else {
                    Log.i(TAG, "onResponse: Fallo en la respuesta");
                }

            }

            @Override
            public void onFailure(Call<ProductDetail> call, Throwable t) {
                Log.w(TAG, "onFailure: ",t );
            }
        });

    }

    /**
     * 跳转到登陆界面
     */
    private void toLogin(){
        // No result is expected back; onResume's refreshCart picks up any token stored by the
        // login screen.
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 加入购物车并刷新购物车列表
     */
    private void  addToCart(String num,final String key,final String token,final String skuId ){

        IDirectionClient service = ServiceGeneratorRx.createService(IDirectionClient.class);

        // signAdd gives the time at index 0 and the sign at index 1. The request sends num, sign,
        // skuId, time and token in that order.
        String[] signs = BackendHelper.signAdd(skuId,key);
        service.addRxCart(num,signs[1],skuId,signs[0],token).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartAdd>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartAdd cartAdd) {
                        // Shows the backend's message for the add; the cart is reloaded afterwards
                        // in onComplete.
                        checkCodeBackend(cartAdd.getCode());
                        cartAdd.getStatus().equals("fail");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // RxJava calls onComplete only when no error occurred, so a failed add
                        // leaves the cart as it was. Fresh signs are computed for this reload
                        // rather than reusing those from the add.
                        String[] signs = BackendHelper.signCartList(key);
                        getCartList(signs[1], token, signs[0]);
                    }
                });
    }

    /**
     * 更新购物车
     */
    private void updateCart(List<ListC> listC,String token,String skuId) {
        // signUpdateCart yields the time, sign and data payload at indices 0, 1 and 2. It receives
        // the whole current cart list plus the tapped line's sku id.
        String[] signs = BackendHelper.signUpdateCart(key,listC,skuId);

        // The update is a form request to BASE_URL plus "api/cart/renew" through HttpRequest, not
        // through the Retrofit interface the other calls use.
        final HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/cart/renew");
        HashMap<String,String> params = new HashMap<>();
        params.put("data",signs[2]);
        params.put("sign",signs[1]);
        params.put("time",signs[0]);
        params.put("token",token);
        call.setParams(params);
        new HttpRequest(){
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // Success is detected by searching the raw response text for "SUCCESSS". Only then
                // is the cart reloaded; any other reply shows a generic "error" toast and logs the
                // text.
                if (result.contains("SUCCESSS")){
                    String[] signs = BackendHelper.signCartList(key);
                    getCartList(signs[1],token,signs[0]);
                }else{
                    Toast.makeText(CategoryDetailActivity.this,"error",Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "onResponse: "+result);
                }
            }

        }.execute(call);
    }


    //生成某个分类里的商品
    private void getCategoryDetail(final String value, final String sort) {
        // The second argument is the fixed string "1000" and the third is the sort key chosen from
        // the menu.
        IDirectionClient service = ServiceGenerator.createService(IDirectionClient.class);
        Call<CategoryDetail> call = service.reciveCatDetail(value, "1000", sort);
        //Runs download asynchronous
        call.enqueue(new Callback<CategoryDetail>() {
            @Override
            public void onResponse(Call<CategoryDetail> call, Response<CategoryDetail> response) {
                //Checks response error
                if (response.body() != null) {
                    // The code message is checked before isSuccessful, so it is shown whenever a
                    // body was parsed.
                    checkCodeBackend(response.body().getCode());
                }
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals("SUCCESSS")) {
                        // An empty item list leaves myLista untouched, so a sort that returns
                        // nothing keeps showing the previous items.
                        if (response.body().getData().getListCD().size() != 0) {
                            if (!myLista.isEmpty()) {
                                myLista.clear();
                            }
                            myLista.addAll(response.body().getData().getListCD());
                        }
                    }
                } else {
                    Log.d("Response errorBody", String.valueOf(response.errorBody()));
                }
                // Runs on every reply, including error replies, and then reloads the cart so the
                // new cards get their quantities.
                goodAdapter.replaceData(myLista);
                refreshCart();
            }

            @Override
            public void onFailure(Call<CategoryDetail> call, Throwable t) {
                Log.w(TAG, "onFailure: ",t );
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.order,menu);
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each sort entry reloads the same category with its sort value. Any other item falls
        // through and is still reported as handled by returning true.
        switch (item.getItemId()) {
            case R.id.cat_det_normal:
                getCategoryDetail(categoryId, NORMAL);
                break;
            case R.id.cat_det_price_asc:
                getCategoryDetail(categoryId, PRICE_ASC);
                break;
            case R.id.cat_det_price_desc:
                getCategoryDetail(categoryId, PRICE_DESC);
                break;
        }

        return true;
    }


    /**
     * Inner (non-static) class, so convert reads the activity's cartNum, cartList, token and key
     * as they are at bind time.
     */
    public class GoodAdapter extends BaseQuickAdapter<GoodItem, BaseViewHolder> {
        public GoodAdapter() {
            super(R.layout.card_category_detail);
        }

        @Override
        protected void convert(BaseViewHolder helper, final GoodItem item) {
            // The name goes through BackendHelper.getNameInLanguaje; the price is shown with a
            // euro sign, for example "2.5€ ".
            helper.setText(R.id.name_recommend, BackendHelper.getNameInLanguaje(item.getSpuName()));
            helper.setText(R.id.price_recommend, item.getPrice() + "€ ");
            Glide.with(CategoryDetailActivity.this).load(item.getCover()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(
                    (ImageView) helper.getView(R.id.image_recommend));

            final String spuId = item.getSpuId();
           // null when this product has no line in the cart.
           final ListC listC = cartNum.get(spuId);


            ImageView iv_left = helper.getView(R.id.iv_left);
            LinearLayout ll_btn_add = helper.getView(R.id.ll_btn_add);
            LinearLayout ll_btn_minus = helper.getView(R.id.ll_btn_minus);
            RelativeLayout rl_cart = helper.getView(R.id.rl_cart);
            TextView tv_count = helper.getView(R.id.tv_count);
            TextView tv_has_add = helper.getView(R.id.tv_has_add);
            Button btn_add = helper.getView(R.id.btn_add);

            // Only the exact string "0" counts as out of stock; any other value is treated as in
            // stock.
            boolean stock = !item.getStock().equals("0");
            //无库存
            if (!stock) {
                // Out of stock: only the add button is shown, restyled with the no-stock text, and
                // the cart controls are hidden.
                btn_add.setVisibility(View.VISIBLE);
                btn_add.setBackgroundResource(R.drawable.shape_cart_lack);
                btn_add.setText(R.string.nostock);
                btn_add.setTextColor(getResources().getColor(R.color.white));
                rl_cart.setVisibility(View.GONE);
                tv_has_add.setVisibility(View.GONE);
                tv_count.setVisibility(View.GONE);
            } else
                {
                // Views are recycled, so each branch resets every visibility and the button style
                // rather than relying on defaults.
                btn_add.setBackgroundResource(R.drawable.shape_cart);
                btn_add.setText(getString(R.string.add_cart));
                btn_add.setTextColor(getResources().getColor(R.color.black));
                //无数量 listC == null
                if (listC == null) {
                    tv_has_add.setVisibility(View.GONE);
                    tv_count.setVisibility(View.GONE);

                    btn_add.setVisibility(View.VISIBLE);
                    rl_cart.setVisibility(View.GONE);
                    btn_add.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            //Checks if the user is logged
                            if (TextUtils.isEmpty(token)) {
                                toLogin();
                            } else {
                                // The first sku id carried on the list item is used directly; if
                                // it is missing or empty, getDetail looks it up.
                                final List<SkuItem> skuIds = item.getSkus();
                                if (skuIds != null && skuIds.size() != 0) {
                                    if (!TextUtils.isEmpty(skuIds.get(0).getSkuId())){
                                        addToCart("1", key, token, skuIds.get(0).getSkuId());
                                    }else {
                                        getDetail(spuId);
                                    }

                                } else  {
                                    getDetail(spuId);
                                }
                            }
                        }
                    });

                } else {
                    final String skuId = listC.getSkuId();
                    String num = listC.getNum();

                    // num must be a decimal integer string; Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int add_num = Integer.parseInt(num);
                    //有数量
                    if (add_num > 0) {
                        tv_has_add.setVisibility(View.VISIBLE);
                        tv_count.setVisibility(View.VISIBLE);

                        // For example, num "3" shows "3x".
                        tv_count.setText(num + "x");
                        btn_add.setVisibility(View.GONE);
                        rl_cart.setVisibility(View.VISIBLE);
                        // At exactly 1 the left control shows the delete icon on the outlined
                        // shape; above 1 it shows the minus icon on the solid shape.
                        if (add_num == 1) {
                            iv_left.setImageResource(R.drawable.delete);
                            ll_btn_minus.setBackgroundResource(R.drawable.shape_cart);
                        } else {
                            iv_left.setImageResource(R.drawable.minus);
                            ll_btn_minus.setBackgroundResource(R.drawable.shape_cart_solid);
                        }

                        ll_btn_minus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Checks if the user is logged
                                if (TextUtils.isEmpty(token)) {
                                    toLogin();
                                } else {
                                    // Sends the whole cart list and this line's sku id to the update
                                    // endpoint. The resulting change is built by signUpdateCart.
                                    updateCart(cartList,token,skuId);
                                }
                            }
                        });



                        // Sends quantity "1" of this line's sku; the displayed count comes from
                        // the cart reload that follows.
                        ll_btn_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //Checks if the user is logged
                                if (TextUtils.isEmpty(token)) {
                                    toLogin();
                                } else {
                                    addToCart("1", key, token, skuId);
                                }
                            }
                        });
                    } else {
                        // A cart line with quantity 0 or below is drawn like an item not in the
                        // cart. Its add button adds one of the line's sku.
                        tv_has_add.setVisibility(View.GONE);
                        tv_count.setVisibility(View.GONE);

                        btn_add.setVisibility(View.VISIBLE);
                        rl_cart.setVisibility(View.GONE);
                        btn_add.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                //Checks if the user is logged
                                if (TextUtils.isEmpty(token)) {
                                    toLogin();
                                } else {
                                    addToCart("1", key, token, skuId);
                                }
                            }
                        });
                    }

                }
            }



        // Set for every card, including out-of-stock ones. It opens ProductActivity with the spu
        // id, cover, name, original price and discounted price as extras.
        helper.getView(R.id.card_recommend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CategoryDetailActivity.this, ProductActivity.class);
                String value = item.getSpuId();
                String cover = item.getCover();
                String nombreP = item.getSpuName();
                String originalP = item.getOriginPrice();
                String discountP = item.getPrice();
                intent.putExtra("value",value);
                intent.putExtra("cover", cover);
                intent.putExtra("nameP", nombreP);
                intent.putExtra("priceO", originalP);
                intent.putExtra("priceD", discountP);
                startActivity(intent);

            }
        });
    }
    }



}

/*
 * Runs a product search screen: the text in editQuery is signed with the stored key and sent to
 * the search service page by page, and the results fill a two-column grid that shows how many
 * units of each product the user's cart already holds. A search or a pull-to-refresh resets page
 * to 1 and replaces the list, while a load-more raises page and appends to it. When a search
 * stream completes, the cart is fetched again, its quantities are summed per spuId into cartNum,
 * and GoodAdapter redraws the rows. The add button adds one unit directly, looks up the product's
 * first sku, or opens a spec picker whose choice is added, and each add that completes ends with
 * another cart fetch.
 */
package com.example.alexa.ole.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.example.alexa.ole.model.cart.CartData;
import com.example.alexa.ole.model.cart.CartList;
import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.model.cart.add.CartAdd;
import com.example.alexa.ole.model.productDetail.ProductDetail;
import com.example.alexa.ole.model.search.Search;
import com.example.alexa.ole.model.search.SearchData;
import com.example.alexa.ole.model.search.SearchList;
import com.example.alexa.ole.view.fragment.CheckSpecListener;
import com.example.alexa.ole.view.fragment.SpecNewFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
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

public class SearchActivity extends AppCompatActivity {

    @BindView(R.id.recycler_search)
    RecyclerView miRecView;
    private List<SearchList> myLista = new ArrayList<>();
    @BindView(R.id.edit_query)
    EditText editQuery;
    @BindView(R.id.img_btn_close)
    ImageButton imgBtnClose;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.smartRefresh)
    SmartRefreshLayout smartRefresh;

    /**
     * 1-based page of the most recent request: onRefresh sets it to 1 and onLoadMore raises it
     * before fetching, so getData always asks for the current value.
     */
    private int page=1;
    private int pageSize=20;
    //token del cliente y clave para firmar peticiones
    private String token;
    /**
     * Read only when a token is present, so it stays null for a logged-out user; every sign helper
     * receives it.
     */
    private String key;
    //carrito
    private List<ListC> cartList;
    /**
     * Cart quantity per spuId, rebuilt on each cart fetch; convert treats an absent spuId as 0.
     */
    private Map<String, Integer> cartNum = new HashMap<>();

    /**
     * Created along with the activity so that construirRecycler can attach it before any result
     * arrives.
     */
    private GoodAdapter goodAdapter = new GoodAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding has to come first, because construirRecycler and every listener below use the
        // bound view fields.
        ButterKnife.bind(this);

        construirRecycler();

        // The same "login" preferences hold the session; with no token, key is not read and add
        // clicks lead to LoginActivity.
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        if(token != null){
            key = sharedPreferences.getString("key", null);
        }

        myLista = new ArrayList<>();

        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty, so the clear button hides for it too.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    imgBtnClose.setVisibility(View.INVISIBLE);
                }else{
                    imgBtnClose.setVisibility(View.VISIBLE);
                }
            }
        });

        editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter key-down; event is null
                // for plain IME actions, hence the null check, and the up half of an Enter press
                // is ignored so that one press searches once. autoRefresh then runs onRefresh
                // below, which resets page to 1 before fetching.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && KeyEvent.ACTION_DOWN == event.getAction())) {
                    // search action
                    smartRefresh.autoRefresh();

                    InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);

                    // Returning true consumes the event so the editor does not also apply its
                    // default action.
                    return true;
                }
                return false;
            }
        });

        imgBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides this button again.
                editQuery.setText("");
            }
        });

        smartRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so getData sends the next page number; getListSearch
                // appends what comes back.
                page=page+1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts from page 1, and getListSearch then replaces the whole list.
                page=1;
                getData();
            }
        });

        // Focuses the query field so the keyboard is up as soon as the screen opens.
        showSoftInputFromWindow(this, editQuery);
    }

    private void getData(){
        // The query goes out exactly as typed, untrimmed and possibly empty.
        String query = editQuery.getText().toString();

        // Index 0 of the result is passed as the time argument and index 1 as the sign argument.
        String[] sign = BackendHelper.signSearch(query, key);

        getListSearch(query, String.valueOf(page), String.valueOf(pageSize), sign[1], sign[0], token);
    }

    private void checkCodeBackend(long dataCode){

        // verifyCode maps the backend code to a message; only a non-empty one is shown as a short
        // toast.
        String message=BackendCode.verifyCode(this,(int)dataCode);
        if(!message.equals("")){
            Toast.makeText(this,BackendCode.verifyCode(this,(int)dataCode),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the keyboard for view, skipping the request when no input method manager is returned.
     */
    private void showInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(view, 0);
        }

    }

    //recyclerview y adapter
    public class GoodAdapter extends BaseQuickAdapter<SearchList, BaseViewHolder>{

        /**
         * Each product row is inflated from item_cate_new and filled by convert.
         */
        public GoodAdapter(){
            super(R.layout.item_cate_new);
        }

        /**
         * Rows are recycled, so each stock branch below resets the add button's background, text,
         * color and click listener; anything left unset would carry over from the product the row
         * showed before.
         */
        @Override
        protected void convert(BaseViewHolder helper, SearchList item) {
            TextView name = helper.getView(R.id.name_recommend);
            name.setText(BackendHelper.getNameInLanguaje(item.getSpuName()));
            TextView price = helper.getView(R.id.price_recommend);
            price.setText(item.getPrice()+"€ ");
            ImageView img = helper.getView(R.id.image_recommend);
            Glide.with(SearchActivity.this)
                    .load(item.getCover())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into(img);

            final String spuId = item.getSpuId();

            //carrito
            Integer num = cartNum.get(spuId);
            if (num == null) {
                num = 0;
            }

            ImageView ivLeft = helper.getView(R.id.iv_left);

            final TextView tvCount = helper.getView(R.id.tv_count);
            final TextView tvHasAdd = helper.getView(R.id.tv_has_add);

            Button btnAdd = helper.getView(R.id.btn_add);

            // Stock is compared as the string "0"; an out-of-stock row shows a fixed label and
            // loses its click listener, so a recycled row cannot keep the previous product's add
            // action.
            if (item.getStock().equals("0")) {
                btnAdd.setVisibility(View.VISIBLE);
                btnAdd.setBackgroundResource(R.drawable.shape_cart_lack);
                btnAdd.setText("缺货");
                btnAdd.setTextColor(getResources().getColor(R.color.white));
                btnAdd.setOnClickListener(null);
                tvHasAdd.setVisibility(View.GONE);
                tvCount.setVisibility(View.GONE);
            } else {
                btnAdd.setBackgroundResource(R.drawable.shape_cart);
                btnAdd.setText(getString(R.string.add_cart));
                tvCount.setVisibility(View.VISIBLE);
                btnAdd.setTextColor(getResources().getColor(R.color.black));

                // With 3 units of this spuId in cartNum the row shows "X3" plus the has-added
                // label; with 0 both are hidden.
                if (num > 0) {
                    tvCount.setText("X" + num);
                    tvHasAdd.setVisibility(View.VISIBLE);
                }else {
                    tvHasAdd.setVisibility(View.GONE);
                    tvCount.setVisibility(View.GONE);
                }

                //response to click on add
                btnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //向购物车添加商品
                        if (TextUtils.isEmpty(token)) {
                            //到登录页面
                            toLogin();
                        } else {
                            // The sku list decides the add path: an empty list or a blank first id
                            // means fetching the detail, exactly one sku adds one unit at once,
                            // and more than one opens the spec picker.
                            List<com.example.alexa.ole.model.category.Sku> skuList = item.getSkus();

                            if (skuList==null || skuList.size()==0){
                                getDetail(spuId);
                            }

                            else{
                                if (TextUtils.isEmpty(skuList.get(0).getSkuId())){
                                    getDetail(spuId);
                                }else{
                                    if (skuList.size() == 1) {
                                        //如果sku的数量是1，直接添加到购物车
                                        addToCart("1", key, token, skuList.get(0).getSkuId());
                                    } else {
                                        toSpec(spuId);
                                    }
                                }
                            }
                        }
                    }
                });

            }

            //detalles del producto
            View cardView = helper.getView(R.id.card_recommend);
            // Opens ProductActivity with the raw spuName, not the localized name shown in the row,
            // plus the cover and both prices as string extras.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(SearchActivity.this,ProductActivity.class);

                    String spuId=item.getSpuId();
                    String cover=item.getCover();
                    String nameP=item.getSpuName();
                    String priceO=item.getOriginPrice();
                    String priceD=item.getPrice();

                    intent.putExtra("value",spuId);
                    intent.putExtra("cover",cover);
                    intent.putExtra("nameP",nameP);
                    intent.putExtra("priceO",priceO);
                    intent.putExtra("priceD",priceD);

                    startActivity(intent);

                }
            });


        }
    }

    /**
     * Starts LoginActivity without finishing this screen, so back returns here.
     */
    private void toLogin() {

        Intent intent = new Intent(SearchActivity.this, LoginActivity.class);
        startActivity(intent);

    }

    /**
     * Each call builds a fresh Rx service and sends page and pageSize as strings; the parameter
     * page shadows the field, which is why the observer reads SearchActivity.this.page.
     */
    private void getListSearch(String keyword, String page, String pageSize, String sign, String time, String token){

        IDirectionClient iDirectionClient = ServiceGeneratorRx.createService(IDirectionClient.class);

        Observable<Search> search = iDirectionClient.searchRx(keyword, page, pageSize, sign, time, token);

        // The request runs on the io scheduler and the observer on the main thread, since it
        // updates views.
        search.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Search>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Search search) {
                // The backend code is checked before the status, so its toast appears whether or
                // not the search succeeded.
                checkCodeBackend(search.getCode());

                // Only the exact status "SUCCESSS" counts; any other status stops both spinners
                // and shows the no-data view while leaving the current list in place.
                if(search.getStatus().equals("SUCCESSS")){
                    SearchData data=search.getData();

                    if(data!=null){
                        List<SearchList> mylist = data.getList();
                        // Page 1 replaces the list and turns load-more back on, unless the page is
                        // empty, which shows the no-data view and an empty list instead.
                        if (SearchActivity.this.page == 1) {
                            smartRefresh.finishRefresh();
                            smartRefresh.setEnableLoadMore(true);

                            if (mylist == null || mylist.size() == 0) {
                                smartRefresh.setEnableLoadMore(false);
                                llNodata.setVisibility(View.VISIBLE);
                                goodAdapter.replaceData(new ArrayList<SearchList>());
                            }
                            else {
                                llNodata.setVisibility(View.GONE);
                                goodAdapter.replaceData(mylist);
                            }

                        }else {
                            // A later page is appended, and only an empty page turns load-more
                            // off: with 45 results and pageSize 20, pages 2 and 3 add 20 and 5
                            // rows, and the empty page 4 ends paging.
                            smartRefresh.finishLoadMore();
                            if (mylist == null || mylist.size() == 0) {
                                smartRefresh.setEnableLoadMore(false);
                            }
                            else {
                                goodAdapter.addData(mylist);
                            }


                        }
                    } else {
                        // Success without data stops the spinners and leaves the list untouched.
                        smartRefresh.finishRefresh();
                        smartRefresh.finishLoadMore();
                    }

                }else {
                    smartRefresh.finishRefresh();
                    smartRefresh.finishLoadMore();
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed page ends the spinner, and a load-more gives its page back.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadMore();
                if (SearchActivity.this.page > 1) SearchActivity.this.page--;
            }

            @Override
            public void onComplete() {

                // Runs only after a stream that did not fail, so a search that ends normally is
                // followed by a cart fetch that redraws the row counts.
                refreshCart();

            }
        });
    }



    //añadir al carrito
    private void addToCart(String num, String key, String token, String skuId){

        // Adds num units of skuId to the cart through the Rx service, signing num and skuId with
        // key.
        IDirectionClient iDirectionClient = ServiceGeneratorRx.createService(IDirectionClient.class);

        String[] sign = BackendHelper.signAdd(num, skuId, key);

        Observable<CartAdd> addOb =  iDirectionClient.addRxCart(num, sign[1], skuId, sign[0], token);

        addOb.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartAdd>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CartAdd cartAdd) {
                checkCodeBackend(cartAdd.getCode());

                // Any status other than "fail" is taken as success for the toast.
                if(!cartAdd.getStatus().equals("fail")){
                    Toast.makeText(SearchActivity.this, getString(R.string.add_success),
                            Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

                //recibir carrito (con token, time)
                String [] sign = BackendHelper.signCartList(key);
                // The cart is fetched again after the add so the row's count reflects it; an error
                // ends the stream through onError, which skips this refetch.
                getCartList(sign[1], token, sign[0]);

            }
        });

    }


    /**
     * Posts the whole cart list for skuId as signed form fields: sign[2] carries the data, sign[1]
     * the signature and sign[0] the time.
     */
    private void updateCart(List<ListC> listC, String token, String skuId){
        String[] sign = BackendHelper.signUpdateCart(key, listC, skuId);


        HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/cart/renew");
        HashMap<String, String> mapParam=new HashMap<String,String>();
        mapParam.put("data",sign[2]);
        mapParam.put("sign",sign[1]);
        mapParam.put("time",sign[0]);
        mapParam.put("token",token);
        call.setParams(mapParam);

        new HttpRequest(){
            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                // Success is detected by a substring match on the raw response, and it triggers a
                // cart refetch.
                if(result.contains("SUCCESSS")){
                    //recibir carrito (con token, time)
                    String [] sign = BackendHelper.signCartList(key);

                    getCartList(sign[1], token, sign[0]);
                }
            }
        }.execute(call);
    }

    //pull addCart
    private void refreshCart() {
        // Token and key are reread from preferences each time, so a login made after this screen
        // opened is picked up; with no token no fetch happens and cartNum keeps its previous
        // counts.
        SharedPreferences sharedPreferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        if (token != null) {
            key = sharedPreferences.getString("key", null);

            String [] sign = BackendHelper.signCartList(key);

            getCartList(sign[1], token, sign[0]);
        }
    }

    /**
     * Makes the field focusable, focuses it and sets the window to keep the soft keyboard visible.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }


    public void toSpec(String spuId) {

        // The fragment is looked up by the "spec" tag; a found instance is reused as is, and an
        // already added one returns early so a double tap does not show the picker twice.
        SpecNewFragment fragment = (SpecNewFragment) getSupportFragmentManager().findFragmentByTag("spec");

        if (fragment == null) {
            fragment = SpecNewFragment.getNewInstance(spuId, new CheckSpecListener() {
                //保存添加到购物车中的数量以及skuID, 再进行下一步操作
                @Override
                public void callBackSpec(String num, String skuId) {
                    // The picker reports the chosen quantity and sku, which are added with the
                    // current key and token.
                    addToCart(num, key, token, skuId);
                }
            });
        }

        if (fragment.isAdded()) {
            return;
        }
        fragment.show(getSupportFragmentManager(), "spec");
    }

    private void getCartList(String sign, String token, String time){

        IDirectionClient iDirectionClient = ServiceGeneratorRx.createService(IDirectionClient.class);

        Observable<CartList> listobs = iDirectionClient.reciveRxCartList(sign, token, time);

        // flatMap reports the backend code and then unwraps the CartData for the observer.
        listobs.observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<CartList, ObservableSource<CartData>>() {
            @Override
            public ObservableSource<CartData> apply(CartList cartList) throws Exception {

                checkCodeBackend(cartList.getCode());

                return Observable.just(cartList.getData());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartData>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CartData cartData) {
                // A new map each time means products no longer in the cart drop to a count of 0.
                cartNum = new HashMap<>();
                List<ListC> listC = cartData.getListC();

                if(listC!=null){
                    for (ListC cart : listC) {
                        String spuId = cart.getSpuId();

                        int num;
                        // An empty num counts as 0.
                        if(TextUtils.isEmpty(cart.getNum())){
                            num = 0;
                        }else{
                            num = Integer.parseInt(cart.getNum());
                        }

                        Integer origin;
                        if(cartNum.get(spuId)==null){
                            origin= 0;
                        }else{
                            origin = cartNum.get(spuId);
                        }

                        // Lines with the same spuId are summed: nums "2" and "3" give 0+2=2, then
                        // 2+3=5, so the row shows "X5".
                        int amount = origin + num;
                        cartNum.put(spuId, amount);
                    }
                }

                cartList = listC;

                // Redraws every row so convert reads the new counts.
                goodAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

        });

    }

    private void getDetail(String spu) {

        // Uses the callback-based client rather than the Rx one; Retrofit delivers this callback
        // on the Android main thread.
        IDirectionClient iDirectionClient = ServiceGenerator.createService(IDirectionClient.class);

        Call<ProductDetail> productDetailCall = iDirectionClient.reciveDetail(spu);

        productDetailCall.enqueue(new Callback<ProductDetail>() {
            @Override
            public void onResponse(Call<ProductDetail> call, Response<ProductDetail> response) {

                if (response.isSuccessful()){

                    if (response.body().getStatus().equals("SUCCESSS")){

                        ProductDetail productDetail=response.body();

                        // Only when the detail has a first sku with a non-empty id is one unit of
                        // it added; otherwise, and on failure, nothing happens.
                        if (productDetail.getData().getSkus().size() > 0 && !productDetail.getData().getSkus().get(0).getSkuId().isEmpty()){
                            String skuUnique=productDetail.getData().getSkus().get(0).getSkuId();
                            addToCart("1",key,token,skuUnique);

                        }

                    }

                }

            }

            @Override
            public void onFailure(Call<ProductDetail> call, Throwable t) {

            }
        });

    }

    private void construirRecycler(){
        // Products fill a grid two columns wide.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);

        miRecView.setLayoutManager(layoutManager);
        miRecView.setAdapter(goodAdapter);
    }
}

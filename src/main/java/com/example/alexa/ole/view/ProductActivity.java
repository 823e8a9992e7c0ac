/*
 * Shows one product's detail screen and lets a logged-in user add it to the cart or take units
 * off. onCreate fills the name and prices from the launching Intent, then getDetail fetches the
 * full product and fills the banner, labels, HTML description, video button and recommendations.
 * When a token is saved, touches are blocked while getCartList loads the cart and shows this
 * product's unit count. Adding goes through addToCart (directly for one SKU, through the spec
 * dialog otherwise) and removing goes through updateCart; both reload the cart afterwards. The
 * click handlers share the cart list and the detail response held in fields, so the add button
 * does nothing until the detail has arrived.
 */
package com.example.alexa.ole.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.alexa.ole.App;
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
import com.example.alexa.ole.model.categoryDetail.FeeIntro;
import com.example.alexa.ole.model.productDetail.ProductDetail;
import com.example.alexa.ole.model.productDetail.ProductLabel;
import com.example.alexa.ole.model.productDetail.ProductSku;
import com.example.alexa.ole.model.productDetail.RecommendSpus;
import com.example.alexa.ole.util.NoScrollWebView;
import com.example.alexa.ole.view.fragment.CheckSpecListener;
import com.example.alexa.ole.view.fragment.SpecNewFragment;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.vansz.glideimageloader.GlideImageLoader;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that handles the add, subtract and play buttons in its own onClick; the back button has
 * a separate listener that closes the screen.
 */
public class ProductActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageButton img_btn_back, img_btn_play;
    private Button add, subtract;
    //banner
    private BannerViewPager bannerView;
    /**
     * Product id read from the "value" extra; it is also used to find this product's cart lines
     * and to open the spec dialog.
     */
    private String spuId;
    /**
     * Cart lines from the last successful cart load; each load clears and refills it, and
     * updateCart reads it.
     */
    private List<ListC> listCart;
    /**
     * Banner image URLs; getDetail replaces the list with the detail's pictures plus the cover,
     * and the full-screen viewer reads it.
     */
    private List<String> imgs;
    /**
     * sku holds the first SKU's id after the detail loads; key and token come from the "login"
     * preferences and are null when the user is not logged in.
     */
    private String sku, key, token;
    /**
     * Empty until the detail supplies a video; while it is empty the play button returns early.
     */
    private String videoUrl = "";
    private String language = "";
    private RecyclerView recycle_recommend, recycle_label, recycle_intro;
    private Integer count = 0;
    private TextView tv_title, tv_sn;
    private static final String TAG = "ProductActivity";
    private TextView name, priceDiscount, priceOrigin, uds, comment;
    private NoScrollWebView webComments;
    /**
     * Full-screen image viewer opened from a banner tap and released in onDestroy.
     */
    protected Transferee transferee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        transferee = Transferee.getDefault(this);

        // Starts empty so the banner viewer has a list before the detail arrives.
        imgs = new ArrayList<>();
        // Language code read once here; LabelAdapter uses it to pick one part of each label name.
        language = App.getLanguage();

        Log.i(TAG, "language--" + App.getLanguage());
        listCart = new ArrayList<>();
        //----bind component------//

        bannerView = findViewById(R.id.banner_view);
        img_btn_play = findViewById(R.id.img_btn_play);
        // bannerAdapter is a field initializer, so it already exists when onCreate runs, even
        // though it is declared further down; the same holds for the three list adapters.
        bannerView.setAdapter(bannerAdapter);
        bannerView.setAutoPlay(false);
        bannerView.setCanLoop(true);
        tv_title = findViewById(R.id.tv_title);
        tv_sn = findViewById(R.id.tv_sn);
        img_btn_back = findViewById(R.id.img_btn_back);
        recycle_recommend = findViewById(R.id.recycle_recommend);
        // Nested scrolling is turned off for these lists so they do not take part in nested
        // scrolling with a scrolling parent.
        recycle_recommend.setNestedScrollingEnabled(false);
        recycle_recommend.setHasFixedSize(true);
        recycle_intro = findViewById(R.id.recycle_intro);
        recycle_intro.setNestedScrollingEnabled(false);
        recycle_intro.setHasFixedSize(true);
        recycle_label = findViewById(R.id.recycle_label);
        recycle_label.setNestedScrollingEnabled(false);
        recycle_label.setHasFixedSize(true);
        recycle_label.setLayoutManager(new LinearLayoutManager(ProductActivity.this));
        recycle_intro.setLayoutManager(new LinearLayoutManager(ProductActivity.this));
        recycle_label.setAdapter(labelAdapter);
        recycle_intro.setAdapter(introAdapter);
        // Recommendations scroll sideways; labels and intros use the default vertical layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ProductActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycle_recommend.setLayoutManager(layoutManager);
        recycle_recommend.setAdapter(recommendAdapter);
        recycle_intro.setNestedScrollingEnabled(false);
        name = findViewById(R.id.name_detail);
        priceOrigin = findViewById(R.id.price_origin_detail);
        priceDiscount = findViewById(R.id.price_discount_detail);

        webComments = findViewById(R.id.web_detail);
        initWeview();

        comment = findViewById(R.id.detail);
        uds = findViewById(R.id.uds_fragment_detail);

        add = findViewById(R.id.btn_add_cart);
        add.setOnClickListener(this);
        img_btn_play.setOnClickListener(this);
        subtract = findViewById(R.id.btn_subtract_cart);

        subtract.setOnClickListener(this);
        img_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //----bind values from listProduc------//
        if (getIntent().getStringExtra("value") != null) {
            spuId = getIntent().getStringExtra("value");
            String name = getIntent().getStringExtra("nameP");
            tv_title.setText("Detalles");
            // The raw name is passed through BackendHelper to get the text for the current
            // language.
            name = BackendHelper.getNameInLanguaje(name);
            String cover = getIntent().getStringExtra("cover");
            String priceO = getIntent().getStringExtra("priceO");
            String priceD = getIntent().getStringExtra("priceD");

            this.name.setText(name);
            // The original price is shown struck through only when it exists, differs from the
            // current price and is not "0.00". For example, priceO "12.00" and priceD "9.99" show
            // a struck "12.00€" and "9.99€".
            if (!TextUtils.isEmpty(priceO) && !priceO.equals(priceD) && !priceO.equals("0.00")) {
                priceO = priceO + "€";
                priceOrigin.setText(priceO);
                priceOrigin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceOrigin.setVisibility(View.GONE);
            }
            priceD = priceD + "€";
            priceDiscount.setText(priceD);

            // Starts the asynchronous detail load; the header above is already filled from the
            // Intent.
            getDetail(spuId);

        }


        //SharePreference to get token and key
        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        token = sharedPreferences.getString("token", null);
        // Only with a saved token: signCartList returns {time, sign}, touches are blocked, and
        // getCartList unblocks them when it finishes or fails.
        if (token != null) {
            key = sharedPreferences.getString("key", null);
            String[] forSign = BackendHelper.signCartList(key);
            setVisibleInterface(true);
            getCartList(forSign[1], token, forSign[0]);
        }


        //Cargar las introducciones del producto
        List<FeeIntro> introData = new ArrayList<>();
        introData.add(new FeeIntro(R.string.fee_tro_title1, R.string.fee_tro_content1, R.drawable.intro1));
        introData.add(new FeeIntro(R.string.fee_tro_title2, R.string.fee_tro_content2, R.drawable.intro2));
        introData.add(new FeeIntro(R.string.fee_tro_title3, R.string.fee_tro_content3, R.drawable.intro3));

        // Three fixed intro entries built from resource ids; IntroAdapter resolves them when
        // binding.
        introAdapter.replaceData(introData);

    }


    /**
     * Sets up the description WebView with a single-column layout, JavaScript on, no zoom, and no
     * scroll bars or scroll container, so the HTML lays out at the view's width.
     */
    private void initWeview() {
        WebSettings webSettings = webComments.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setUseWideViewPort(false);
        webComments.setScrollContainer(false);
        webComments.setVerticalScrollBarEnabled(false);
        webComments.setHorizontalScrollBarEnabled(false);

    }

    /**
     * Each banner page holds one image URL. Images load with the app icon as placeholder and error
     * image, are disk-cached in all forms, and appear without a fade.
     */
    private BaseBannerAdapter<String> bannerAdapter = new BaseBannerAdapter<String>() {

        @Override
        protected void bindData(BaseViewHolder holder, String imageUrl, int position, int pageSize) {
            ImageView image = holder.findViewById(R.id.iv_banner);
            RequestOptions options = new RequestOptions();
            options.placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate();
            Glide.with(ProductActivity.this)
                    .load(imageUrl)
                    .apply(options)
                    .into(image);
            // Every page opens the viewer over the whole imgs list. The field is read at tap time,
            // so the viewer gets the list set by getDetail.
            image.setOnClickListener(v -> {
                transferee.apply(TransferConfig.build()
                        .setImageLoader(GlideImageLoader.with(getApplicationContext()))
                        .setSourceUrlList(imgs)
                        .create())
                        .show();
            });

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_banner;
        }
    };

    /**
     * verifyCode turns the backend code into a message. An empty message means there is nothing to
     * show; otherwise the message is toasted. The long code is narrowed to int first.
     */
    private void checkCodeBackend(long code) {
        int intCode = (int) code;
        if (!BackendCode.verifyCode(this, intCode).equals("")) {
            Toast.makeText(this, BackendCode.verifyCode(this, intCode),
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Null until getDetail succeeds; the add button reads its SKUs.
     */
    private ProductDetail detail = null;
    private RecommendAdapter recommendAdapter = new RecommendAdapter();
    private LabelAdapter labelAdapter = new LabelAdapter();
    private IntroAdapter introAdapter = new IntroAdapter();

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_cart:
                if (token != null) {
                    //add the spu to API

                    Log.i(TAG, "detail--" + JSONObject.toJSONString(detail));
                    // With no detail yet, or no SKUs, the tap does nothing. A single SKU adds one
                    // unit of it straight away; more than one SKU opens the spec dialog to choose.
                    List<ProductSku> skus = detail == null ? null : detail.getData().getSkus();
                    if (skus != null && skus.size() > 0) {
                        if (skus.size() == 1) {
                            addToCart("1", key, token, skus.get(0).getSkuId());
                        } else {
                            toSpec();
                        }
                    }


                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.btn_subtract_cart:
                if (token != null) {

                    // The shown unit count decides: "0" disables the button, and any other value
                    // sends a cart update that takes one unit off.
                    String uds = this.uds.getText().toString();

                    if (uds.equals("0"))
                        subtract.setEnabled(false);
                    else
                        updateCart(listCart, token);
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.img_btn_play:
                //播放视频
                if (TextUtils.isEmpty(videoUrl)) return;
                Intent intent = new Intent(this, VideoActivity.class);
                intent.putExtra("path", videoUrl);
                startActivity(intent);
                break;

        }
    }

    /**
     * Reuses a spec dialog already registered under the "spec" tag, or builds one for this spuId.
     * Its callback adds the chosen count and SKU to the cart with the current key and token.
     */
    public void toSpec() {
        SpecNewFragment specNewFragment = (SpecNewFragment) getSupportFragmentManager().findFragmentByTag("spec");
        if (specNewFragment == null) {
            specNewFragment = SpecNewFragment.getNewInstance(spuId, new CheckSpecListener() {
                @Override
                public void callBackSpec(String counts, String sku) {
                    addToCart(counts, key, token, sku);
                }
            });
        }

        // Stops the same dialog from being shown twice when the button is tapped again while it is
        // open.
        if (specNewFragment.isAdded()) return;

        specNewFragment.show(getSupportFragmentManager(), "spec");
    }

    /**
     * true blocks every touch on the window and false restores it. Each blocking call depends on a
     * later getCartList completion or error, or a refused cart update, to unblock.
     */
    private void setVisibleInterface(boolean block) {
        if (block) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Loads the cart with a sign and time from signCartList. The backend code is checked and the
     * cart data emitted; onNext replaces listCart and shows this product's unit count, and
     * completion or error ends the touch block.
     */
    private void getCartList(String sign, String token, String time) {

        IDirectionClient directionClient = ServiceGeneratorRx.createService(IDirectionClient.class);

        // observeOn(main) before flatMap puts checkCodeBackend, which may show a Toast, on the
        // main thread, while subscribeOn(io) runs the request. If getData() returns null,
        // Observable.just throws and the chain ends in onError.
        directionClient.reciveRxCartList(sign, token, time).observeOn(AndroidSchedulers.mainThread()).flatMap(new Function<CartList, Observable<CartData>>() {
            @Override
            public Observable<CartData> apply(CartList cartList) {
                checkCodeBackend(cartList.getCode());
                return Observable.just(cartList.getData());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartData cartData) {
                        listCart.clear();
                        listCart.addAll(cartData.getListC());
                        // getUdsProduct computes this spuId's units among the cart lines; the
                        // subtract button later reads this displayed text.
                        uds.setText(BackendHelper.getUdsProduct(listCart, spuId).toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError: ", e);
                        setVisibleInterface(false);
                    }

                    @Override
                    public void onComplete() {
                        setVisibleInterface(false);
                    }
                });
    }

    /**
     * Adds counts units of sku, signed by signAdd, which returns {timestamp, sign}. Touches are
     * not blocked here, and onError does nothing.
     */
    private void addToCart(String counts, final String key, final String token, String sku) {
        IDirectionClient directionClient = ServiceGeneratorRx.createService(IDirectionClient.class);
        String[] forSign = BackendHelper.signAdd(counts, sku, key);
        String timestamp = forSign[0];
        String sign = forSign[1];
        directionClient.addRxCart(counts, sign, sku, timestamp, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CartAdd>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CartAdd cartAdd) {
                // The backend code is shown as a toast when it maps to a message.
                checkCodeBackend(cartAdd.getCode());
                if (cartAdd.getStatus().equals("fail")) return;
            }

            @Override
            public void onError(Throwable e) {

            }

            // After the add completes, whatever its status, the cart is reloaded with a fresh
            // signature so the unit count updates.
            @Override
            public void onComplete() {
                String[] forSign = BackendHelper.signCartList(key);
                getCartList(forSign[1], token, forSign[0]);
            }
        });


    }

    /**
     * Fetches the product with Retrofit, whose callbacks arrive on the main thread, so views are
     * updated directly. A non-2xx response is only logged, and a body whose status is not
     * "SUCCESSS" is ignored.
     */
    private void getDetail(String spuId) {

        IDirectionClient directionClient = ServiceGenerator.createService(IDirectionClient.class);

        directionClient.reciveDetail(spuId).enqueue(new Callback<ProductDetail>() {
            @Override
            public void onResponse(Call<ProductDetail> call, Response<ProductDetail> response) {
                if (!response.isSuccessful()) {
                    Log.i(TAG, "onResponse: Fallo en la respuesta");
                    return;
                }
                if (response.body().getStatus().equals("SUCCESSS")) {
                    // detail is set before the views are filled, so from here on the add button
                    // can act.
                    detail = response.body();

                    // The first SKU's id is kept as the default sku. No SKU or an empty id shows the
                    // "not available" toast instead.
                    if (detail.getData().getSkus() != null && detail.getData().getSkus().size() > 0 && !detail.getData().getSkus().get(0).getSkuId().isEmpty()) {
                        ProductActivity.this.sku = detail.getData().getSkus().get(0).getSkuId();

                    } else {
                        Toast.makeText(ProductActivity.this, "No está disponible", Toast.LENGTH_SHORT).show();
                    }

                    // Labels and recommendations are replaced only when the lists are present; the
                    // play button is shown only for a non-empty video URL.
                    List<ProductLabel> labels = detail.getData().getLabels();
                    if (labels != null)
                        labelAdapter.replaceData(labels);

                    videoUrl = detail.getData().getVideo();
                    if (!TextUtils.isEmpty(videoUrl)) {
                        img_btn_play.setVisibility(View.VISIBLE);
                    }


                    String content = detail.getData().getContent();
                    // An empty description shows the plain text view; otherwise the WebView shows
                    // the description picked for the current language.
                    if (TextUtils.isEmpty(content)) {
                        comment.setVisibility(View.VISIBLE);
                        webComments.setVisibility(View.GONE);
                    } else {
                        comment.setVisibility(View.GONE);
                        webComments.setVisibility(View.VISIBLE);

                        String text = BackendHelper.getCommentInLanguaje(detail.getData().getContent());

                        Log.i(TAG, "TEXT-->" + text);
                        // Each image tag gets an inline style so images shrink to the WebView
                        // width; for example, <img src=a> becomes <img
                        // style="max-width:100%;height:auto;" src=a>.
                        String mHtmlData = text.replace("<img", "<img  style=\"max-width:100%;height:auto;\"");
                        Log.i(TAG, "CONTENT" + mHtmlData);
                        // Loaded with a base URL, so '#' and '%' in the HTML are taken as they are.
                        webComments.loadDataWithBaseURL(null, mHtmlData, "text/html", "UTF-8", null);

                    }


                    List<RecommendSpus> recommendSpus = detail.getData().getRecommendSpus();
                    if (recommendSpus != null) {

                        recommendAdapter.replaceData(recommendSpus);

                    }
                    // The serial number is shown after the localized sn label.
                    tv_sn.setText(getString(R.string.sn) + detail.getData().getSn());
                    //轮播图
                    imgs = detail.getData().getPics();
                    String cover = detail.getData().getCover();
                    if (imgs == null) {
                        imgs = new ArrayList<>();
                    }
                    imgs.add(cover);
                    // bannerView.create hands the list to bannerAdapter, which builds one page per
                    // URL.
                    bannerView.create(imgs);
                }

            }

            @Override
            public void onFailure(Call<ProductDetail> call, Throwable t) {
                Log.w(TAG, "onFailure: ", t);
            }
        });
    }

    /**
     * signUpdateCart returns {time, sign, data} with one unit taken off the product's first cart
     * line. Touches are blocked here, and the success path reloads the cart, whose completion
     * unblocks them.
     */
    private void updateCart(List<ListC> listC, String token) {
        setVisibleInterface(true);
        String skuId = "";
        // The first cart line for this product gives the SKU to reduce; with no such line, skuId
        // stays empty.
        for (ListC line : listC) {
            if (line.getSpuId().equals(spuId)) {
                skuId = line.getSkuId();
                break;
            }
        }
        String[] forSign = BackendHelper.signUpdateCart(key, listC, skuId);

        HttpCall call = new HttpCall();
        call.setMethodtype(2);
        call.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/cart/renew");
        HashMap<String, String> params = new HashMap<>();
        // The three parts of forSign go to the data, sign and time parameters, and the token goes
        // alongside them.
        params.put("data", forSign[2]);
        params.put("sign", forSign[1]);
        params.put("time", forSign[0]);
        params.put("token", token);

        call.setParams(params);

        new HttpRequest() {

            @Override
            public void onResponse(String result) {
                super.onResponse(result);
                //ONLY WHEN THE RESULT IS SUCESSS
                if (result.contains("SUCCESSS")) {
                    String[] forSign = BackendHelper.signCartList(key);
                    getCartList(forSign[1], token, forSign[0]);
                } else {
                    Toast.makeText(ProductActivity.this, "error", Toast.LENGTH_SHORT).show();
                    setVisibleInterface(false);
                    Log.i(TAG, "onResponse: " + result);
                }
            }
        }.execute(call);

    }

    /**
     * Opens another ProductActivity for a recommended item, passing the extras that onCreate
     * reads: value, cover, nameP, priceO and priceD. The new screen stacks above this one.
     */
    private void toDetail(RecommendSpus item) {

        Intent intent = new Intent(this, ProductActivity.class);

        String cover = item.getCover();
        String name = item.getSpuName();
        String priceO = item.getOriginPrice();
        String priceD = item.getPrice();
        String spuId = item.getSpuId();

        intent.putExtra("value", spuId);
        intent.putExtra("cover", cover);
        intent.putExtra("nameP", name);
        intent.putExtra("priceO", priceO);
        intent.putExtra("priceD", priceD);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the image viewer created in onCreate.
        transferee.destroy();


    }

    /**
     * Binds a product label: its text is chosen by language from the slash-separated name, and its
     * icon loads with the app icon as placeholder.
     */
    public class LabelAdapter extends BaseQuickAdapter<ProductLabel, com.chad.library.adapter.base.BaseViewHolder> {

        public LabelAdapter() {
            super(R.layout.item_label);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, ProductLabel item) {
            String labelName = item.getLabelName();
            if (!TextUtils.isEmpty(labelName)) {
                // Only a name with exactly three parts gives text. For example, "A/B/C" shows "A"
                // for zh, "C" for ko and "B" for any other language, while "A/B" shows empty text.
                String[] labels = labelName.split("/");
                String text = "";
                if (labels.length == 3) {
                    // label names come as "zh/other/ko"
                    switch (language) {
                        case "zh":
                            text = labels[0];
                            break;
                        case "ko":
                            text = labels[2];
                            break;
                        default:
                            text = labels[1];
                            break;
                    }
                }
                helper.setText(R.id.tv_label, text);
            }

            Glide.with(ProductActivity.this).load(item.getIcon())
                    .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                    .into((ImageView) helper.getView(R.id.iv_label));
        }
    }

    /**
     * Binds a recommended product card with its localized name, prices and cover, and a tap that
     * opens its detail.
     */
    public class RecommendAdapter extends BaseQuickAdapter<RecommendSpus, com.chad.library.adapter.base.BaseViewHolder> {

        public RecommendAdapter() {
            super(R.layout.good_recommend);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, RecommendSpus item) {
            // Both prices get a "€ " prefix before they are compared. Price "5.00" with origin
            // "7.50" shows "€ 5.00" and a struck "€ 7.50", while an equal origin or "€ 0.00" hides
            // the origin.
            String price = "€ ".concat(item.getPrice());
            String priceO = "€ ".concat(item.getOriginPrice());

            helper.setText(R.id.name_recommend, BackendHelper.getNameInLanguaje(item.getSpuName()));
            helper.setText(R.id.price_recommend, price);
            TextView tv_origin = helper.getView(R.id.price_origin_init);
            if (price.equals(priceO) || priceO.equals("€ 0.00")) {
                tv_origin.setVisibility(View.GONE);
            } else {
                tv_origin.setText(priceO);
                tv_origin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            Glide.with(ProductActivity.this).load(item.getCover())
                    .apply(new RequestOptions().placeholder(R.drawable.icon_defalut))
                    .into((ImageView) helper.getView(R.id.image_recommend));
            helper.getView(R.id.card_recommend).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toDetail(item);
                }
            });

        }

    }

    /**
     * Binds one fixed intro entry, resolving its string resource ids with the activity's
     * getString.
     */
    public class IntroAdapter extends BaseQuickAdapter<FeeIntro, com.chad.library.adapter.base.BaseViewHolder> {

        public IntroAdapter() {
            super(R.layout.item_intro);
        }

        @Override
        protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, FeeIntro item) {
            ((ImageView) helper.getView(R.id.iv_tro)).setImageResource(item.getDrawableId());
            helper.setText(R.id.tv_title, getString(item.getTitleId()))
                    .setText(R.id.tv_content, getString(item.getContentId()));
        }
    }
}

/*
 * Shows the shopping cart in a RecyclerView and sends quantity changes to the backend. Each bound
 * row shows the localized name, price, quantity, spec and cover. It also wires the row's controls.
 * The checkbox sets the line's checked flag in the shared list and calls checkBoxControl. The add
 * button sends a signed Retrofit/RxJava request for one more unit. The less and delete buttons
 * send the renew request, signed over the current list and the sku id. The image or the name opens
 * ProductActivity. After a request the adapter calls onUpdateUI so the host can reload the cart.
 */
package com.example.alexa.ole.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.HttpCall;
import com.example.alexa.ole.api.HttpRequest;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.model.cart.add.CartAdd;
import com.example.alexa.ole.model.productDetail.ProductDetail;
import com.example.alexa.ole.view.ProductActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

/**
 * carrito->cartAdapter
 */

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> implements View.OnClickListener {

    private static final String TAG = "CartAdapter";
    private View.OnClickListener listener;
    /**
     * Cart lines held by reference from the constructor. Checks and deletes change this same list,
     * so the caller's list and the signed renew data follow them.
     */
    private List<ListC> myList;
    private Context context;
    /**
     * Secret passed to BackendHelper together with the sku id or the list to sign the add and
     * renew requests.
     */
    private String key;
    /**
     * Written only in getDetail, from the first sku of a product, and read in its onComplete. The
     * row handlers use their own local skuId instead.
     */
    private String skuId;
    /**
     * Sent with every add and renew request.
     */
    private String token;
    private ICartCallback callback;
    /**
     * Holds whichever row view onCreateViewHolder inflated last; each new row overwrites it.
     */
    private View itemView;

    public CartAdapter(ICartCallback callback, List<ListC> list, Context context, String key, String token) {
        this.callback = callback;
        this.context = context;
        this.myList = list;
        this.key = key;
        this.token = token;

    }

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is passed so
        // the layout params of card_cart still apply.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cart, parent, false);
        CartViewHolder cart = new CartViewHolder(itemView);

        // Whole-row clicks go to this adapter's onClick, which hands them to the listener from
        // setOnClickListener.
        itemView.setOnClickListener(this);

        return cart;
    }

    @Override
    public void onBindViewHolder(CartViewHolder cart, final int position) {
        //获取当前语言的商品名称
        String name = BackendHelper.getNameInLanguaje(myList.get(position).getSpuName());
        cart.nameProduct.setText(name);

        // A price of 12.50 is shown as "12.50€ ".
        String price = myList.get(position).getPrice() + "€ ";

        cart.priceProduct.setText(price);
        cart.txtCounter.setText(myList.get(position).getNum());
        //显示购物车规格
        cart.txt_spec_card_cart.setText(myList.get(position).getSpecInfo());

        String imgUrl = myList.get(position).getCover();

        // The launcher icon is shown until the cover loads.
        Glide.with(context)
                .load(imgUrl)
                .apply(new RequestOptions().placeholder(R.mipmap.ic_launcher))
                .into(cart.imgProduct);

        // The recycled row's listener still holds its earlier position, so it goes before the check is set.
        cart.checkBox.setOnCheckedChangeListener(null);
        cart.checkBox.setChecked(myList.get(position).isChecked());

        cart.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Both branches store the new state on the list line and then call checkBoxControl
                // with the same "bool" argument. Only the stored flag differs, so the host reads
                // the flags from the shared list.
                if (isChecked) {
                    myList.get(position).setChecked(true);
                    callback.checkBoxControl("bool");
                } else {
                    myList.get(position).setChecked(false);
                    callback.checkBoxControl("bool");
                }
            }
        });
        //增加购物车内数量的操作
        cart.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns early when the index captured at bind time no longer fits the list. For
                // example, position 3 is ignored once the list has shrunk to 3 lines.
                if (myList == null || myList.size() == 0 || position >= myList.size()) return;
                String skuId = myList.get(position).getSkuId();
                // Adds exactly one unit of this sku. The count shown afterwards comes from the
                // reload the host does in onUpdateUI.
                addToCart("1", key, token, skuId);
            }
        });
        //减少购物车内数量的操作
        cart.less.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myList == null || myList.size() == 0 || position >= myList.size()) return;
                String skuId = myList.get(position).getSkuId();
                // The renew request is signed over the whole current list plus this sku id. It
                // does not carry a count of its own.
                updateCart(myList, token, skuId);
            }
        });
        //删除商品
        cart.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myList == null || myList.size() == 0 || position >= myList.size()) return;
                String skuId = myList.get(position).getSkuId();
                // The row is removed before updateCart, so the list passed to the signature no
                // longer holds this line; the rows are bound again to their new positions.
                myList.remove(position);
                notifyDataSetChanged();
                updateCart(myList, token, skuId);
            }
        });

        cart.imgProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image and the name both open the same product page for the line at the
                // captured position.
                toDetail(myList.get(position));
            }
        });

        cart.nameProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDetail(myList.get(position));
            }
        });

    }

    /**
     * Builds the detail Intent from the line. The name is passed as stored, before
     * getNameInLanguaje picks a language. priceO carries the original price and priceD the current
     * price.
     */
    private void toDetail(ListC listC) {
        Intent intent = new Intent(context, ProductActivity.class);
        String spuId = listC.getSpuId();
        String cover = listC.getCover();
        String price = listC.getOriginPrice();
        String priceDes = listC.getPrice();
        String name = listC.getSpuName();

        intent.putExtra("value", spuId);
        intent.putExtra("cover", cover);
        intent.putExtra("nameP", name);
        intent.putExtra("priceO", price);
        intent.putExtra("priceD", priceDes);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {

        return myList.size();
    }


    /**
     * Looks up each row's views once, so that binding only sets values.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgProduct;
        private TextView nameProduct;
        private TextView priceProduct;
        private TextView txtCounter;
        private CheckBox checkBox;
        private TextView add;
        private TextView less;
        private ImageView delete;
        private TextView txt_spec_card_cart;

        public CartViewHolder(View itemView) {

            super(itemView);

            imgProduct = itemView.findViewById(R.id.img_card_cart);
            txt_spec_card_cart = itemView.findViewById(R.id.txt_spec_card_cart);
            nameProduct = itemView.findViewById(R.id.txt_name_card_cart);
            priceProduct = itemView.findViewById(R.id.txt_price_card_cart);
            txtCounter = itemView.findViewById(R.id.txt_uds_card_cart);
            checkBox = itemView.findViewById(R.id.rdb_card_cart);
            add = itemView.findViewById(R.id.btn_add_card_cart);
            less = itemView.findViewById(R.id.btn_reduce_card_cart);
            delete = itemView.findViewById(R.id.img_delete_card_cart);


        }
    }


    /**
     * The listener is read at click time, so setting it after rows exist still applies to those
     * rows.
     */
    public void setOnClickListener(View.OnClickListener listener) {

        this.listener = listener;

    }


    /**
     * Forwards a whole-row click, and drops it while no listener is set.
     */
    @Override
    public void onClick(View v) {

        if (listener != null) {
            listener.onClick(v);
        }

    }

    /**
     *
     * 商品数量加一
     */
    private void addToCart(String num, String key, String token, String skuId) {
        //retrofit请求
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        //数字签名
        String[] sign = BackendHelper.signAdd(skuId, key);
        // Network work runs on the io scheduler and results arrive on the main thread. The Toast
        // in checkCodeBackend and the host's onUpdateUI therefore run on the UI thread.
        client.addRxCart(num, sign[1], skuId, sign[0], token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartAdd>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(CartAdd cartAdd) {
                        // A code that needs a message only shows a Toast. The stream still
                        // completes, so onComplete still asks the host to refresh.
                        checkCodeBackend(cartAdd.getCode());

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Under RxJava's contract onComplete does not follow onError, so a failed
                        // request is only logged and the host is not refreshed.
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onComplete() {
                        callback.onUpdateUI();

                    }
                });
    }

    /**
     * response code 检查
     * @param code
     */
    private void checkCodeBackend(long code) {
        // verifyCode is called twice, once to test whether it returns any text and once to get the
        // text to show.
        if (!BackendCode.verifyCode(context, (int) code).equals("")) {
            Toast.makeText(context, BackendCode.verifyCode(context, (int) code), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更新购物车
     */
    private void updateCart(List<ListC> list, String token, String skuId) {

        // signUpdateCart returns the time at index 0, the signature at index 1 and the data
        // payload at index 2, as the map keys below show.
        String[] sign = BackendHelper.signUpdateCart(key, list, skuId);
        HttpCall httpCall = new HttpCall();
        httpCall.setMethodtype(2);
        httpCall.setUrl(com.example.alexa.ole.api.ContantUrl.BASE_URL + "api/cart/renew");
        HashMap<String, String> hash = new HashMap<>();
        hash.put("data", sign[2]);
        hash.put("sign", sign[1]);
        hash.put("time", sign[0]);
        hash.put("token", token);
        httpCall.setParams(hash);
        // onResponse receives the raw body. onUpdateUI runs only when the body contains the marker
        // text, and any other body is just logged.
        new HttpRequest() {
            @Override
            public void onResponse(String output) {
                super.onResponse(output);
                if (output.contains("SUCCESSS")) {
                    callback.onUpdateUI();
                } else {
                    Log.i(TAG, "onResponse: " + output);
                }

            }
        }.execute(httpCall);
    }


    /**
     * 处理获取商品SKUID
     *
     */
    private void getDetail(String id) {
        IDirectionClient client = ServiceGeneratorRx.createService(IDirectionClient.class);
        client.reciveRxDetail(id)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ProductDetail>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ProductDetail productDetail) {

                        // Only the first sku of the product is kept. The shared skuId field
                        // carries it to onComplete.
                        skuId = productDetail.getData().getSkus().get(0).getSkuId();
                        checkCodeBackend(productDetail.getCode());

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Chains into addToCart with the sku stored in onNext, so getDetail ends
                        // by adding one unit of that product.
                        addToCart("1", key, token, skuId);
                    }
                });
    }


}

/*
 * Declares an online store's HTTP endpoints as a Retrofit service interface. Each method binds one
 * path and a set of form fields, and Retrofit generates the implementation that encodes the
 * arguments and parses the reply into the named model type. Many endpoints are declared twice:
 * once returning a Call that is executed or enqueued, and once returning an RxJava 2 Observable.
 * Catalogue, login and registration calls send only their own data, while account, cart, order,
 * address and profile calls also carry sign, time and token fields.
 */
package com.example.alexa.ole.api.service;

import com.example.alexa.ole.model.OrderCount;
import com.example.alexa.ole.model.about.About;
import com.example.alexa.ole.model.ad.Ad;
import com.example.alexa.ole.model.address.Address;
import com.example.alexa.ole.model.address.area.AreaAddress;
import com.example.alexa.ole.model.address.list.AddressL;
import com.example.alexa.ole.model.cart.CartList;
import com.example.alexa.ole.model.cart.add.CartAdd;
import com.example.alexa.ole.model.category.Category;
import com.example.alexa.ole.model.category.TjBean;
import com.example.alexa.ole.model.categoryDetail.CategoryDetail;
import com.example.alexa.ole.model.coupon.Coupon;
import com.example.alexa.ole.model.emailLogin.RegisterOle;
import com.example.alexa.ole.model.emailLogin.code.VerifyCode;
import com.example.alexa.ole.model.emailLogin.code.YzmCode;
import com.example.alexa.ole.model.emailLogin.login.LoginEmail;
import com.example.alexa.ole.model.feedback.Feedback;
import com.example.alexa.ole.model.help.Help;
import com.example.alexa.ole.model.help.detail.HelpDetail;
import com.example.alexa.ole.model.order.get.OrderGet;
import com.example.alexa.ole.model.order.pay.Pay;
import com.example.alexa.ole.model.pendingPay.PendingPay;
import com.example.alexa.ole.model.phoneLogin.Phone;
import com.example.alexa.ole.model.phoneLogin.register.RegisterPhone;
import com.example.alexa.ole.model.productDetail.ProductDetail;
import com.example.alexa.ole.model.qr.Codigo;
import com.example.alexa.ole.model.search.Search;
import com.example.alexa.ole.model.user.User;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Nearly every parameter is a String, so the compiler cannot catch two swapped arguments. The
 * order of sign, time and token also changes between methods, so callers must follow each
 * signature exactly.
 */
public interface IDirectionClient {
    /**
     * Fields in an interface are implicitly public static final, so this is a compile-time
     * constant. Every path below starts with a slash, which Retrofit resolves against the host
     * root of its base URL, dropping any path segment that base carries.
     */
    String Url="https://api.shop.example/";

    @FormUrlEncoded
    @POST("/api/ad/get")
    Call<Ad> reciveAd(@Field("type") String type);

    /**
     * Sends the same request as reciveAd. Returning Observable requires an RxJava 2 call adapter
     * factory on the Retrofit instance, and each subscription sends a fresh request.
     */
    @FormUrlEncoded
    @POST("/api/ad/get")
    Observable<Ad> reciveRxAd(@Field("type") String type);

    @GET("/api/category/list")
    Call<Category> reciveCategory();

    @GET("/api/category/list")
    Observable<Category> reciveRxCategory();

    /**
     * Both values travel as text, so a limit of 10 is passed as "10".
     */
    @FormUrlEncoded
    @POST("/api/index/recommend")
    Call<TjBean> tjList(@Field("limit") String limit, @Field("label") String label);

    /**
     * Four methods post to goods_spu/list and differ only in the fields they send. This one
     * filters by labelId rather than categoryId and sends no order field.
     */
    @FormUrlEncoded
    @POST("/api/goods_spu/list")
    Call<CategoryDetail> reciveHomeCatDetail(@Field("labelId") String id, @Field("pageLimit") String pageLimit);

    @FormUrlEncoded
    @POST("/api/goods_spu/list")
    Call<CategoryDetail> reciveCatDetail(@Field("categoryId") String id, @Field("pageLimit") String pageLimit, @Field("order") String order);

    @FormUrlEncoded
    @POST("/api/goods_spu/list")
    Observable<CategoryDetail> reciveRxCatDetail(@Field("categoryId") String id, @Field("order") String order);

    /**
     * Overloads the three-argument reciveCatDetail by arity. Passing null for labelId or
     * categoryId drops that filter from the body, because null fields are skipped.
     */
    @FormUrlEncoded
    @POST("/api/goods_spu/list")
    Call<CategoryDetail> reciveCatDetail(@Field("categoryId") String id, @Field("labelId") String labelId, @Field("page") String page, @Field("pageLimit") String pageLimit, @Field("order") String order);

    @FormUrlEncoded
    @POST("/api/goods_spu/get")
    Call<ProductDetail> reciveDetail(@Field("spuId") String spuId);

    @FormUrlEncoded
    @POST("/api/goods_spu/get")
    Observable<ProductDetail> reciveRxDetail(@Field("spuId") String spuId);

    /**
     * Three order/list variants differ only in the filter field they send: flag here, refoundFlag
     * in the next, and none in the third.
     */
    @FormUrlEncoded
    @POST("/api/order/list")
    Observable<PendingPay> reciveRxListPendingPay(@Field("flag") String flag, @Field("page") String page, @Field("pageLimit") String pageLimit, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/list")
    Observable<PendingPay> reciveRxListPendingPayReturn(@Field("page") String page, @Field("pageLimit") String pageLimit,@Field("refoundFlag")  String refoundFlag,@Field("sign")  String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/list")
    Observable<PendingPay> reciveRxListPendingPayNoFlag(@Field("page") String page, @Field("pageLimit") String pageLimit,@Field("sign")  String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Parameter order here is sign, token, time, unlike the sign, time, token order of the
     * surrounding order calls.
     */
    @FormUrlEncoded
    @POST("/api/order/getqorder")
    Observable<OrderCount> getOrderCount(@Field("sign") String sign, @Field("token") String token, @Field("time") String time);

    @FormUrlEncoded
    @POST("/api/order/get")
    Observable<OrderGet> reciveRxOrder(@Field("orderId") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/cancel")
    Observable<PendingPay> cancelRxPendingPay(@Field("order_id") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/delo")
    Observable<PendingPay> deleteOrder(@Field("order_id") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/finish")
    Observable<PendingPay> finishOrder(@Field("order_id") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * payOrder and the four-argument payOrderRx send identical fields. The five-argument
     * payOrderRx also sends payment_method.
     */
    @FormUrlEncoded
    @POST("/api/order/readyToPay")
    Call<Pay> payOrder(@Field("orderId") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/readyToPay")
    Observable<Pay> payOrderRx(@Field("orderId") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/readyToPay")
    Observable<Pay> payOrderRx(@Field("orderId") String orderId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token,@Field("payment_method") String payment_method);

    /**
     * carts is a single string field, so the caller must serialize any list of cart entries before
     * the call. prepareOrderAddressRx sends the same fields with addressId in front.
     */
    @FormUrlEncoded
    @POST("/api/order/prepare")
    Observable<Pay> prepareOrderRx(@Field("carts") String carts, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/order/prepare")
    Observable<Pay> prepareOrderAddressRx(@Field("addressId") String addressId,@Field("carts") String carts, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Login, registration, email-code and password-reset calls send no sign, time or token fields.
     */
    @FormUrlEncoded
    @POST("/api/main/loginByPhone")
    Call<Phone> phoneLogin(@Field("countryCode") String countryCode, @Field("password") String password, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("/api/main/registerByPhone")
    Observable<RegisterPhone> registerRx(@Field("countryCode") String code, @Field("name") String name, @Field("password") String password, @Field("phone") String phone, @Field("rePassword") String rePassword);

    @FormUrlEncoded
    @POST("/api/main/loginByEmail")
    Call<LoginEmail> emailLogin(@Field("email") String email, @Field("password") String password);

    @FormUrlEncoded
    @POST("/api/main/verifyEmailCode")
    Call<VerifyCode> verifyEmail(@Field("email") String email, @Field("code") String code);

    @FormUrlEncoded
    @POST("/api/main/registerByEmail")
    Call<RegisterOle> registerEmail(@Field("email") String email, @Field("password") String pwd, @Field("rePassword") String rePassword);

    @FormUrlEncoded
    @POST("/api/main/resetpwd")
    Call<RegisterOle> resetPassword(@Field("email") String email, @Field("code") String code, @Field("pwd") String pwd, @Field("newPwd") String rePassword);

    @FormUrlEncoded
    @POST("/api/main/getEmailCode")
    Call<YzmCode> getMailCode(@Field("email") String email);

    @FormUrlEncoded
    @POST("/api/share/create")
    Observable<Codigo> reciveRxQr(@Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Both cart-list calls take sign, token, time in that order.
     */
    @FormUrlEncoded
    @POST("/api/cart/list")
    Call<CartList> reciveCartList(@Field("sign") String sign, @Field("token") String token, @Field("time") String time);

    @FormUrlEncoded
    @POST("/api/cart/list")
    Observable<CartList> reciveRxCartList(@Field("sign") String sign, @Field("token") String token, @Field("time") String time);

    @FormUrlEncoded
    @POST("/api/address/list")
    Call<AddressL> getListAddress(@Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/address/getDefault")
    Call<Address> getDefaultAddress(@Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * This method and both createAddressRx overloads post to the same address/update path, and
     * only this one sends address_id. It names the area field areaId, while the twelve-argument
     * createAddressRx names it area_id.
     */
    @FormUrlEncoded
    @POST("/api/address/update")
    Observable<Address> updateAddressRx(@Field("address") String address, @Field("country_id") String country_id,@Field("address_id") String address_id,  @Field("default_flag") String default_flag, @Field("man") String man, @Field("phone") String phone, @Field("postcode") String postcode, @Field("province_id") String province_id, @Field("city_name") String city_name,@Field("areaId") String areaId, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/address/update")
    Observable<Address> createAddressRx(@Field("address") String address, @Field("country_id") String country_id,  @Field("default_flag") String default_flag, @Field("man") String man, @Field("phone") String phone, @Field("postcode") String postcode, @Field("province_id") String province_id, @Field("city_name") String city_name, @Field("area_id") String area_id, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * This overload sends no area field at all. The two createAddressRx methods differ by one
     * String argument, so an extra argument silently selects the other overload.
     */
    @FormUrlEncoded
    @POST("/api/address/update")
    Observable<Address> createAddressRx(@Field("address") String address, @Field("country_id") String country_id, @Field("default_flag") String default_flag, @Field("man") String man, @Field("phone") String phone, @Field("postcode") String postcode, @Field("province_id") String province_id, @Field("city_name") String city_name, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Returns the AddressL list type rather than a single Address.
     */
    @FormUrlEncoded
    @POST("/api/address/delete")
    Call<AddressL> deleteAddress(@Field("addressId") String addressId,@Field("sign")  String sign,@Field("time")  String time,@Field("token")  String token);

    /**
     * The Call and Observable versions send the same five fields, with num and skuId as strings.
     */
    @FormUrlEncoded
    @POST("/api/cart/add")
    Call<CartAdd> addCart(@Field("num") String num, @Field("sign") String sign, @Field("skuId") String skuId, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/cart/add")
    Observable<CartAdd> addRxCart(@Field("num") String num, @Field("sign") String sign, @Field("skuId") String skuId, @Field("time") String time, @Field("token") String token);

    @Multipart
    @POST("/api/upload/avatar")
    Call<ResponseBody> upload(@Part("avatar") String avatar,@Part("sign") String sign,@Part("time") String time,@Part("token") String token, @Part MultipartBody.Part image);

    /**
     * Takes sign, token, time in that order, the same order as the cart-list calls.
     */
    @FormUrlEncoded
    @POST("/api/user/getInfo")
    Observable<User> getUserRx(@Field("sign") String sign, @Field("token") String token, @Field("time") String time);

    /**
     * Three methods post to user/update, and each sends exactly one profile field (gender, age or
     * name) alongside sign, time and token.
     */
    @FormUrlEncoded
    @POST("/api/user/update")
    Observable<User> updateUserRx(@Field("gender") String gender, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/user/update")
    Observable<User> updateUserAgeRx(@Field("age") String age, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    @FormUrlEncoded
    @POST("/api/user/update")
    Observable<User> updateUserNameRx(@Field("name") String name, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * title sits between time and token in the parameter list, so it is easy to misplace among the
     * other strings.
     */
    @FormUrlEncoded
    @POST("/api/feedback/add")
    Observable<Feedback> feedbackRx(@Field("content") String content, @Field("sign") String sign, @Field("time") String time, @Field("title") String title, @Field("token") String token);

    /**
     * Coupon list as a Call, taking sign, time, token.
     */
    @FormUrlEncoded
    @POST("/api/coupon/list")
    Call<Coupon> getCoupon(@Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Pages through the article list. page and pageLimit are strings, so the second page of 20 is
     * "2" and "20".
     */
    @FormUrlEncoded
    @POST("/api/article/list")
    Observable<Help> helpRx(@Field("page") String page, @Field("pageLimit") String pageLimit, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Sends only articleId, with no sign, time or token.
     */
    @FormUrlEncoded
    @POST("/api/article/get")
    Observable<HelpDetail> helpDetailRx(@Field("articleId") String id);

    /**
     * Takes only sign, time and token, with no other field.
     */
    @FormUrlEncoded
    @POST("/api/article/getAboutUs")
    Observable<About> aboutRx(@Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * The keyword goes first.
     */
    @FormUrlEncoded
    @POST("/api/goods_spu/search")
    Observable<Search> searchRx(@Field("keyword") String keyword, @Field("page") String page, @Field("pageLimit") String pageLimit, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * Parses the reply into the Feedback model. star is sent as text, for example "5".
     */
    @FormUrlEncoded
    @POST("/api/order/addComment")
    Observable<Feedback> commentOrder(@Field("content") String content, @Field("orderId") String orderId, @Field("star") String star, @Field("sign") String sign, @Field("time") String time, @Field("token") String token);

    /**
     * parent_id comes last, after token. Passing null omits it from the body.
     */
    @FormUrlEncoded
    @POST("/api/area/list")
    Observable<AreaAddress> areaListRx(@Field("sign") String sign, @Field("time") String time, @Field("token") String token,@Field("parent_id") String parent_id);
}

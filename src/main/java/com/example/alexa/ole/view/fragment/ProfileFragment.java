/*
 * Profile tab that shows the user's name, avatar and order-count badges and routes each button to
 * a screen. onResume reads the token from the "login" preferences; with a token it signs with
 * BackendHelper.signCartList and calls getInfo, which starts the user request and then the
 * order-count request, both tracked in requests and dropped by onPause. Without a token it marks
 * the user as logged out, and init resets the labels and hides every badge. onClick sends a
 * logged-in user to the chosen screen and anyone else to login or register, based on ifLogin.
 */
package com.example.alexa.ole.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.OrderCount;
import com.example.alexa.ole.model.pendingPay.PendingPayList;
import com.example.alexa.ole.model.user.User;
import com.example.alexa.ole.util.AuthPreferences;
import com.example.alexa.ole.view.CommentActivity;
import com.example.alexa.ole.view.CouponActivity;
import com.example.alexa.ole.view.HelpActivity;
import com.example.alexa.ole.view.HelpDetailActivity;
import com.example.alexa.ole.view.LoginActivity;
import com.example.alexa.ole.view.MyDataActivity;
import com.example.alexa.ole.view.OrderListActivity;
import com.example.alexa.ole.view.RegisterActivity;
import com.example.alexa.ole.view.SettingActivity;
import com.example.alexa.ole.view.ShareActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    private TextView tvLogin, tvRegister;
    private ImageButton profileButton;
    private Button btnCoupon, btnFriend;
    private Button btnSetting, btnComments, btnHelp;
    private FrameLayout imgPendig, imgPreparing, imgSending, imgReturn, imgOrders;
    private String localPath = "";
    private static final String TAG = "ProfileFragment";
    /**
     * Empty until onResume reads the preferences; token becomes null when no login is stored.
     */
    private String token = "", key = "";
    /**
     * Starts true, is set false by onResume when there is no token, and goes back to true only
     * when the user request returns data; between a resume with a token and that response it keeps
     * its previous value.
     */
    private boolean ifLogin = true;
    /**
     * Order-count badges; only the first four are ever filled, and init hides all five.
     */
    private TextView tv_num_profile1, tv_num_profile2, tv_num_profile3, tv_num_profile4, tv_num_profile5;

    private static final String PAGE = "1";
    private static final String PAGE_LIMIT = "20";

    private List<PendingPayList> myLista;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        tv_num_profile1 = (TextView) view.findViewById(R.id.tv_num_profile1);
        tv_num_profile2 = (TextView) view.findViewById(R.id.tv_num_profile2);
        tv_num_profile3 = (TextView) view.findViewById(R.id.tv_num_profile3);
        tv_num_profile4 = (TextView) view.findViewById(R.id.tv_num_profile4);
        tv_num_profile5 = (TextView) view.findViewById(R.id.tv_num_profile5);

        tvLogin = (TextView) view.findViewById(R.id.login);
        // Each of these views uses this fragment as its click listener, and onClick tells them
        // apart by id.
        tvLogin.setOnClickListener(this);
        tvRegister = (TextView) view.findViewById(R.id.register);
        tvRegister.setOnClickListener(this);
        btnCoupon = (Button) view.findViewById(R.id.btn_my_coupons);
        btnCoupon.setOnClickListener(this);
        btnFriend = (Button) view.findViewById(R.id.btn_invite_friends);
        btnFriend.setOnClickListener(this);
        imgPendig = (FrameLayout) view.findViewById(R.id.img_pending);
        imgPendig.setOnClickListener(this);
        imgPreparing = (FrameLayout) view.findViewById(R.id.img_preparing);
        imgPreparing.setOnClickListener(this);
        imgSending = (FrameLayout) view.findViewById(R.id.img_send);
        imgSending.setOnClickListener(this);
        imgReturn = (FrameLayout) view.findViewById(R.id.img_return);
        imgReturn.setOnClickListener(this);
        imgOrders = (FrameLayout) view.findViewById(R.id.img_orders);
        imgOrders.setOnClickListener(this);
        btnSetting = (Button) view.findViewById(R.id.btn_settings);
        btnSetting.setOnClickListener(this);
        btnComments = (Button) view.findViewById(R.id.btn_comments);
        btnComments.setOnClickListener(this);
        btnHelp = (Button) view.findViewById(R.id.btn_help);
        btnHelp.setOnClickListener(this);
        profileButton = (ImageButton) view.findViewById(R.id.profile_image_button);
        profileButton.setOnClickListener(this);

        // init runs on each view creation, so labels and badges start in the logged-out state
        // until onResume's requests update them.
        init();

        return view;
    }

    private void init(){
        myLista = new ArrayList<>();
        // Resets the name and register labels to their default texts; getInfo overwrites them when
        // a logged-in user loads.
        tvLogin.setText(R.string.login);
        tvRegister.setText(R.string.register);

        tv_num_profile1.setVisibility(View.GONE);
        tv_num_profile2.setVisibility(View.GONE);
        tv_num_profile3.setVisibility(View.GONE);
        tv_num_profile4.setVisibility(View.GONE);
        tv_num_profile5.setVisibility(View.GONE);

    }


    @Override
    public void onClick(View v) {
        // Every case checks ifLogin first; the fallback is the login screen, except for register,
        // which opens the registration screen.
        switch (v.getId()){
            case R.id.login:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), MyDataActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

            case R.id.register:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), MyDataActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                }
                break;
            case R.id.profile_image_button:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), MyDataActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    // Only this path also finishes the host activity after opening login.
                    getActivity().finish();
                }
                break;
            case R.id.btn_invite_friends:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), ShareActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_my_coupons:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), CouponActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.img_orders:
                if(ifLogin) {
                    // The four order shortcuts open the same order list, each with its own index
                    // extra: orders 0, pending 1, send 2, preparing 3.
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("index", 0));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.img_pending:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("index", 1));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.img_send:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("index", 2));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.img_preparing:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), OrderListActivity.class).putExtra("index", 3));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.img_return:
                if(ifLogin) {
                    // The return shortcut opens a help detail page with a fixed text extra instead
                    // of the order list.
                    Intent intent = new Intent(getActivity(), HelpDetailActivity.class);
                    intent.putExtra("text", "107");
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
            case R.id.btn_settings:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_comments:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), CommentActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.btn_help:
                if(ifLogin) {
                    startActivity(new Intent(getActivity(), HelpActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;

        }

    }

    private void getInfo(String signCode,String token, String time) {
        //Creamos una instancia a la interface retrofit
        IDirectionClient request =  ServiceGeneratorRx.createService(IDirectionClient.class);
        Observable<User> call = request.getUserRx(signCode,token,time);
        // Callbacks run on the main thread, so they may set labels and ifLogin directly.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<User>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registering the disposable lets onPause cancel this request if the fragment
                // pauses before the response arrives.
                requests.add(d);
            }
            @Override
            public void onNext(User userInfo) {
                    // A response without data leaves ifLogin, the labels and the avatar untouched.
                    if (userInfo.getData() == null) {
                        SharedPreferences prefs = getActivity()
                                .getSharedPreferences("login", Context.MODE_PRIVATE);

                        String correo = prefs.getString("email",null);
                        return;
                    }
                    // Data present marks the user as logged in, so clicks now open the user
                    // screens.
                    ifLogin = true;
                    checkCodeBackend(userInfo.getCode());

                    // The server's name takes priority; when it is empty the name saved in
                    // AuthPreferences is shown, and the register label is cleared either way.
                    if (!TextUtils.isEmpty(userInfo.getData().getName())){
                        tvLogin.setText(userInfo.getData().getName());
                        tvRegister.setText("");
                    }else {
                        tvRegister.setText("");
                        String name = AuthPreferences.getName();
                        tvLogin.setText(name);
                    }

                    // The avatar path comes from AuthPreferences rather than from the response;
                    // the user_btn drawable shows while the image loads.
                    String path = AuthPreferences.getPath();
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.user_btn);
                    // Glide.with(getActivity()) ties the load to the host activity.
                    Glide.with(getActivity()).load(path).apply(requestOptions).into(profileButton);


            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {

            }
        });

        // Called right after subscribing, not from a callback, so both requests run at once and
        // the counts do not wait for the user data.
        getOrderCount(signCode,token,time);
    }

    private void getOrderCount(String signCode,String token, String time) {
        //Creamos una instancia a la interface retrofit
        IDirectionClient request =  ServiceGeneratorRx.createService(IDirectionClient.class);
        // Counts come from a separate request that uses the same signature, token and timestamp as
        // the user request.
        Observable<OrderCount> call = request.getOrderCount(signCode,token,time);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<OrderCount>() {
            @Override
            public void onSubscribe(Disposable d) {
                requests.add(d);
            }
            @Override
            public void onNext(OrderCount orderCount) {
                // A null response or a non-zero code leaves the badges as they were.
                if (orderCount==null||orderCount.getCode()!=0){
                    return;
                }

                String totalUnpaid = orderCount.getData().getTotalUnpaid();
                String totalOfWaitingSend = orderCount.getData().getTotalOfWaitingSend();
                String totalOfSent = orderCount.getData().getTotalOfSent();
                String totalOfRefound = orderCount.getData().getTotalOfRefound();

                // A badge is hidden when its count parses to 0, for example "0", "" or a
                // non-number, and shown for any other value, including "-1".
                tv_num_profile1.setVisibility(getCountString(totalUnpaid) == 0 ? View.GONE:View.VISIBLE);
                tv_num_profile2.setVisibility(getCountString(totalOfWaitingSend) == 0 ? View.GONE:View.VISIBLE);
                tv_num_profile3.setVisibility(getCountString(totalOfSent) == 0 ? View.GONE:View.VISIBLE);
                tv_num_profile4.setVisibility(getCountString(totalOfRefound) == 0 ? View.GONE:View.VISIBLE);

                // The raw strings are shown as received, so a hidden badge still gets its text.
                tv_num_profile1.setText(totalUnpaid);
                tv_num_profile2.setText(totalOfWaitingSend);
                tv_num_profile3.setText(totalOfSent);
                tv_num_profile4.setText(totalOfRefound);
            }

            @Override
            public void onError(Throwable e) {
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onComplete() {
            }


        });
    }


    /**
     * Any parse failure, including null or text such as "3a", counts as 0; "12" gives 12.
     */
    private int getCountString(String count){
        int result = 0;

        try {
            result = Integer.parseInt(count);
        }catch (Exception e){
            result = 0;
        }

        return result;
    }


    private void checkCodeBackend(long status){
        // The long code is narrowed to int before lookup; a non-empty message from verifyCode is
        // toasted, and verifyCode is called a second time to get that message.
        int code = (int)status;
        if (!BackendCode.verifyCode(getActivity(),code).equals("")){
            Toast.makeText(getActivity(), BackendCode.verifyCode(getActivity(), code), Toast.LENGTH_SHORT).show();
        }
    }

    /** The requests of the last resume; a pause drops them and the next resume asks again. */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes the pending user and count requests but keeps the container usable, so
        // the next resume can add new ones.
        requests.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "login", Context.MODE_PRIVATE);
        // The token is read on every resume, so logging in or out on another screen is picked up
        // on return.
        token = prefs.getString("token",null);

        if (token != null) {
            // signCartList returns the timestamp at index 0 and the signature at index 1.
            String[] sign = BackendHelper.signCartList(prefs.getString("key", null));
            // signCartList takes only the key here; its timestamp and signature go to both
            // requests.
            String signCode = sign[1];
            String time = sign[0];
            getInfo(signCode,token,time);
        }else {
            // Setting ifLogin to false before init makes every click route to login or register.
            ifLogin = false;
            init();
        }
        localPath = prefs.getString("userAvatar", null);
    }

}

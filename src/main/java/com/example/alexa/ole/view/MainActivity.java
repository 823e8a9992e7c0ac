/*
 * Hosts the app shell: a single fragment container switched between four tab fragments by a bottom
 * navigation bar, with a badge on the cart tab showing how many items are in the cart. The cart
 * count comes from an RxJava request signed with the stored secret, made in onCreate and in every
 * onResume whenever a token is stored in the "login" preferences. CartFragment can also push a
 * count through onFragmentInteraction. The activity is registered with EventBus from onCreate to
 * onDestroy so a "re" message can switch to the category tab. While resumed, it listens for local
 * Firebase broadcasts, and it also logs the FCM token and applies the saved language.
 */
package com.example.alexa.ole.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.alexa.ole.App;
import com.example.alexa.ole.R;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.LanguageBean;
import com.example.alexa.ole.model.cart.CartData;
import com.example.alexa.ole.model.cart.CartList;
import com.example.alexa.ole.model.category.MessageEvent;
import com.example.alexa.ole.util.AlertDialog;
import com.example.alexa.ole.util.AuthPreferences;
import com.example.alexa.ole.util.NotificationUtils;
import com.example.alexa.ole.view.fragment.CartFragment;
import com.example.alexa.ole.view.fragment.CateNewFragment;
import com.example.alexa.ole.view.fragment.InitFragment;
import com.example.alexa.ole.view.fragment.ProfileFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, CartFragment.OnFragmentInteractionListener {
    private static final String TAG = "MainActivity";
    private BottomNavigationView bottomNavigationView;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so it only receives
     * broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver = null;
    /**
     * Inflated once and reused. It is attached to and detached from the cart item view rather than
     * being recreated.
     */
    private View badge;
    private TextView text;
    private BottomNavigationItemView itemView;

    /**
     * True while the badge is detached, so showBadge re-adds it only then. Adding a view that
     * already has a parent throws IllegalStateException.
     */
    private boolean isRemoved = false;

    /**
     * Set by the first back press on the root screen and cleared by a delayed runnable.
     */
    private Boolean exit = false;

    // ----- MÉTODOS

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "MAIN---onCreate");
        setContentView(R.layout.activity_main);

        EventBus.getDefault().register(this);

        // Writes "1" under "one" only when the value is missing or empty. An existing value is
        // left as it is.
        final SharedPreferences one = getSharedPreferences("one", Context.MODE_PRIVATE);
        String one_shared = one.getString("one", null);
        if (one_shared == null || "".equals(one_shared)) {
            SharedPreferences.Editor ed = one.edit();
            ed.putString("one", "1");
            ed.apply();
        }

        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);

        // App.ifShowDialog is static, so the register prompt appears at most once per process, and
        // only when no token is stored. Its yes button opens RegisterActivity.
        if (!App.ifShowDialog && TextUtils.isEmpty(token)) {
            new AlertDialog(this).builder()
                    .setYesButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                            startActivity(intent);
                        }
                    }).show();
            App.ifShowDialog = true;
        }


//Initializing the bottomNavigationView
        bottomNavigationView = findViewById(R.id.navigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        // The badge is appended as a child of the cart item view. removeBadge treats a child count
        // of 3 as the badge being attached at index 2.
        itemView = bottomNavigationView.findViewById(R.id.navigation_cart);
        badge= LayoutInflater.from(this)
                .inflate(R.layout.view_notification_badge, bottomNavigationView, false);

        text =badge.findViewById(R.id.badge_text_view);

        itemView.addView(badge);


        // The first fragment is added without a back stack entry, so Back on this screen reaches
        // the exit logic in onBackPressed instead of popping to an empty container.
        setInitialFragment();
        // Tested for null only, so an empty stored token still triggers the cart request, although
        // the dialog check above treats it as missing.
        if (token != null) {
            String secret = preferences.getString("key", null);
            // Element [1] of the signing result goes in as the signature and [0] as the time. The
            // stored token fills the middle argument.
            String[] signs = BackendHelper.signCartList(secret);

            getCartList(signs[1], token, signs[0]);

        }else{
            // With no token there is no cart to count, so the badge is detached.
            removeBadge();
        }



        // On "registrationComplete" it subscribes to the "global" topic and logs the stored
        // registration id. A "pushNotification" broadcast reads the message extra.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    // subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");

                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {

                    String message = intent.getStringExtra("message");
                }
            }
        };
        getTokenFirebase();

        initLanguage();

        // An "index" extra equal to "3" selects the menu item at position 3.
        // BottomNavigationView.setSelectedItemId runs onNavigationItemSelected, so that tab's
        // fragment replaces the initial one.
        if (this.getIntent() != null) {
            String index = this.getIntent().getStringExtra("index");
            if (!TextUtils.isEmpty(index) && index.equals("3")) {
                bottomNavigationView.setSelectedItemId(bottomNavigationView.getMenu().getItem(3).getItemId());
            }
        }
    }


    /**
     * The saved language value is used as an index into LanguageBean.LANGUAGE_ARRAY, so it must be
     * within the array's bounds.
     */
    private void initLanguage() {
        int language = AuthPreferences.getLanguage();
        AuthPreferences.changeLanguage(this, LanguageBean.LANGUAGE_ARRAY[language].getLocale());
    }

    /**
     * Fetches the FCM token asynchronously and only logs it. On failure it logs the exception and
     * returns without retrying.
     */
    private void getTokenFirebase() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log it
                        String msg = "token--->" + token;
                        Log.d(TAG, msg);
                    }
                });
    }

    // Fetches reg id from shared preferences
    // and logs it
    private void displayFirebaseRegId() {
        // regId is null if nothing was ever stored under that key in "ah_firebase".
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        Log.e(TAG, "Firebase reg id: " + regId);
    }

    /**
     * Re-attaches the badge only if removeBadge detached it, then sets the count text either way.
     */
    private void showBadge(String numberCart) {
        if (isRemoved) {
            text.setText(numberCart);
            itemView.addView(badge);
            isRemoved=false;
        } else {
            text.setText(numberCart);
        }

    }

    /**
     * Removes the child at index 2 only when the item view has exactly three children. A second
     * call finds two children and does nothing, and isRemoved stays true until showBadge re-adds
     * the badge.
     */
    private void removeBadge(){
        if (itemView.getChildCount()==3) {
            itemView.removeViewAt(2);
            isRemoved = true;
        }

    }

    //Handling the Bottom Item Click event
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        //Getting the selected fragment
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_original);
        // A new fragment is built only when the container holds a different fragment type.
        // Reselecting the current tab sets replace to false, so no duplicate back stack entry is
        // pushed.
        Fragment mFragment = null;
        boolean replace = true;

        //Using SwitchCase to navigate
        switch (menuItem.getItemId()) {
            case R.id.navigation_init:
                if (!(currentFragment instanceof InitFragment)) {
                    mFragment = new InitFragment();
                } else {
                    replace = false;
                }
                break;

            case R.id.navigation_category:
                if (!(currentFragment instanceof CateNewFragment)) {
                    mFragment = new CateNewFragment();
                } else {
                    replace = false;
                }
                break;

            case R.id.navigation_cart:
                if (!(currentFragment instanceof CartFragment)) {
                    mFragment = new CartFragment();
                } else {
                    replace = false;
                }
                break;

            case R.id.navigation_profile:
                if (!(currentFragment instanceof ProfileFragment)) {
                    mFragment = new ProfileFragment();
                } else {
                    replace = false;
                }
                break;
        }

        if (replace) {
            replaceFragment(mFragment);
        }
        // Returning true lets the navigation view show the tapped item as selected.
        return true;
    }


    private void setInitialFragment() {
        FragmentManager supportFragmentManger = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManger.beginTransaction();
        Fragment fragment = new InitFragment();
        fragmentTransaction.add(R.id.fragment_original, fragment);
        fragmentTransaction.commit();

    }

    /**
     * Each tab switch adds one back stack entry, which onBackPressed pops one at a time before the
     * exit logic is reached.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager supportFragmentManger = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManger.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_original, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    /**
     * Back pops one tab while the back stack holds entries; on the first screen the first press
     * shows the exit toast and a second press within 3 s finishes.
     */
    @Override
    public void onBackPressed() {
        //Checking for fragment count on backstack
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return;
        }

        if (exit) {
            finish();
        } else {
            Toast.makeText(this, getString(R.string.exit),
                    Toast.LENGTH_SHORT).show();
            exit = true;
            // The Handler is created on the main thread, so the reset runs there. For example, a
            // press at 0 s shows the toast, a press at 2 s finishes, and a press at 4 s would show
            // the toast again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exit = false;
                }
            }, 3 * 1000);
        }


    }

    /**
     * The request runs on the io scheduler and delivers on the main thread. flatMap unwraps
     * CartList into its CartData as a single-item Observable. The Disposable is not kept, and
     * errors are only logged.
     */
    private void getCartList(String sign, String token, String time) {
        ServiceGeneratorRx.createService(IDirectionClient.class)
                .reciveRxCartList(sign, token, time)
                .flatMap(new Function<CartList, Observable<CartData>>() {
                    @Override
                    public Observable<CartData> apply(CartList cartList) {
                        return Observable.just(cartList.getData());
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CartData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CartData cartData) {
                        // An empty list detaches the badge. Otherwise the list size becomes the
                        // badge text, so five items show "5".
                        if (cartData.getListC().isEmpty()) {
                            removeBadge();

                        } else {
                            String numero = String.valueOf(cartData.getListC().size());
                            showBadge(numero);

                        }

                    }

                    @Override
                    public void onError(Throwable ex) {
                        Log.w(TAG, "onError: ", ex);
                    }

                    @Override
                    public void onComplete() {


                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes every registration of this receiver, including both filters added in onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
        String token = preferences.getString("token", null);
        // Refreshes the badge each time the activity returns to the foreground. Because onResume
        // also runs after onCreate, the first start sends two cart requests.
        if (token != null) {

            String secret = preferences.getString("key", null);
            String[] signs = BackendHelper.signCartList(secret);

            getCartList(signs[1], token, signs[0]);

        }

        // The same receiver is registered twice with separate filters, one per action it handles
        // in onReceive.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        // clear the notification area when the app is opened
        NotificationUtils.clearNotifications(getApplicationContext());
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("re".equals(event.getMessage())) {
            bottomNavigationView.getMenu().getItem(1).setChecked(true);


            Fragment selectedFragment = new CateNewFragment();
            replaceFragment(selectedFragment);
        }
    }

    @Override
    public void onFragmentInteraction(String numberCart) {
        // Either "off" or "0" detaches the badge. Any other string is shown as the count as it
        // stands, for example "3".
        if (numberCart.equals("off")) {
            removeBadge();
        } else {
            if (numberCart.equals("0")) removeBadge();
            else showBadge(numberCart);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus holds no reference to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}

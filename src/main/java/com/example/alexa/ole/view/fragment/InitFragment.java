/*
 * Builds the home screen: an ad banner, a grid of recommended category tiles, a two-column goods
 * grid, a search bar and a language picker. Loading is a chain of asynchronous Retrofit calls:
 * getAd fills the banner and, on any HTTP response, starts getCategory and getTj; getCategory then
 * starts getCategoryDetal, whose goods pass through allGoodsList and checkGoodsForRecommend into
 * construirRecycler. The activity window is made untouchable while loading, and construirRecycler
 * or endLoading lifts that block and stops the refresh spinner. Pulling to refresh reruns the
 * chain from getAd.
 */
package com.example.alexa.ole.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.InitAdapter;
import com.example.alexa.ole.adapter.TjAdapter;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGenerator;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.GoodItem;
import com.example.alexa.ole.model.LanguageBean;
import com.example.alexa.ole.model.ad.Ad;
import com.example.alexa.ole.model.ad.AdDatum;
import com.example.alexa.ole.model.category.Category;
import com.example.alexa.ole.model.category.CategorySon;
import com.example.alexa.ole.model.category.MessageEvent;
import com.example.alexa.ole.model.category.TjBean;
import com.example.alexa.ole.model.categoryDetail.CategoryDetail;
import com.example.alexa.ole.model.categoryDetail.DetailListCD;
import com.example.alexa.ole.util.AuthPreferences;
import com.example.alexa.ole.util.LanguageIconAdapter;
import com.example.alexa.ole.util.MyJudicialImageLoader;
import com.example.alexa.ole.util.PopupWindowFactory;
import com.example.alexa.ole.view.CategoryDetailNewActivity;
import com.example.alexa.ole.view.MainActivity;
import com.example.alexa.ole.view.ProductActivity;
import com.example.alexa.ole.view.SearchActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InitFragment extends Fragment {

    private static final String TAG = "InitFragment";
    private static final String TYPE = "index";
    /**
     * Passed to getAd together with TYPE on every load.
     */
    private static final String SHOP_ID = "";

    /**
     * Image URLs for the banner, kept in the same order as myAds so one banner position indexes
     * both lists.
     */
    private List<String> mlist = new ArrayList<>();
    private List<AdDatum> myAds;
    private Banner banner;
    private RecyclerView miRecView;

    /**
     * Items bound to the goods grid; checkGoodsForRecommend refills this same list object from
     * allGoodsList.
     */
    private List<GoodItem> recommendList;
    private InitAdapter adaptador;

    private RecyclerView rcv_tj;
    /**
     * Tiles for the four-column grid; getTj keeps at most 9 server items and appends a more tile
     * last.
     */
    private List<TjBean.DataBean> tjlist = new ArrayList<>();
    private TjAdapter tjAdapter;

    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View thisFragment;

    private FrameLayout fl_search;

    private Button btn_change_language;
    private View popupViewLanguage;
    private PopupWindowFactory popupWindowLanguageSet;

    private RecyclerView recyclew_content;
    /**
     * Created by initLanguage and bound by initLanguagePopupwindow, so initLanguage has to run
     * first.
     */
    private LanguageIconAdapter languageIconAdapter = null;

    /**
     * Latest goods from the home category-detail request; copied into recommendList rather than
     * shown directly.
     */
    private List<GoodItem> allGoodsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        thisFragment = inflater.inflate(R.layout.fragment_init, container, false);

        progressBar = (ProgressBar) thisFragment.findViewById(R.id.progressBarInit);

        banner = thisFragment.findViewById(R.id.home_banner);
        btn_change_language = thisFragment.findViewById(R.id.btn_change_language);
        rcv_tj = thisFragment.findViewById(R.id.home_fg_flrcv);
        fl_search = thisFragment.findViewById(R.id.fr_search_category);

        banner.setImageLoader(new MyJudicialImageLoader());
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(6);


        swipeRefreshLayout = thisFragment.findViewById(R.id.swipeRefreshLayout);
        //设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.colorAccent);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied before the chain reruns; it is refilled only when the goods
                // request at the end of the chain succeeds.
                recommendList.clear();
                getAd(TYPE, SHOP_ID);
            }
        });

        // Four tiles per row; with the cap of 9 plus the more tile there are at most 10 tiles,
        // which fill three rows.
        rcv_tj.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        tjAdapter = new TjAdapter(tjlist, getActivity());
        rcv_tj.setAdapter(tjAdapter);


        // Both lists must exist before getAd runs, because its callbacks and the refresh listener
        // write into them.
        recommendList = new ArrayList<>();
        myAds = new ArrayList<>();


        getAd(TYPE, SHOP_ID);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                Intent intent = new Intent(getActivity(), CategoryDetailNewActivity.class);

                // position indexes myAds directly, matching the order in which getAd added the
                // banner images.
                String id = myAds.get(position).getLinkId();
                String name = BackendHelper.getNameInLanguaje(myAds.get(position).getAdName());

                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putString("name", name);

                intent.putExtra("categoryDetail", bundle);
                startActivity(intent);
            }
        });
        tjAdapter.setOnItemClickListener(new TjAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {

                // The last tile posts MessageEvent("re") on EventBus instead of opening a category:
                // getTj appends the "more" tile after the server's items.
                if (i == tjlist.size() - 1) {
                    EventBus.getDefault().post(new MessageEvent("re"));
                } else {
                    Intent intent = new Intent(getActivity(), CategoryDetailNewActivity.class);

                    String id = tjlist.get(i).getCategoryId();
                    String name = BackendHelper.getNameInLanguaje(tjlist.get(i).getCategoryName());

                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("name", name);

                    intent.putExtra("categoryDetail", bundle);
                    startActivity(intent);
                }
            }
        });

        fl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });

        //语言切换气泡
        initLanguage();
        initLanguagePopupwindow();
        btn_change_language.setOnClickListener(v -> {
            showLanguage();
        });

        return thisFragment;
    }

    //--------------------语言选择气泡----------------------
    private void initLanguagePopupwindow() {
        popupViewLanguage = getLayoutInflater().inflate(R.layout.pop_language, null);

        // The popup is 100 by 250 dp, converted to pixels by AuthPreferences.dip2px, and lists
        // every entry of LanguageBean.LANGUAGE_ARRAY.
        popupWindowLanguageSet = new PopupWindowFactory(getActivity(), popupViewLanguage,
                AuthPreferences.dip2px(getActivity(), 100), AuthPreferences.dip2px(getActivity(), 250), true, PopupWindowFactory.ANIM_FADE);
        recyclew_content = popupViewLanguage.findViewById(R.id.recyclew_content);
        recyclew_content.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclew_content.setAdapter(languageIconAdapter);
        languageIconAdapter.replaceData(Arrays.asList(LanguageBean.LANGUAGE_ARRAY));
    }

    public void showLanguage() {
        // Rebuilds the popup if it is missing and shows it under the button only when it is not
        // already showing, so repeated taps do not open it twice.
        if (popupWindowLanguageSet == null) {
            initLanguagePopupwindow();
        }
        if (!(popupWindowLanguageSet.ifShow()))
            popupWindowLanguageSet.showAsDropDown(btn_change_language, -25, 20);
    }

    private void initLanguage() {
        // The saved language value is used as an index into LANGUAGE_ARRAY to pick the button
        // label.
        int language = AuthPreferences.getLanguage();

        btn_change_language.setText(LanguageBean.LANGUAGE_ARRAY[language].getLanResId());
        languageIconAdapter = new LanguageIconAdapter(new LanguageIconAdapter.OnClickLanguage() {
            @Override
            public void click(LanguageBean bean) {
                btn_change_language.setText(bean.getLanResId());
                // Choosing a language saves its code and applies its locale, then MainActivity is
                // restarted with NEW_TASK and CLEAR_TASK so the existing activities are dropped
                // and the screens are rebuilt in the new language.
                AuthPreferences.saveLangugage(bean.getLanCode());
                AuthPreferences.changeLanguage(getActivity(), bean.getLocale());
                popupWindowLanguageSet.dismiss();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * First link of the load chain: blocks touches, shows the progress bar and requests ads of the
     * given type.
     */
    private void getAd(String type, String shopId) {
        setVisibleInterface(true);
        progressBar.setVisibility(View.VISIBLE);

        Call<Ad> call = ServiceGenerator.createService(IDirectionClient.class).reciveAd(type);
        call.enqueue(new Callback<Ad>() {
            @Override
            public void onResponse(Call<Ad> call, Response<Ad> response) {

                // The backend code is read from the body, so a response without a body skips the
                // check.
                if (response.body() != null) {
                    checkCodeBackend(response.body().getCode());
                }

                if (response.isSuccessful()) {
                    // The banner is replaced only for a successful response whose status equals
                    // the literal SUCCESSS and whose data is non-empty; otherwise the previous
                    // images and myAds stay.
                    if (response.body().getStatus().equals("SUCCESSS")) {

                        if (response.body().getData().size() != 0) {
                            myAds.clear();
                            mlist.clear();
                            Ad ad = response.body();
                            myAds.addAll(ad.getData());
                            // Collects each ad's image in order, e.g. three ads give three banner
                            // images at positions 0 to 2.
                            for (int j = 0; j < myAds.size(); j++) {
                                mlist.add(myAds.get(j).getImg());
                            }
                            banner.setImages(mlist);
                            banner.start();
                        }
                    }

                } else {
                    // A refused response ends loading here, though getCategory and getTj below set
                    // the touch block again.
                    Log.d("Response errorBody", String.valueOf(response.errorBody()));
                    swipeRefreshLayout.setRefreshing(false);

                    setVisibleInterface(false);
                    progressBar.setVisibility(View.GONE);

                }
                // Runs after both successful and refused responses, but not after onFailure, which
                // leaves the tiles and goods as they were.
                getCategory();
                getTj();
            }

            @Override
            public void onFailure(Call<Ad> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);

                setVisibleInterface(false);
                progressBar.setVisibility(View.GONE);

                Toast.makeText(getActivity(), "Algo fallo", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void checkCodeBackend(long status) {
        // verifyCode is asked twice for the same code; a non-empty message is shown as a toast.
        int code = (int) status;
        if (!BackendCode.verifyCode(getActivity(), code).equals("")) {
            Toast.makeText(getActivity(), BackendCode.verifyCode(getActivity(), code), Toast.LENGTH_SHORT).show();
        }
    }

    //recommendnew
    private void getTj() {
        // Sets the touch block but never lifts it itself; that is left to the category and goods
        // chain started alongside it.
        setVisibleInterface(true);

        final Call<TjBean> call = ServiceGenerator.createService(IDirectionClient.class).tjList("all", "5");
        call.enqueue(new Callback<TjBean>() {
            @Override
            public void onResponse(Call<TjBean> call, Response<TjBean> response) {
                // A fragment that has left its activity has no tiles to fill.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    tjlist.clear();
                    // Keeps at most 9 server items: 12 items give the first 9 plus the more tile,
                    // 10 in all, while 4 items give 5.
                    if (response.body().getData().size() > 9) {
                        for (int i = 0; i < 9; i++) {
                            tjlist.add(response.body().getData().get(i));
                        }
                    } else {
                        tjlist.addAll(response.body().getData());
                    }
                    // The appended tile has only the localized allmore name and no picture; the
                    // tile click handler treats the last position as this tile.
                    TjBean.DataBean dataBean = new TjBean.DataBean();
                    dataBean.setCategoryName(getActivity().getResources().getString(R.string.allmore));
                    dataBean.setRecommendPic("");

                    tjlist.add(dataBean);
                    tjAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<TjBean> call, Throwable t) {

            }
        });
    }

    /**
     * Second link of the chain: a successful response moves on to the goods request and keeps the
     * loading state until that ends, while a refused response or a failure ends loading here.
     */
    private void getCategory() {
        setVisibleInterface(true);
        progressBar.setVisibility(View.VISIBLE);

        Call<Category> call = ServiceGenerator.createService(IDirectionClient.class).reciveCategory();
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {
                // Checks the HTTP status rather than a code from the body.
                checkCodeBackend(response.code());
                if (response.isSuccessful()) {
                    Category category = response.body();
                    List<CategorySon> categorySons = category.getData();

                    getCategoryDetal();


                } else {
                    Log.d("Response errorBody", String.valueOf(response.errorBody()));

                    endLoading();

                }

            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                Toast.makeText(getActivity(), "Algo fallo", Toast.LENGTH_SHORT).show();

                endLoading();

            }
        });
    }

    /**
     * Copies every fetched good into recommendList in place, then rebuilds the grid, which also
     * ends loading.
     */
    private void checkGoodsForRecommend() {
        recommendList.clear();
        recommendList.addAll(allGoodsList);
        construirRecycler();
    }


    /** Ends the loading state of a category or goods load that fails or is refused. */
    private void endLoading() {
        setVisibleInterface(false);
        progressBar.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Starts the goods request and returns at once with a new empty list; the goods reach the grid
     * later through allGoodsList and checkGoodsForRecommend.
     */
    private List<DetailListCD> getCategoryDetal() {
        List<DetailListCD> detailListCDList = new ArrayList<>();


        Call<CategoryDetail> call = ServiceGenerator.createService(IDirectionClient.class).reciveHomeCatDetail("5", "1000");
        call.enqueue(new Callback<CategoryDetail>() {
            @Override
            public void onResponse(Call<CategoryDetail> call, Response<CategoryDetail> response) {
                if (response.isSuccessful()) {
                    CategoryDetail categoryDetail = response.body();
                    // Cleared before adding, so each refresh replaces the goods rather than
                    // appending to them.
                    allGoodsList.clear();
                    allGoodsList.addAll(categoryDetail.getData().getListCD());
                    checkGoodsForRecommend();

                } else {
                    // construirRecycler ends the loading state on success.
                    endLoading();
                }
            }

            @Override
            public void onFailure(Call<CategoryDetail> call, Throwable t) {
                endLoading();
            }
        });

        return detailListCDList;
    }

    /**
     * Creates a new InitAdapter around recommendList on each call and binds it to a two-column
     * grid; as the successful end of the chain it also lifts the touch block, hides the progress
     * bar and stops the refresh spinner.
     */
    private void construirRecycler() {
        miRecView = (RecyclerView) thisFragment.findViewById(R.id.recycler_init);
        miRecView.setHasFixedSize(true);
        adaptador = new InitAdapter(recommendList, getActivity());
        GridLayoutManager lManager = new GridLayoutManager(getActivity(), 2);
        miRecView.setLayoutManager(lManager);

        adaptador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter position indexes recommendList as it is, with no offset.
                int position = miRecView.getChildAdapterPosition(v);

                Intent intent = new Intent(getActivity(), ProductActivity.class);
                String id = recommendList.get(position).getSpuId();
                String image = recommendList.get(position).getCover();
                String name = recommendList.get(position).getSpuName();
                String priceo = recommendList.get(position).getOriginPrice();
                String priced = recommendList.get(position).getPrice();

                // ProductActivity receives the id, cover, name and both prices as separate string
                // extras.
                intent.putExtra("value", id);
                intent.putExtra("cover", image);
                intent.putExtra("nameP", name);
                intent.putExtra("priceO", priceo);
                intent.putExtra("priceD", priced);

                getActivity().startActivity(intent);
            }
        });
        miRecView.setAdapter(adaptador);

        setVisibleInterface(false);
        progressBar.setVisibility(View.GONE);

        swipeRefreshLayout.setRefreshing(false);
    }


    private void setVisibleInterface(boolean needDisableOnClick) {
        // Returns without touching the window when the fragment has left its activity, so late
        // callbacks never reach a null activity here.
        if (getActivity() == null) {
            return;
        }
        if (needDisableOnClick) {/*加载时屏蔽触摸*/
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

}

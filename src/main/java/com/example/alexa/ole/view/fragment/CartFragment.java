/*
 * Shows the signed-in user's cart and keeps a separate selection in step with each fetch. On
 * creation and on every resume, if a login token is stored, it signs a request and loads the cart
 * on an IO thread. The result fills myLista on the main thread. When the load completes,
 * comparator merges myLista with selectedList, which holds the checks and quantities. checkManager
 * then updates the select-all box, and manageTotal sums the checked items and enables the pay
 * button only when the total reaches the minimum order amount. The adapter calls back through
 * ICartCallback to reload or to copy check flags, and the pay button starts PendingActivity with
 * the checked items.
 */
package com.example.alexa.ole.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.alexa.ole.R;
import com.example.alexa.ole.adapter.CartAdapter;
import com.example.alexa.ole.adapter.ICartCallback;
import com.example.alexa.ole.api.BackendCode;
import com.example.alexa.ole.api.BackendHelper;
import com.example.alexa.ole.api.ServiceGeneratorRx;
import com.example.alexa.ole.api.service.IDirectionClient;
import com.example.alexa.ole.model.cart.CartData;
import com.example.alexa.ole.model.cart.CartList;
import com.example.alexa.ole.model.cart.ListC;
import com.example.alexa.ole.view.PendingActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CartFragment extends Fragment implements ICartCallback {

    private static final String TAG = "CartFragment";
    /**
     * Created by construirRecycler on the first load that returns items; later loads reuse it
     * through notifyDataSetChanged.
     */
    private CartAdapter adaptador;
    private RecyclerView miRecView;
    private ImageView placeholder;
    /**
     * Items from the latest fetch; the adapter gets this same instance, so clearing or refilling
     * it changes what the list shows.
     */
    private List<ListC> myLista;
    /**
     * Selection state (check flags and quantities) that comparator reconciles with myLista;
     * onResume empties it, onUpdateUI keeps it.
     */
    private List<ListC> selectedList;
    private OnFragmentInteractionListener mListener;
    private Button pay;
    private View thisFragment;
    private CheckBox totalCheck;
    /**
     * userKey and userToken come from the "login" preferences; minSum is the fetched minimum order
     * amount, kept as text and parsed in manageTotal.
     */
    private String userKey, userToken, newSign, minSum;
    private TextView totalView;
    private ProgressBar progressBar;

    public CartFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        thisFragment = inflater.inflate(R.layout.fragment_cart, container, false);
        miRecView = thisFragment.findViewById(R.id.recycler_cart);
        placeholder = thisFragment.findViewById(R.id.placeholder_recycler);
        totalView = thisFragment.findViewById(R.id.txt_total_cart);
        progressBar = thisFragment.findViewById(R.id.progressBarCart);
        totalCheck = thisFragment.findViewById(R.id.totalCheck);
        pay = thisFragment.findViewById(R.id.btn_pay);
        myLista = new ArrayList<>();
        selectedList = new ArrayList<>();
        // Without a stored token nothing is fetched and the placeholder stays visible.
        SharedPreferences preferences = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
        userToken = preferences.getString("token", null);
        if (userToken != null) {
            userKey = preferences.getString("key", null);
            // Index 0 of the result is passed as the time argument and index 1 as the signature.
            String[] params = BackendHelper.signCartList(userKey);
            newSign = params[1];
            getCartList(newSign, userToken, params[0]);
        }
        // Stays disabled until manageTotal finds a non-zero total that reaches minSum.
        pay.setEnabled(false);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked rows are sent: their cart ids go into a JSON array string and the
                // rows themselves into a serialized list.
                JSONArray cartsJ = new JSONArray();
                List<ListC> toPending = new ArrayList<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).isChecked()) {
                        cartsJ.put(selectedList.get(i).getCartId());
                        toPending.add(selectedList.get(i));
                    }
                }
                String cartsFrag = cartsJ.toString();
                Intent intent = new Intent(getActivity(), PendingActivity.class);
                Bundle bundl = new Bundle();
                bundl.putSerializable("listProducts", (Serializable) toPending);
                intent.putExtra("bundle", bundl);
                intent.putExtra("cartsFrag", cartsFrag);
                // Passes the displayed text, including the euro suffix added by manageTotal,
                // rather than a number.
                intent.putExtra("totalAmount", totalView.getText().toString());
                startActivity(intent);
            }
        });
        totalCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the select-all state to every selected item, then lets comparator
                // recompute the total through checkManager.
                if (totalCheck.isChecked()) {
                    for (ListC list : selectedList) {
                        list.setChecked(true);
                    }
                    listManager("comparator");
                } else {
                    for (ListC list : selectedList) {
                        list.setChecked(false);
                    }
                    listManager("comparator");
                }
                if (adaptador != null) {
                    adaptador.notifyDataSetChanged();
                }
            }
        });
        // The fetch delivers its results to the main thread only after this method returns, so
        // myLista is still empty here and the placeholder shows until onComplete swaps the views.
        if (myLista.isEmpty()) {
            miRecView.setVisibility(View.GONE);
            placeholder.setVisibility(View.VISIBLE);
        } else {
            miRecView.setVisibility(View.VISIBLE);
            placeholder.setVisibility(View.GONE);
            construirRecycler();
        }
        return thisFragment;
    }

    /**
     * Each response is unwrapped to its CartData before it reaches the observer.
     */
    private void getCartList(String newSign, String userTk, String time) {
        IDirectionClient service = ServiceGeneratorRx.createService(IDirectionClient.class);
        service.reciveRxCartList(newSign, userTk, time)
            .flatMap(new Function<CartList, Observable<CartData>>() {
                @Override
                public Observable<CartData> apply(CartList response) throws Exception {
                    return Observable.just(response.getData());
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<CartData>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Tracked so onPause can dispose an unfinished load.
                    requests.add(d);
                }

                @Override
                public void onNext(CartData cartData) {
                    // An empty cart leaves myLista and minSum untouched, so myLista stays as the
                    // caller cleared it.
                    if (!cartData.getListC().isEmpty()) {
                        minSum = cartData.getMinOrderAmount();
                        myLista.clear();
                        myLista.addAll(cartData.getListC());
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only logged; onComplete does not run after an error, so the views, total and
                    // cart count keep their previous state.
                    Log.w(TAG, "onError: ", e);
                }

                @Override
                public void onComplete() {
                    // Reconciliation runs before the views are swapped, so the totals are computed
                    // from the merged selection.
                    listManager("comparator");
                    if (myLista.isEmpty()) {
                        updateBridge("0");
                        miRecView.setVisibility(View.GONE);
                        placeholder.setVisibility(View.VISIBLE);
                    } else {
                        String numberCart = String.valueOf(myLista.size());
                        // Reports the number of cart lines to the host, not the sum of their
                        // quantities.
                        updateBridge(numberCart);
                        miRecView.setVisibility(View.VISIBLE);
                        placeholder.setVisibility(View.GONE);
                        if (adaptador != null) {
                            adaptador.notifyDataSetChanged();
                        } else {
                            construirRecycler();
                        }
                    }
                }
            });
    }

    private void checkCodeBackend(long status) {
        // Narrows the status to int; a non-empty message from BackendCode shows as a short toast,
        // and an empty one shows nothing.
        int code = (int) status;
        if (!BackendCode.verifyCode(getActivity(), code).equals("")) {
            Toast.makeText(getActivity(), BackendCode.verifyCode(getActivity(), code), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Any action other than "comparator" or "bool" does nothing.
     */
    private void listManager(String action) {
        if (action.equals("comparator")) {
            comparator();
        } else if (action.equals("bool")) {
            setBoolean();
        }
    }

    private void setBoolean() {
        // Pairs items by index and copies each fetched check flag into selectedList, so
        // selectedList must hold at least as many items as myLista.
        for (int i = 0; i < myLista.size(); i++) {
            if (selectedList.get(i).isChecked() != myLista.get(i).isChecked()) {
                selectedList.get(i).setChecked(myLista.get(i).isChecked());
            }
        }
        checkManager();
    }

    /**
     * Empty selectedList takes the fetched items as they are. A longer selectedList drops items
     * whose cart id is no longer fetched, then replaces myLista with the survivors. With equal
     * sizes, quantities are matched by index. A shorter selectedList changes nothing.
     */
    private void comparator() {
        if (selectedList.isEmpty()) {
            selectedList.addAll(myLista);
        } else {
            int found;
            if (selectedList.size() > myLista.size()) {
                ListC selectedItem;
                for (int i = 0; i < selectedList.size(); i++) {
                    selectedItem = selectedList.get(i);
                    found = 0;
                    // found stays 0 only when no fetched item has this cart id.
                    for (int j = 0; j < myLista.size(); j++) {
                        if (myLista.get(j).getCartId().equals(selectedItem.getCartId())) {
                            found = 1;
                        }
                    }
                    if (found == 0) {
                        selectedList.remove(selectedItem);
                        // the next item moved into this index
                        i--;
                    }
                }
                // After pruning, both lists hold the same objects in the same order.
                myLista.clear();
                myLista.addAll(selectedList);
                checkManager();
            } else if (selectedList.size() == myLista.size()) {
                for (int i = 0; i < myLista.size(); i++) {
                    // Quantities are numeric strings; parseInt throws NumberFormatException on
                    // anything else.
                    Integer num = Integer.parseInt(selectedList.get(i).getNum());
                    Integer numJ = Integer.parseInt(myLista.get(i).getNum());
                    // An item moves one step toward the fetched quantity, e.g. 3 against 2
                    // becomes 2.
                    if (num > numJ) {
                        num--;
                        selectedList.get(i).setNum(num.toString());
                        myLista.clear();
                        myLista.addAll(selectedList);
                        checkManager();
                    } else if (num < numJ) {
                        num++;
                        selectedList.get(i).setNum(num.toString());
                        myLista.clear();
                        myLista.addAll(selectedList);
                        checkManager();
                    } else {
                        // When the quantities match, the fetched items take the selection's check
                        // flags.
                        for (int k = 0; k < myLista.size(); k++) {
                            if (selectedList.get(k).isChecked()) {
                                myLista.get(k).setChecked(true);
                            } else {
                                myLista.get(k).setChecked(false);
                            }
                        }
                        checkManager();
                    }
                }
            }
        }
    }

    private void checkManager() {
        // Select-all is ticked only when every selected item is checked; an empty selectedList
        // counts as fully checked, but manageTotal then unticks it because the total is zero.
        int checkedNum = 0;
        for (ListC lista : selectedList) {
            if (lista.isChecked()) {
                checkedNum++;
            }
        }
        if (checkedNum == selectedList.size()) {
            totalCheck.setChecked(true);
        } else {
            totalCheck.setChecked(false);
        }
        manageTotal(selectedList);
    }

    private void manageTotal(List<ListC> lista) {
        DecimalFormat price = new DecimalFormat("0.00");
        // Rounds to the nearest cent, so a sum of cent prices such as 19.700000000000003 shows
        // as "19.70"; a zero total formats as "0.00".
        price.setRoundingMode(RoundingMode.HALF_UP);
        // minSum has to be set by a non-empty fetch before this runs.
        double minSumD = Double.valueOf(minSum);
        Integer num;
        double total = 0f;
        // Example: checked items 2 × "3.50" and 1 × "1.25" give 8.25; with minSum "10" the button
        // stays gray and reads min_order followed by 10.
        for (ListC listC : lista) {
            if (listC.isChecked()) {
                num = Integer.valueOf(listC.getNum());
                total += (num * Double.valueOf(listC.getPrice()));
            }
        }
        String toPrice = price.format(total);
        // The formatted text follows the default locale, so zero is matched with both '.' and ','
        // separators.
        if (toPrice.equals("0.0") || toPrice.equals("0.00") || toPrice.equals("0,00") || toPrice.equals("0")) {
            pay.setEnabled(false);
            pay.setBackgroundColor(getResources().getColor(R.color.gray));
            totalCheck.setChecked(false);
        } else {
            if (total < minSumD) {
                pay.setEnabled(false);
                pay.setBackgroundColor(getResources().getColor(R.color.gray));
                String min_order = getString(R.string.min_order)+minSum;
                pay.setText(min_order);
            } else {
                pay.setEnabled(true);
                pay.setBackgroundColor(getResources().getColor(R.color.button));
                pay.setText(getString(R.string.pay));
            }
        }
        // The pay button passes this text on to PendingActivity.
        String totalPrice = toPrice + " \u20ac";
        totalView.setText(totalPrice);
    }

    @Override
    public void onUpdateUI() {
        // A cart left before a line's answer reloads on its next resume.
        if (!isResumed()) return;
        // Only myLista is cleared, so selectedList keeps the user's checks and quantities for
        // comparator to reconcile against the new fetch.
        myLista.clear();
        String[] params = BackendHelper.signCartList(userKey);
        getCartList(params[1], userToken, params[0]);
    }

    @Override
    public void checkBoxControl(String fr) {
        // Ignores its argument and copies check flags from myLista through setBoolean.
        listManager("bool");
    }

    private void construirRecycler() {
        miRecView.setHasFixedSize(true);
        // The adapter gets this fragment as its ICartCallback and the shared myLista instance.
        adaptador =  new CartAdapter(this, myLista, getActivity(), userKey, userToken);
        // A one-column grid stacks the rows like a vertical list.
        GridLayoutManager lm = new GridLayoutManager(getActivity(), 1);
        miRecView.setLayoutManager(lm);
        miRecView.setAdapter(adaptador);
    }

    /** The cart loads in flight; a pause drops them and the next resume loads again. */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes the loads in flight but keeps the container usable for the next resume.
        requests.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With both lists empty, comparator takes the fetched items as the new selection, so
        // earlier checks are dropped.
        myLista.clear();
        selectedList.clear();
        if (userToken != null) {
            String[] params = BackendHelper.signCartList(userKey);
            newSign = params[1];
            getCartList(newSign, userToken, params[0]);
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(String numberCart);
    }

    public void updateBridge(String numberCart) {
        // Does nothing while the fragment is detached.
        if (mListener != null) {
            mListener.onFragmentInteraction(numberCart);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Attaching to a host that does not implement the listener fails at once.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

}

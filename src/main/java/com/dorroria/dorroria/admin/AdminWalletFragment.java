/*
 * Shows an admin a numbered list of one user's wallet entries, fetched with "get_walletbyadmin"
 * while a progress view is handed to the request. The user id, the wallet list (wrapped with
 * Parceler) and the list's layout-manager state are written to the bundle and read back in
 * onCreate. As in the profile screen, the view is inflated once and adapter setup waits for the
 * RecyclerView's first global layout. That callback either requests the wallets or builds rows
 * straight from the restored list. onPause captures the layout state that onSaveInstanceState then
 * stores.
 */
package com.dorroria.dorroria.admin;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.AdminWalletAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetAdminSearchReqDTO;
import com.dorroria.dorroria.dto.GetAdminWalletDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.AdminWallet;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class AdminWalletFragment extends BaseFragment {

    private View view;
    private ProgressView progressView;
    private RecyclerView recyclerView;
    private ClickListenerHelper<AdminWalletAdapterItem> mClickListenerHelper;
    private FastItemAdapter<AdminWalletAdapterItem> fastItemAdapter;
    /**
     * Replaced as a whole by each response or restore; its order sets the row numbers shown.
     */
    private List<AdminWallet> adminWallets = new ArrayList<>();
    private Long userId;
    /**
     * Captured in onPause, then saved to and read back from the bundle under "rvState".
     */
    private Parcelable rvState = null;

    /**
     * The id is put into the arguments as a primitive long, so the Long passed in must be
     * non-null.
     */
    public static AdminWalletFragment newInstance(Long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        AdminWalletFragment fragment = new AdminWalletFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //region << Fragment life cycle >>
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When restored, the wallets come back from the bundle and are shown without a new
        // request, unless the restored list is empty.
        if (savedInstanceState != null) {
            // The three keys must match those written in onSaveInstanceState.
            rvState = savedInstanceState.getParcelable("rvState");
            adminWallets = Parcels.unwrap(savedInstanceState.getParcelable("adminWallets"));
            userId = savedInstanceState.getLong("userId");
        }else {
            userId = getArguments().getLong("userId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Parcels.wrap turns the list into a Parcelable so it fits in the bundle; onCreate unwraps
        // it under the same key.
        outState.putParcelable("adminWallets", Parcels.wrap(adminWallets));
        outState.putParcelable("rvState", rvState);
        outState.putLong("userId", userId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Save the recyclerview's state
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the inflated view keeps the lookups and the one-shot layout listener from being
        // set up again.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.admin_fragment_wallet, container, false);

            recyclerView = (RecyclerView) view.findViewById(R.id.adminwallet_adminwalletRV);
            progressView = (ProgressView) view.findViewById(R.id.adminwallet_progressView);

            recyclerViewGlobalLayoutListener(savedInstanceState);

            return view;
        }
    }
    //endregion

    //region << Private methods >>
    void recyclerViewGlobalLayoutListener(Bundle savedInstanceState){
        // Row heights depend on the measured height, so adapter creation and population wait for
        // the first layout pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        recyclerView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // The adapter is created here, so doAdminWallet can run only after this
                        // callback.
                        fastItemAdapter = new FastItemAdapter<>();
                        fastItemAdapter.withSelectable(true);
                        fastItemAdapter.withPositionBasedStateManagement(true);

                        recyclerView.setAdapter(fastItemAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        // check if it is the first time we open the fragment or not
                        if (savedInstanceState == null || adminWallets.isEmpty()) {
                            getAdminWallet();
                        } else {
                            doAdminWallet();
                        }
                    }
                });
    }

    /**
     * Sends the user id with message type "get_walletbyadmin". The progress view is handed to the
     * request. Errors show a toast mapped from the error code, and timeouts do nothing.
     */
    void getAdminWallet(){
        GetAdminSearchReqDTO request = new GetAdminSearchReqDTO();
        request.setUserId(userId);

        new APIService<GetAdminWalletDTO>()
                .request(request)
                .messageType("get_walletbyadmin")
                .progressView(progressView)
                .addListener(GetAdminWalletDTO.class, new APIServiceListener<GetAdminWalletDTO>() {
                    @Override
                    public void onResponse(GetAdminWalletDTO resp) {
                        // The response list replaces the held list outright, so later saves store
                        // exactly what the server returned.
                        adminWallets = resp.getAdminWallets();
                        doAdminWallet();
                    }
                    @Override
                    public void onError(String code, String errMsg) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                    }
                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * Builds one item per wallet, numbered from 1 in list order; three wallets get 1, 2 and 3.
     * Each item is 15% of the list's measured height, for example 120 px for an 800 px list. All
     * items are added in one call.
     */
    void doAdminWallet(){
        // Loop each AdminWallet to create each adapter item
        List<AdminWalletAdapterItem> adminWalletAdapterItems = new ArrayList<>();
        int count = 0;
        for(AdminWallet adminWallet : adminWallets) {
            count += 1;
            adminWalletAdapterItems.add(new AdminWalletAdapterItem()
                    .withParent(this)
                    .withNum(count)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(adminWallet));
        }
        // Add the adapter items to the adapter
        fastItemAdapter.add(adminWalletAdapterItems);
    }
    //endregion
}

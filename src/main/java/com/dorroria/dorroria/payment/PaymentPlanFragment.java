/*
 * Shows the deposit plans fetched from the server as a list and sends the chosen plan on to the
 * next payment screen. onCreate restores the parent-access flag, and onCreateView inflates the
 * layout once and keeps it. Setup of the list then waits for the first global layout pass, so that
 * the list's measured height is known before the adapter is built and the plans are requested. The
 * response turns each plan into an item whose height comes from that measurement.
 * hookEventListener decides, for a given plan item, whether to show an info dialog or push
 * PaymentMethodFragment.
 */
package com.dorroria.dorroria.payment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.DepositPlanAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetDepositPlansDTO;
import com.dorroria.dorroria.dto.GetDepositPlansReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.DepositPlan;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class PaymentPlanFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private ProgressView progressView;
    private ImageView headerImageView;
    private TextView headerTextView;
    private boolean isParentAccess = false;
    private FastItemAdapter<DepositPlanAdapterItem> fastItemAdapter;
    private ClickListenerHelper<DepositPlanAdapterItem> mClickListenerHelper;


    /**
     * Stores the flag in the arguments under "isParentAccess", the same key onCreate and
     * onSaveInstanceState use.
     */
    public static PaymentPlanFragment newInstance(boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        PaymentPlanFragment fragment = new PaymentPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, so a recreated fragment keeps the value written by
        // onSaveInstanceState. With no saved state, getArguments() must be non-null, so the
        // fragment has to be built through newInstance.
        if (savedInstanceState != null) { //orientation
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        } else {
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isParentAccess", isParentAccess);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view means a second onCreateView call does not inflate again,
        // register another layout listener or refetch the plans.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.payment_fragment_paymentplan, container, false);

        //initialize
        recyclerView = (RecyclerView) view.findViewById(R.id.paymentplan_paymentplanRV);
        progressView = (ProgressView) view.findViewById(R.id.paymentplan_progressView);

        headerImageView = (ImageView) view.findViewById(R.id.paymentplan_headerImageView);
        ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.payheader);
        headerTextView = (TextView) view.findViewById(R.id.paymentplan_headerTextView);
        ScreenUtil.getInstance().scaleFont(headerTextView);

        // The header names the child's wallet only when the parent is the one accessing the
        // screen.
        if(!isParentAccess) {
            headerTextView.setText(getString(R.string.my_wallet));
        }else{
            headerTextView.setText(getString(R.string.child_wallet));
        }
        recyclerViewGLL();

        return view;
    }

    //global layout listener
    void recyclerViewGLL(){
        //screen size is ready here
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override public void onGlobalLayout(){
                // onGlobalLayout fires on every layout pass. Removing the listener first makes the
                // setup below run once; otherwise every pass would build a new adapter and fetch
                // the plans again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // fastItemAdapter stays null until this first layout pass, and both
                // buttonImageClicked and doDepositPlans dereference it.
                fastItemAdapter = new FastItemAdapter();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                // Has to run after the adapter is created, because it wraps that adapter in a
                // ClickListenerHelper and registers listeners on it.
                buttonImageClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // Requested only after layout, so recyclerView.getMeasuredHeight() in
                // doDepositPlans returns the real list height rather than zero.
                getDepositPlans();
            }});
    }

    void getDepositPlans(){
        GetDepositPlansReqDTO requestDTO = new GetDepositPlansReqDTO();
        requestDTO.setStatus(true);
        new APIService().request(requestDTO).messageType("get_depositplans").progressView(progressView)
                .addListener(GetDepositPlansDTO.class, new APIServiceListener<GetDepositPlansDTO>() {
                    @Override
                    public void onResponse(GetDepositPlansDTO responseDTO) {
                        doDepositPlans(responseDTO.getDepositPlans());
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(String errcode, String errmsg) {
                        // Only the error code is shown; errmsg is not used.
                        Toast.makeText(getContext(), "Error:" + errcode, Toast.LENGTH_SHORT).show();
                    }
                }).process();
    }

    void doDepositPlans(List<DepositPlan> depositPlans){
        List<DepositPlanAdapterItem> items = new ArrayList<DepositPlanAdapterItem>();
        // Each row is 16% of the list height, truncated by the int cast: a list measured at 1000
        // px gives 160 px rows, and one at 1234 px gives 197 px rows. An empty plan list adds no
        // items.
        for(DepositPlan d: depositPlans) {
            items.add(new DepositPlanAdapterItem().withParent(this)
                    .withHeight((int)(recyclerView.getMeasuredHeight()*0.16))
                    .withParentAccess(isParentAccess)
                    .withRecord(d));
        }
        // Appends to whatever the adapter already holds rather than replacing it.
        fastItemAdapter.add(items);
    }

    void buttonImageClicked(){
        mClickListenerHelper = new ClickListenerHelper<DepositPlanAdapterItem>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<DepositPlanAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<DepositPlanAdapterItem> adapter, final DepositPlanAdapterItem item, int position) {
                // Returning false means the pre-click listener never consumes a click, so normal
                // selection handling still runs.
                return false;
            }
        });
        // ButtonClickEvent is an inner class of DepositPlanAdapterItem and needs an outer
        // instance, so a throwaway item is created only to host it.
        fastItemAdapter.withItemEvent((new DepositPlanAdapterItem()).new ButtonClickEvent());
    }

    /**
     * For the child's own wallet, a plan of type 2 opens the info dialog instead of the method
     * screen. With parent access, every plan type goes straight to PaymentMethodFragment with the
     * flag passed on.
     */
    public void hookEventListener(View v, int position, DepositPlanAdapterItem item){
        if(!isParentAccess) {
            if (item.depositPlan.getType() == 2) infoDialog();
            else {
                mFragmentNavigation.pushFragment(PaymentMethodFragment.newInstance(item.depositPlan, isParentAccess));
            }
        }else{
            //parent
            mFragmentNavigation.pushFragment(PaymentMethodFragment.newInstance(item.depositPlan, isParentAccess));
        }

    }

    private void infoDialog() {
        // Purely informational: the close button's closure has no action of its own, and the
        // dialog can also be cancelled.
        new AwesomeInfoDialog(getContext())
            .setTitle(R.string.app_name)
            .setMessage(R.string.paward_deposit_message)
            .setColoredCircle(R.color.md_green_300)
            .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
            .setCancelable(true)
            .setNegativeButtonText(getString(R.string.close))
            .setNegativeButtonbackgroundColor(R.color.md_blue_300)
            .setNegativeButtonTextColor(R.color.white)
            .setNegativeButtonClick(new Closure() {
                @Override
                public void exec() {
                    //click
                }
            })
            .show();
    }


}

/*
 * Shows the current user's award plan records in a RecyclerView, fetched with the "get_pawards"
 * message and kept in pAwards across state saves through Parceler. Adapter setup waits for the
 * first global layout so each item can be given the RecyclerView's measured height. When
 * hookEventListener runs for an item, a parent gets PawardValueFragment as a dialog, and a chosen
 * value is sent with "update_pawarditemactive". A status other than -1 updates the matching record
 * and refreshes the list, while -1 opens a dialog that can push PaymentPlanFragment. Non-parents
 * only see an information dialog.
 */
package com.dorroria.dorroria.parent;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.PawardPlanAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetPawardsDTO;
import com.dorroria.dorroria.dto.GetPawardsReqDTO;
import com.dorroria.dorroria.dto.UpdatePawardItemActiveDTO;
import com.dorroria.dorroria.dto.UpdatePawardItemActiveReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Paward;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class PawardPlanFragment extends BaseFragment {
    private View view;
    private RecyclerView recyclerView;
    private ProgressView progressView;
    private Parcelable rvState = null;

    private static String ARG_ISPARENT = "ARG_ISPARENT";
    /**
     * Package-private flag; hookEventListener uses it to choose between value editing and the
     * information dialog.
     */
    boolean isParent;

    /**
     * Replaced whole by each fetch and changed in place by a successful value update; it is also
     * what gets saved in state.
     */
    private List<Paward> pAwards = new ArrayList<Paward>();
    private FastItemAdapter<PawardPlanAdapterItem> fastItemAdapter;
    private ClickListenerHelper<PawardPlanAdapterItem> mClickListenerHelper;

    /**
     * Kept as a field so doListener can attach its listener and dismiss the dialog once a value is
     * chosen.
     */
    PawardValueFragment pawardValueFragment;

    public static PawardPlanFragment newInstance(boolean isParent) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_ISPARENT, isParent);

        PawardPlanFragment pawardPlanFragment = new PawardPlanFragment();
        pawardPlanFragment.setArguments(bundle);

        return pawardPlanFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            // The list saved in onSaveInstanceState comes back here; if it is empty, the layout
            // step fetches from the server instead.
            pAwards = Parcels.unwrap(savedInstanceState.getParcelable("pAwards"));
            // After a restore the flag comes from saved state, not from the arguments.
            isParent = savedInstanceState.getBoolean(ARG_ISPARENT);
        } else {
            isParent = getArguments().getBoolean(ARG_ISPARENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("pAwards", Parcels.wrap(pAwards));
        outState.putParcelable("rvState", rvState);
        outState.putBoolean(ARG_ISPARENT, isParent);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reads the layout manager, so it relies on onCreateView having run; the state saved later
        // is the one taken at the last pause.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is returned as is, so the layout-driven setup below runs only for the
        // first inflation.
        if (view != null) return view;
        view = layoutInflater.inflate(R.layout.paward_fragment_pawardplan, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.paward_pawardPlanRV);
        progressView = (ProgressView) view.findViewById(R.id.paward_progressView);

        // Adapter creation and the first load are deferred until the RecyclerView has been laid
        // out.
        recyclerViewGLL(savedInstanceState);

        return view;
    }

    /**
     * Requests the records for the user id in UserSpace's profile, with the progress view shown
     * during the call. On success it replaces pAwards and calls doPawards, which appends items to
     * what the adapter already holds.
     */
    void getPawards() {
        GetPawardsReqDTO request = new GetPawardsReqDTO();
        request.setUserId(UserSpace.getUserProfile().id);
        new APIService<GetPawardsDTO>().request(request)
                .messageType("get_pawards")
                .progressView(progressView)
                .addListener(GetPawardsDTO.class, new APIServiceListener<GetPawardsDTO>() {
                    @Override
                    public void onResponse(GetPawardsDTO response) {
                        pAwards = response.getpAwards();
                        doPawards();
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(String ErrorCode, String ErrorBasicMessage) {
                        // Only the error code is shown; the basic message is not used.
                        Toast.makeText(getContext(), "Error:" + ErrorCode, Toast.LENGTH_SHORT).show();
                    }
                })
                .process();
    }

    /**
     * Sends the chosen value for one record id and, on the response, either applies the value
     * locally or offers the purchase dialog.
     */
    void updatePawardItemActive(Long id, Integer value) {
        UpdatePawardItemActiveReqDTO request = new UpdatePawardItemActiveReqDTO();
        request.setpAwardItemId(id);
        request.setValue(value);
        new APIService<UpdatePawardItemActiveDTO>().request(request)
                .messageType("update_pawarditemactive")
                .addListener(UpdatePawardItemActiveDTO.class, new APIServiceListener<UpdatePawardItemActiveDTO>() {
                    @Override
                    public void onResponse(UpdatePawardItemActiveDTO response) {
                        // Any status other than -1 counts as success.
                        if (response.getStatus() != -1) {
                            for (Paward paward : pAwards) {
                                // The comparison uses longValue() because == on two Long objects
                                // compares identity, not value; two separately boxed 1000L values
                                // would not match.
                                if (paward.getId().longValue() == id.longValue()) {
                                    // Only the first record with this id is changed.
                                    paward.setValue(value);
                                    break;
                                }
                            }
                            // Refreshes every row so the list shows the new value without another
                            // fetch.
                            fastItemAdapter.notifyDataSetChanged();
                            ToastUtil.showToast(getContext(), getString(R.string.update_successful), true, true);
                        } else {
                            // Status -1 means the update was refused, and the dialog offers a
                            // route to the payment plans.
                            pawardUpdateDialog();
                        }
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onError(String ErrorCode, String ErrorBasicMessage) {
                        Toast.makeText(getContext(), "Error:" + ErrorCode, Toast.LENGTH_SHORT).show();
                    }
                })
                .process();
    }

    /**
     * Registers a one-shot global layout listener that builds the adapter, wires item clicks,
     * attaches it and then loads data.
     */
    void recyclerViewGLL(final Bundle savedInstanceState) {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout events fire repeatedly, so the listener removes itself first to
                // keep this setup from running more than once.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fastItemAdapter = new FastItemAdapter();
                fastItemAdapter.withSelectable(false);
                fastItemAdapter.withPositionBasedStateManagement(true);

                // Click handling is attached to the adapter before it is set on the RecyclerView.
                buttonImageClicked();

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // A fresh start, or a restore whose saved list is empty, fetches from the server;
                // otherwise a restore rebuilds items from the saved list.
                if (savedInstanceState == null || pAwards.isEmpty()) {
                    getPawards();
                } else {
                    doPawards();
                }
            }
        });
    }

    /**
     * Creates one item per record in pAwards, each linked back to this fragment and given the
     * RecyclerView's measured height, and appends them all in one add. It needs fastItemAdapter,
     * so it is only valid after the layout step.
     */
    void doPawards() {
        List<PawardPlanAdapterItem> items = new ArrayList<>();

        for (Paward paward : this.pAwards) {
            PawardPlanAdapterItem pawardPlanAdapterItem = new PawardPlanAdapterItem()
                    .withParent(this)
                    .withHeight(recyclerView.getMeasuredHeight())
                    .withEnable(true)
                    .withRecord(paward);
            items.add(pawardPlanAdapterItem);
        }

        fastItemAdapter.add(items);
    }

    public void hookEventListener(View v, int position, PawardPlanAdapterItem item) {
        if (isParent) {
            // The dialog is built from this item's record, so the chosen value is reported back
            // together with that record.
            pawardValueFragment = PawardValueFragment.newInstance(item.pAward);
            pawardValueFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
            mFragmentNavigation.showDialogFragment(pawardValueFragment);
            // doListener reads pawardValueFragment, so it has to run after the field is assigned
            // above.
            doListener();
        } else {
            infoDialog();
        }
    }

    /**
     * Sets up click handling on the item adapter: a pre-click hook and the item's own button event
     * hook.
     */
    void buttonImageClicked() {
        //creating a new ClickListenerHelper
        //it handles click events on views of your IAdapter implementations. (e.g. buttons)
        mClickListenerHelper = new ClickListenerHelper(fastItemAdapter);

        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<PawardPlanAdapterItem>() {
            @Override
            public boolean onClick(View view, IAdapter<PawardPlanAdapterItem> adapter, PawardPlanAdapterItem item, int position) {
                // Returning false leaves the click unconsumed, so FastAdapter goes on with its
                // normal handling.
                return false;
            }
        });

        // ButtonClickEvent is an inner class, so a throwaway PawardPlanAdapterItem is created just
        // to instantiate it.
        fastItemAdapter.withItemEvent(new PawardPlanAdapterItem().new ButtonClickEvent());
    }

    private void doListener() {
        pawardValueFragment.addListener(new PawardValueFragment.ValueSelectListener() {
            @Override
            public void onValueSelected(Paward pAward, Integer value) {
                // The dialog is closed before the request goes out, and the update uses the id of
                // the record the dialog was opened with.
                pawardValueFragment.dismiss();
                updatePawardItemActive(pAward.getId(), value);
            }
        });
    }

    /**
     * Shows an information message with only a close button, whose closure does nothing further.
     */
    private void infoDialog() {
        new AwesomeInfoDialog(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.paward_message)
                .setColoredCircle(R.color.md_green_300)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setNegativeButtonText(getString(R.string.close))
                .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                .setNegativeButtonTextColor(R.color.white)
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .show();
    }

    /**
     * Shown when an update returns status -1; the positive button pushes the payment plan screen
     * with the same parent flag, and the negative one does nothing further.
     */
    private void pawardUpdateDialog() {
        new AwesomeInfoDialog(getContext())
                .setTitle(R.string.app_name)
                .setMessage(R.string.paward_updateitem_failed)
                .setColoredCircle(R.color.md_green_300)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                .setCancelable(true)
                .setPositiveButtonText(getString(R.string.paward_buy))
                .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                .setPositiveButtonTextColor(R.color.md_red_300)
                .setNegativeButtonText(getString(R.string.close))
                .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(isParent));
                    }
                })
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                })
                .show();
    }
}

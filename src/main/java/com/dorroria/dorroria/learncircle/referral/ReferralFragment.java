/*
 * Shows the user's referees with the sum of their amounts, and a button that either names the
 * current referrer or opens ReferByFragment to choose one. After the list view is laid out, it
 * builds the adapter and either fetches referees with "get_referees" or rebuilds from a restored
 * non-empty list; both routes end in doReferees. The referee list and scroll position are kept in
 * the saved state, and the scroll position is applied again whenever rows are rebuilt.
 */
package com.dorroria.dorroria.learncircle.referral;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ReferralAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetReferByNameDTO;
import com.dorroria.dorroria.dto.GetReferByNameReqDTO;
import com.dorroria.dorroria.dto.GetRefereesDTO;
import com.dorroria.dorroria.dto.GetRefereesReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Referee;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ReferralFragment extends BaseFragment implements View.OnClickListener {

    private View view = null;

    private Button referByButton;
    private TextView totalTextView;
    private ImageView coinImageView;
    private TextView coinLabel;
    private TextView descLabel;
    private RecyclerView recyclerView;
    private ProgressView progressView;
    private ImageView headerImageView;

    private FastItemAdapter<ReferralAdapterItem> fastItemAdapter;
    private ClickListenerHelper<ReferralAdapterItem> mClickListenerHelper;
    // Saved scroll position of the list
    private Parcelable rvState = null;

    private List<Referee> referees = new ArrayList<>();

    /**
     * No arguments are needed; referees come from the server or from saved state.
     */
    public static ReferralFragment newInstance() {
        Bundle args = new Bundle();
        ReferralFragment fragment = new ReferralFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state the referees stay empty, which makes recyclerViewGLL fetch them.
        if (savedInstanceState!=null ) {
            rvState = savedInstanceState.getParcelable("rvState");
            referees = Parcels.unwrap(savedInstanceState.getParcelable("referees"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("referees",Parcels.wrap(referees));
        outState.putParcelable("rvState",rvState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keep scroll position
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the kept view, as after popping back from ReferByFragment, skips
        // recyclerViewGLL, so referees are neither fetched nor rebuilt again.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.referral_fragment_referral, container, false);

        totalTextView = (TextView) view.findViewById(R.id.referral_totalTextView);
        progressView = (ProgressView) view.findViewById(R.id.referral_progressView);
        coinLabel = (TextView) view.findViewById(R.id.referral_coinLabel);
        descLabel = (TextView) view.findViewById(R.id.referral_descLabel);
        referByButton = (Button) view.findViewById(R.id.referral_referByButton);
        headerImageView = (ImageView) view.findViewById(R.id.referral_headerImageView);
        ImageUtil.imageLocal(this.getContext(),headerImageView,R.drawable.referralhead);
        coinImageView = (ImageView) view.findViewById(R.id.referral_coinImageView);
        ImageUtil.imageLocal(this.getContext(),coinImageView,R.drawable.goldcoin);

        ShapeUtil.roundView(referByButton);

        // Scale Font
        ScreenUtil.getInstance().scaleFont(coinLabel);
        ScreenUtil.getInstance().scaleFont(descLabel);
        ScreenUtil.getInstance().scaleFont(totalTextView);
        ScreenUtil.getInstance().scaleFont(referByButton);

        // This fragment listens only on the referrer button, so onClick handles just that button.
        referByButton.setOnClickListener(this);

        recyclerViewGLL(this,view,savedInstanceState);

        return view;
    }

    void getReferees() {
        GetRefereesReqDTO request = new GetRefereesReqDTO();
        request.setStatus(true);

        // The progress view is handed to the request; on error only a toast is shown, and a
        // timeout is ignored.
        APIService<GetRefereesDTO> apiService = (new APIService()).request(request) // RequestDTO
                .messageType("get_referees")
                .progressView(progressView)
                .addListener(GetRefereesDTO.class,new APIServiceListener<GetRefereesDTO>(){
                    @Override
                    public void onTimeout(){}
                    @Override
                    public void onError(final String error,final String exception) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(),error),false,true);
                    }
                    @Override
                    public void onResponse(final GetRefereesDTO response){
                        // Replaces the list as a whole before building rows, so
                        // onSaveInstanceState saves exactly what the server returned.
                        referees = response.getReferees();
                        doReferees();
                    }
                });
        apiService.process();
    }

    void recyclerViewGLL(final Fragment fragment,final View view,final Bundle savedInstanceState){
        // Set up the list once the RecyclerView has been laid out
        recyclerView = (RecyclerView) view.findViewById(R.id.referral_referralRV);
        // Removed after the first pass so setup runs once, and by then the measured height used to
        // size the rows is known.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

                // Do referees
                if(savedInstanceState == null || referees.isEmpty()) {
                    getReferees();
                } else {
                    doReferees();
                }
            }
        });
    }

    /**
     * Builds one row per referee, adds the rows, restores the saved scroll position, and shows the
     * sum of amounts, counting a null amount as nothing; for amounts 5, null and 3 the total shown
     * is 8.
     */
    void doReferees() {
        // Create model adapter items
        List<ReferralAdapterItem> items = new ArrayList<>();
        Long total = 0l;
        for(Referee referee : referees) {
            items.add(new ReferralAdapterItem().withParent(
                    this).withHeight(recyclerView.getMeasuredHeight()
            ).withRecord(referee));
            if(referee.amount!=null) {
                total += referee.amount;
            }
        }

        // Add them to same that's created in onGlobalLayout()
        fastItemAdapter.add(items);
        // Restore scroll position
        if(rvState!=null) {
            // Applied only after the rows are added, so the saved position refers to rows that
            // exist.
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
        // Total
        totalTextView.setText(String.valueOf(total));
    }

    /**
     * Fetches the name of the current referrer and shows it through infoDialog; errors only
     * produce a toast.
     */
    private void getReferByName() {
        GetReferByNameReqDTO request = new GetReferByNameReqDTO();
        request.setStatus(true);

        APIService<GetReferByNameDTO> apiService = (new APIService()).request(request) // RequestDTO
                .messageType("get_referbyname")
                .addListener(GetReferByNameDTO.class,new APIServiceListener<GetReferByNameDTO>(){
                    @Override
                    public void onTimeout(){}
                    @Override
                    public void onError(final String error,final String exception) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(),error),false,true);
                    }
                    @Override
                    public void onResponse(final GetReferByNameDTO response){
                        infoDialog(response.getName());
                    }
                });
        apiService.process();
    }

    @Override
    public void onClick(final View view) {
        // A referrer already in the profile, for instance one set by
        // ReferByFragment.updateReferBy, is only shown by name; otherwise the picker opens with
        // the current referees, which it excludes. If get_referees has not answered yet, that list
        // is empty and no referee is excluded there.
        if(UserSpace.getUserProfile().referBy!=null) {
           getReferByName();
        } else {
            mFragmentNavigation.pushFragment(ReferByFragment.newInstance(referees));
        }
    }

    /**
     * One-button dialog that fills referby_setup_already with the name; Close runs an empty
     * closure.
     */
    private void infoDialog(final String name) {
        AwesomeInfoDialog dialog = new AwesomeInfoDialog(getContext());
        ((AwesomeInfoDialog) ((AwesomeInfoDialog) dialog.setTitle(R.string.app_name)
                .setMessage(getString(R.string.referby_setup_already,name))
                .setColoredCircle(R.color.md_green_300)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white))
                .setCancelable(true))
                .setNegativeButtonText(getString(R.string.close))
                .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                .setNegativeButtonTextColor(R.color.white)
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                }).show();
    }
}

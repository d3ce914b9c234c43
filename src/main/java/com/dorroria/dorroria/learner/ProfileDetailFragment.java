/*
 * Lists a profile summary as UserEx rows: silver and gold points, the award balance, silver and
 * gold coins, two success percentages, and one row per tool transaction. The profile is the
 * current user's, or the child's when isParentAccess is set; both are read from static fields on
 * UserSpace. buildEx builds the rows only on a fresh start, and after recreation the list restored
 * from saved state is used instead. The adapter is created in a one-shot global layout listener so
 * row heights can use the RecyclerView's measured height; doUserEx then fills it and reapplies the
 * scroll state captured in onPause. Rows get this fragment through withParent, and
 * hookEventListener opens a ToolDetailFragment dialog.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ToolTxn;
import com.dorroria.dorroria.models.UserEx;
import com.dorroria.dorroria.models.UserProfile;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

public class ProfileDetailFragment extends BaseFragment{
    private View view;
    /**
     * Layout manager state from onPause, saved under "rvState" and reapplied after doUserEx adds
     * the rows.
     */
    private Parcelable rvState = null;

    private ImageView headerImageView;
    private RecyclerView recyclerView;
    private FastItemAdapter<com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem> fastItemAdapter;

    /**
     * Selects UserSpace.childProfile when true and UserSpace.userProfile when false; read from the
     * arguments on first creation and from saved state afterwards.
     */
    private boolean isParentAccess;

    private UserProfile userProfile;

    /**
     * buildEx only appends to this list, so it must start empty; after recreation it holds the
     * restored rows instead.
     */
    private List<UserEx> userExs = new ArrayList<>();

    private ClickListenerHelper<com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem> mClickListenerHelper;

    public static ProfileDetailFragment newInstance(boolean isParentAccess) {
        Bundle args = new Bundle();
        args.putBoolean("isParentAccess", isParentAccess);
        ProfileDetailFragment fragment = new ProfileDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null){
            rvState = savedInstanceState.getParcelable("rvState");
            userExs = Parcels.unwrap(savedInstanceState.getParcelable("userExs"));
            isParentAccess = savedInstanceState.getBoolean("isParentAccess");
        }else {
            // Not null on first creation when the fragment is made through newInstance, which
            // always sets arguments.
            isParentAccess = getArguments().getBoolean("isParentAccess");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("userExs", Parcels.wrap(userExs));
        outState.putParcelable("rvState",rvState);
        outState.putBoolean("isParentAccess",isParentAccess);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause(){
        super.onPause();
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        if (this.view != null){
            return this.view;
        }
        this.view = inflater.inflate(R.layout.learner_fragment_profiledetail, container, false);


        recyclerView = (RecyclerView) view.findViewById(R.id.profiledetail_profiledetailRV);
        headerImageView = (ImageView) view.findViewById(R.id.profiledetail_headerImageView);
        ImageUtil.imageLocal(this.getContext(), headerImageView, R.drawable.profiledetail);

        if (!isParentAccess) {
            // The profile itself is not saved in instance state; it is read again from UserSpace
            // each time the view is created, while the rows come from userExs.
            userProfile = UserSpace.userProfile;
        }else {
            userProfile = UserSpace.childProfile;
        }

        // Built only on a fresh start; after recreation userExs already holds the restored rows,
        // and building again would append a duplicate set.
        if (savedInstanceState == null) buildEx();

        recyclerViewGLL();
        return this.view;
    }


    /**
     * Order of the adds is the display order, and the first argument pair (icon, category) uses
     * the category numbers that getResId switches on.
     */
    void buildEx(){
        // Silver points and silver coins both take their expiry from wallet.silverCreateDT plus
        // the silver expiry in days; gold points use the profile's goldCreateDT.
        UserEx silverPointUserEx = new UserEx(getResId(1, -1), 1, -1L, userProfile.silverScore, expiryDate(userProfile.wallet.silverCreateDT, CommonUtil.getSilverExpiry()));
        userExs.add(silverPointUserEx);
        UserEx goldPointUserEx = new UserEx(getResId(2, -1), 2, -1L, userProfile.goldScore, expiryDate(userProfile.goldCreateDT, CommonUtil.getGoldExpiry()));
        userExs.add(goldPointUserEx);
        UserEx pawardUserEx = new UserEx(getResId(6, -1), 6, -1L, userProfile.wallet.pAward, null);
        userExs.add(pawardUserEx);
        UserEx silverCoinUserEx = new UserEx(getResId(3, -1), 3, -1L, userProfile.wallet.silver, expiryDate(userProfile.wallet.silverCreateDT, CommonUtil.getSilverExpiry()));
        userExs.add(silverCoinUserEx);
        UserEx goldCoinUserEx = new UserEx(getResId(4, -1), 4, -1L, userProfile.wallet.gold, null);
        userExs.add(goldCoinUserEx);

        // Shown as "success/total", for example 3 successes out of 4 gives "3/4", next to a
        // percentage of 75.
        String vsRef = userProfile.chSuccess + "/" + userProfile.chTotal;
        UserEx vsUserEx = new UserEx(getResId(7, -1), 7, 100L, calPercent(userProfile.chTotal, userProfile.chSuccess), null, getString(R.string.profile_vs), vsRef);
        userExs.add(vsUserEx);
        String powerRef = userProfile.cpSuccess + "/" + userProfile.cpTotal;
        // Shares UserEx category 7 with the challenge row, while its icon comes from getResId
        // category 8.
        UserEx powerUserEx = new UserEx(getResId(8, -1), 7, 100L, calPercent(userProfile.cpTotal, userProfile.cpSuccess), null, getString(R.string.profile_power), powerRef);
        userExs.add(powerUserEx);

        for (com.dorroria.dorroria.models.ToolTxn toolTxn: userProfile.toolTxns){
            // Only tool 9 gets an expiry, from its createDT plus the discount5 expiry; every other
            // tool gets a null expiry.
            if (toolTxn.toolId == 9L) {
                UserEx toolUserEx = new UserEx(getResId(5, toolTxn.toolId), 5, toolTxn.toolId, toolTxn.amount, expiryDate(toolTxn.createDT, CommonUtil.getDiscount5Expiry()));
                userExs.add(toolUserEx);
            }else{
                UserEx toolUserEx = new UserEx(getResId(5, toolTxn.toolId), 5, toolTxn.toolId, toolTxn.amount,null);
                userExs.add(toolUserEx);
            }
        }
    }

    /**
     * Returns 0 when total is 0 to avoid dividing by zero; otherwise it uses float division
     * truncated toward zero, for example 2 of 3 gives 66.67, then 66. A score larger than the
     * total gives more than 100.
     */
    public int calPercent(long total, long score){
        if (total == 0) return 0;
        int percent =  (int) ((float)score / (float)total * 100);
        return percent;
    }

    /**
     * A null date gives a null expiry; otherwise num days are added through TimeUtil.addDays.
     */
    Date expiryDate(Date date, int num){
        if (date == null) return null;
        return TimeUtil.addDays(date, num);
    }

    /**
     * type matters only for category 5, where it is the tool id; an unlisted category returns 0,
     * meaning no drawable.
     */
    int getResId(int category,  long type){
        int resId = 0;
        switch (category){
            case 1:
                resId = R.drawable.silverpoint;
                break;
            case 2:
                resId = R.drawable.goldpoint;
                break;
            case 3:
                resId = R.drawable.silvercoin;
                break;
            case 4:
                resId = R.drawable.goldcoin;
                break;
            case 5:
                if (type == 1){
                    resId = R.drawable.score2x;
                }else if (type == 2){
                    resId = R.drawable.score1dot5x;
                }else if (type == 3){
                    resId = R.drawable.time10s;
                }else if (type == 4){
                    resId = R.drawable.time20s;
                }else if (type == 5){
                    resId = R.drawable.time30s;
                }else if (type == 6){
                    resId = R.drawable.answer1a;
                }else if (type == 7){
                    resId = R.drawable.answer2a;
                }else if (type == 8){
                    resId = R.drawable.again1;
                }else if (type == 9){
                    resId = R.drawable.discount5;
                }else{
                    // unknown tool types use the paward icon
                    resId = R.drawable.paward;
                }
                break;
            case 6:
                resId = R.drawable.paward;
                break;
            case 7:
                resId = R.drawable.vs;
                break;
            case 8:
                resId = R.drawable.power;
                break;
        }
        return resId;
    }

    void recyclerViewGLL(){
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the adapter is built once; later layout passes would otherwise
                // add a new adapter and a second set of rows.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);


                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                // Must run after the adapter exists, because it attaches the listeners to
                // fastItemAdapter.
                buttonImageClicked();

                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                // No clear is needed before filling, because the adapter was just created.
                doUserEx();

            }
        });
    }

    void doUserEx(){
        List<com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem> profileDetailAdapterItems = new ArrayList<>();
        for (UserEx userEx: userExs){
            // Each row is 15% of the RecyclerView's measured height, which is valid here because
            // this runs after layout; 1000 px gives 150 px.
            com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem profileDetailAdapterItem = new com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem().withParent(this).withHeight((int)(recyclerView.getMeasuredHeight() * 0.15)) .withRecord(userEx);
            profileDetailAdapterItems.add(profileDetailAdapterItem);
        }
        fastItemAdapter.add(profileDetailAdapterItems);


        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    void buttonImageClicked(){

        mClickListenerHelper = new ClickListenerHelper<com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem>() {

            @Override
            public boolean onClick(View v, IAdapter<com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem> adapter, com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem item, int position) {

                // Returning false means the pre-click listener does not consume the click, so
                // normal item click handling goes on.
                return false;
            }

        });
        // A throwaway item instance is created only to construct the inner ButtonClickEvent hook
        // that the adapter will use for all rows.
        fastItemAdapter.withItemEvent(new com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem().new ButtonClickEvent());
    }

    public void hookEventListener(View v, int position, com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem item) {
        // Every call opens the same argument-less ToolDetailFragment, whatever the view, position
        // or item, shown through mFragmentNavigation with the CustomDialog style.
        ToolDetailFragment toolDetailFragment = ToolDetailFragment.newInstance();
        toolDetailFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomDialog);
        mFragmentNavigation.showDialogFragment(toolDetailFragment);
    }
}

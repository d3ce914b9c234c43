/*
 * Shows an admin one user's profile: header fields (name, score and balance totals, contact
 * details, photo) plus a list of rows for points, coins, the parent award and tools. The user id
 * comes from the newInstance arguments or from saved state. onCreateView inflates and styles the
 * layout once, then defers list setup until the RecyclerView's first global layout, when its
 * measured height is known. At that point the profile is fetched with "get_userprofilebyadmin", or
 * reused if already held. doPopulation then fills the header, builds the UserEx rows and turns
 * them into adapter items.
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ProfileDetailAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetAdminSearchReqDTO;
import com.dorroria.dorroria.dto.UserDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ToolTxn;
import com.dorroria.dorroria.models.UserEx;
import com.dorroria.dorroria.services.GradeService;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdminProfileFragment extends BaseFragment {

    private View view;
    private RecyclerView recyclerView;
    private ClickListenerHelper<ProfileDetailAdapterItem> mClickListenerHelper;
    private FastItemAdapter<ProfileDetailAdapterItem> fastItemAdapter;
    /**
     * Rows appended by buildEx in a fixed order and read by doUserEx to create one adapter item
     * each.
     */
    private List<UserEx> userExs = new ArrayList<>();
    /**
     * Null until the first successful response; showProfileDetails, buildEx and doUserEx all
     * dereference it, so they run only after it is set.
     */
    private UserDTO userDTO;
    private Long userId;
    /**
     * Layout-manager state applied in doUserEx after the items are added, when it is non-null.
     */
    private Parcelable rvState = null;

    private TextView nameTextView;
    private TextView scoreTextView;
    private TextView pAwardTextView;
    private TextView userToolTextView;
    private TextView goldCoinTextView;
    private TextView silverCoinTextView;
    private ImageButton userImageButton;

    private TextView emailTextView;
    private TextView gradeTextView;
    private TextView schoolTextView;
    private TextView phoneTextView;
    private TextView addressTextView;
    private ImageView headerImageView;
    private ImageView scoreImageView;
    private ImageView pAwardImageView;
    private ImageView toolImageView;
    private ImageView goldCoinImageView;
    private ImageView silverCoinImageView;
    private ImageView cameraImageView;

    /**
     * The id is stored as a primitive long under "userId", so the Long passed in must be non-null
     * to unbox.
     */
    public static AdminProfileFragment newInstance(Long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        AdminProfileFragment fragment = new AdminProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //region << Fragment life cycle >>
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over the arguments so a recreated fragment shows the same user;
        // both use the key "userId".
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("userId");
        } else {
            userId = getArguments().getLong("userId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate sets userId in both of its branches, so the unboxing here has a value when the
        // state is saved.
        outState.putLong("userId", userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning the existing view means the lookups, images, font scaling and layout listener
        // below run once per fragment instance, not each time the view is requested again.
        if (view != null) {
            return view;
        } else {
            view = inflater.inflate(R.layout.admin_fragment_profile, container, false);

            nameTextView = (TextView) view.findViewById(R.id.adminprofile_nameTextView);
            scoreTextView = (TextView) view.findViewById(R.id.adminprofile_scoreText);
            pAwardTextView = (TextView) view.findViewById(R.id.adminprofile_parentAwardText);
            userToolTextView = (TextView) view.findViewById(R.id.adminprofile_userToolText);
            goldCoinTextView = (TextView) view.findViewById(R.id.adminprofile_goldCoinText);
            silverCoinTextView = (TextView) view.findViewById(R.id.adminprofile_silverCoinText);
            userImageButton = (ImageButton) view.findViewById(R.id.adminprofile_headerProfileButton);

            emailTextView = (TextView) view.findViewById(R.id.adminprofile_emailTextView);
            gradeTextView = (TextView) view.findViewById(R.id.adminprofile_gradeTextView);
            schoolTextView = (TextView) view.findViewById(R.id.adminprofile_schoolTextView);
            phoneTextView = (TextView) view.findViewById(R.id.adminprofile_phoneTextView);
            addressTextView = (TextView) view.findViewById(R.id.adminprofile_addressTextView);
            headerImageView = (ImageView) view.findViewById(R.id.adminprofile_headerImageView);
            scoreImageView = (ImageView) view.findViewById(R.id.adminprofile_scoreImageView);
            pAwardImageView = (ImageView) view.findViewById(R.id.adminprofile_pAwardImageView);
            toolImageView = (ImageView) view.findViewById(R.id.adminprofile_toolImageView);
            silverCoinImageView = (ImageView) view.findViewById(R.id.adminprofile_silverCoinImageView);
            goldCoinImageView = (ImageView) view.findViewById(R.id.adminprofile_goldCoinImageView);
            cameraImageView = (ImageView) view.findViewById(R.id.adminprofile_cameraImageView);

            // Fixed icons beside each total; only the user's photo further down depends on the
            // response.
            ImageUtil.imageLocal(getContext(), scoreImageView, R.drawable.goldsilverpoint);
            ImageUtil.imageLocal(getContext(), pAwardImageView, R.drawable.paward);
            ImageUtil.imageLocal(getContext(), toolImageView, R.drawable.support);
            ImageUtil.imageLocal(getContext(), silverCoinImageView, R.drawable.silvercoin);
            ImageUtil.imageLocal(getContext(), goldCoinImageView, R.drawable.goldcoin);

            // Each text view is scaled through the shared ScreenUtil instance.
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(scoreTextView);
            ScreenUtil.getInstance().scaleFont(pAwardTextView);
            ScreenUtil.getInstance().scaleFont(userToolTextView);
            ScreenUtil.getInstance().scaleFont(goldCoinTextView);
            ScreenUtil.getInstance().scaleFont(silverCoinTextView);
            ScreenUtil.getInstance().scaleFont(emailTextView);
            ScreenUtil.getInstance().scaleFont(gradeTextView);
            ScreenUtil.getInstance().scaleFont(schoolTextView);
            ScreenUtil.getInstance().scaleFont(phoneTextView);
            ScreenUtil.getInstance().scaleFont(addressTextView);

            ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.parentprofile);

            // The bundle is handed on so the layout callback can tell a first open from a
            // recreation.
            recyclerViewGLL(savedInstanceState);

            return view;
        }
    }
    //endregion

    //region << Private methods >>
    void recyclerViewGLL(Bundle savedInstanceState){
        recyclerView = (RecyclerView) view.findViewById(R.id.adminprofile_adminprofileRV);
        // Row heights in doUserEx are a fraction of the RecyclerView's measured height, which is
        // only known after layout, so adapter setup and population wait for this callback.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // gain width & height of the recyclerview
                        recyclerView.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        // A fresh adapter is created here, so fastItemAdapter is null until this
                        // first layout pass has run.
                        fastItemAdapter = new FastItemAdapter<>();
                        fastItemAdapter.withSelectable(true);
                        fastItemAdapter.withPositionBasedStateManagement(true);

                        recyclerView.setAdapter(fastItemAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        // check if it is the first time we open the fragment or not
                        if (savedInstanceState == null || userDTO == null) {
                            // A fetch also happens after recreation when userDTO was not kept:
                            // userDTO is not written to the bundle, so after the process is
                            // rebuilt it is null even though savedInstanceState is not.
                            getUserProfilebyAdmin();
                        } else {
                            doPopulation();
                        }
                    }
                });
    }

    /**
     * Sends the user id with message type "get_userprofilebyadmin". On success the profile is
     * stored and displayed. On error a toast shows the text mapped from the error code, and errMsg
     * is not used. On timeout nothing happens.
     */
    void getUserProfilebyAdmin(){
        GetAdminSearchReqDTO request = new GetAdminSearchReqDTO();
        request.setUserId(userId);

        new APIService<UserDTO>()
                .request(request)
                .messageType("get_userprofilebyadmin")
                .addListener(UserDTO.class, new APIServiceListener<UserDTO>() {
                    @Override
                    public void onResponse(UserDTO resp) {
                        // Stored before doPopulation because every population step reads the
                        // field, not the response argument.
                        userDTO = resp;
                        doPopulation();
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
     * Order matters: the header is filled first, then buildEx fills userExs, which doUserEx then
     * turns into list items.
     */
    void doPopulation(){
        showProfileDetails();
        buildEx();
        doUserEx();
    }

    private void showProfileDetails(){

        // Gold and silver scores are added for the header, for example 120 gold and 30 silver show
        // 150.
        long totalScore = userDTO.goldScore + userDTO.silverScore;

        nameTextView.setText(userDTO.name);
        scoreTextView.setText(String.valueOf(totalScore));
        pAwardTextView.setText(String.valueOf(userDTO.wallet.pAward));
        goldCoinTextView.setText(String.valueOf(userDTO.wallet.gold));
        silverCoinTextView.setText(String.valueOf(userDTO.wallet.silver));
        emailTextView.setText(userDTO.email);
        gradeTextView.setText(new GradeService().getGradeName(userDTO.grade));
        schoolTextView.setText(userDTO.school);
        phoneTextView.setText(userDTO.phone);
        addressTextView.setText(userDTO.address);

        // The tool total is the sum of every transaction's amount, for example amounts 2 and 3
        // show 5. A null list shows 0.
        int totaltool = 0;

        if(userDTO.toolTxns != null) {
            for (ToolTxn toolTxn : userDTO.toolTxns) {
                int tool = toolTxn.amount.intValue();
                totaltool += tool;
            }
        }

        userToolTextView.setText(String.valueOf(totaltool));

        // The photo URL is the CommonUtil.getImagePath() prefix followed by the user's imageURL.
        ImageUtil.imageLoad(getContext(), userImageButton,
                CommonUtil.getImagePath() + userDTO.imageURL, true, R.drawable.vfbgsquare, R.drawable.singleprofile);
    }

    /**
     * Appends five fixed rows in this order: silver points (category 1), gold points (2), parent
     * award (6), silver coins (3), gold coins (4). It then adds one tool row (category 5) per
     * transaction. Non-tool rows carry the id -1. Silver points and silver coins both get their
     * expiry from wallet.silverCreateDT plus the silver expiry. Gold points use goldCreateDT plus
     * the gold expiry. The award and gold coins carry no expiry.
     */
    void buildEx(){
        // # Building user ex

        // Silver claimable points
        userExs.add(new UserEx(getResId(1, -1L), 1, -1L, userDTO.silverScore.longValue(),
                expiryDate(userDTO.wallet.silverCreateDT, CommonUtil.getSilverExpiry())));

        // Gold claimable points
        userExs.add(new UserEx(getResId(2, -1L), 2, -1L, userDTO.goldScore.longValue(),
                expiryDate(userDTO.goldCreateDT, CommonUtil.getGoldExpiry())));

        // Parent Award
        userExs.add(new UserEx(getResId(6, -1L), 6, -1L, userDTO.wallet.pAward.longValue(), null ));

        // Silver Coins
        userExs.add(new UserEx(getResId(3, -1L), 3, -1L, userDTO.wallet.silver.longValue(),
                expiryDate(userDTO.wallet.silverCreateDT, CommonUtil.getSilverExpiry())));


        // Gold Coins
        userExs.add(new UserEx(getResId(4, -1L), 4, -1L, userDTO.wallet.gold.longValue(), null ));

        // Tools
        if (userDTO.toolTxns != null) {
            // Each transaction gives its own row, so two transactions with the same tool id
            // produce two rows.
            for(ToolTxn toolTxn : userDTO.toolTxns) {
                // Only tool id 9 gets an expiry, from its createDT plus
                // CommonUtil.getDiscount5Expiry() days; every other tool passes null.
                if (toolTxn.toolId.longValue() == 9L) {
                    userExs.add(new UserEx(getResId(5, toolTxn.toolId.longValue()), 5, toolTxn.toolId.longValue(), toolTxn.amount.intValue(),
                            expiryDate(toolTxn.createDT, CommonUtil.getDiscount5Expiry())));
                }
                else {
                    userExs.add(new UserEx(getResId(5, toolTxn.toolId.longValue()), 5, toolTxn.toolId.longValue(), toolTxn.amount.intValue(), null));
                }
            }
        }
    }

    /**
     * Returns null when there is no creation date, so such rows carry no expiry. Otherwise it adds
     * coinExpiry days through TimeUtil.addDays; a creation time plus an expiry of 30 gives a date
     * 30 days later.
     */
    Date expiryDate(Date createDT, int coinExpiry){
        Date expiryDate = null;
        if(createDT != null){
            expiryDate = TimeUtil.addDays(createDT, coinExpiry);
        }
        return expiryDate;
    }

    /**
     * Maps a row category, and for category 5 the tool id, to its drawable. For example,
     * getResId(5, 3) gives time10s and getResId(2, -1) gives goldpoint. A category outside 1 to 6
     * leaves resId at 0.
     */
    int getResId(int countCat, long countId){

        int resId = 0;

        switch(countCat) {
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
            case 5: {
                // Tool ids 1 to 9 each have their own image; any other id takes the fallback
                // below.
                if (countId == 1) {
                    resId = R.drawable.score2x;
                } else if (countId == 2) {
                    resId = R.drawable.score1dot5x;
                } else if (countId == 3) {
                    resId = R.drawable.time10s;
                } else if (countId == 4) {
                    resId = R.drawable.time20s;
                } else if (countId == 5) {
                    resId = R.drawable.time30s;
                } else if (countId == 6) {
                    resId = R.drawable.answer1a;
                } else if (countId == 7) {
                    resId = R.drawable.answer2a;
                } else if (countId == 8) {
                    resId = R.drawable.again1;
                } else if (countId == 9) {
                    resId = R.drawable.discount5;
                } else {
                    // unknown tool ids fall back to the parent award image
                    resId = R.drawable.paward;
                }
                break;
            }
            case 6:
                resId = R.drawable.paward;
                break;
        }
        return resId;
    }

    /**
     * Needs fastItemAdapter, so it runs only after the layout callback has created it. Each UserEx
     * becomes one item with this fragment as parent and a height of 15% of the list's measured
     * height, for example 120 px for an 800 px list. All items are added in a single call.
     */
    void doUserEx(){

        // Clear all old records
        fastItemAdapter.clear();

        // Loop each UserEx to create each adapter item
        List<ProfileDetailAdapterItem> profileDetailAdapterItems = new ArrayList<>();
        for(UserEx userEx : userExs){
            profileDetailAdapterItems.add(new ProfileDetailAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(userEx));
        }

        // Add the adapter items to the adapter
        fastItemAdapter.add(profileDetailAdapterItems);

        // Restore the previous recyclerview's state
        if (rvState != null) {
            // The state is restored after the items are added, so the layout manager has rows to
            // position.
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }
    //endregion
}

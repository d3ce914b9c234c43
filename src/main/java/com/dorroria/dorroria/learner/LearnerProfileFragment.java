/*
 * Shows one profile: the logged-in learner's, or in parent mode the child profile held in
 * UserSpace. The screen has scores, wallet and tool totals, two progress bars and a menu list. The
 * mode flag comes from the fragment arguments and picks the profile shown, the menu entries
 * getMenus builds and the screen each menu code pushes. The menu list and the list's scroll
 * position survive recreation through the saved-state bundle, and the adapter is built only after
 * the first layout pass. Tapping the profile button asks for permissions, opens an image picker
 * and uploads the chosen image; the local profile changes only after the server answers.
 */
package com.dorroria.dorroria.learner;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.UserProfileMenuAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.SaveProfileImageDTO;
import com.dorroria.dorroria.dto.SaveProfileImageReqDTO;
import com.dorroria.dorroria.dto.UpdateChatImageDTO;
import com.dorroria.dorroria.dto.UpdateChatImageReqDTO;
import com.dorroria.dorroria.event.ProfileUpdateEvent;
import com.dorroria.dorroria.learncircle.giftshop.GiftClaimFragment;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.LearnerProfileMenu;
import com.dorroria.dorroria.models.ToolTxn;
import com.dorroria.dorroria.models.UserProfile;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.parent.PawardFragment;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressBar;

import gun0912.tedbottompicker.TedBottomPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.parceler.Parcels;

/**
 * Profile screen for learner or parent mode; navigation goes through mFragmentNavigation from
 * BaseFragment, and this fragment is also the click listener for the header image and profile
 * button.
 */
public class LearnerProfileFragment extends BaseFragment implements View.OnClickListener {

    private ImageButton userImageButton;
    private TextView userToolTextView;
    private TextView nameTextView;
    private TextView scoreTextView;
    private TextView pAwardTextView;
    private TextView goldCoinTextView;
    private TextView silverCoinTextView;
    private View view;
    private ImageView headerImageView;
    private PercentRelativeLayout headerLayout;
    private RecyclerView recyclerView;
    private FastItemAdapter<UserProfileMenuAdapterItem> fastItemAdapter;
    private ImageView scoreImageView;
    private ImageView pAwardImageView;
    private ImageView toolImageView;
    private ImageView silverCoinImageView;
    private ImageView goldCoinImageView;
    private ProgressBar winProgressBar;
    private ProgressBar powerProgressBar;
    private ImageView cameraImageView;
    private ClickListenerHelper<UserProfileMenuAdapterItem> mClickListenerHelper;
    private List<LearnerProfileMenu> menus;
    private static final int INTENT_REQUEST_GET_PROFILE_IMAGE = 17;
    ArrayList<Uri> image_uris = new ArrayList<>();
    private static final String TAG = "TedPicker";
    /**
     * boolean false is learner true is parent
     *
     */
    boolean isParent = false;

    /**
     * Bundle key under which newInstance stores the mode flag and onCreate reads it back.
     */
    private static String ARGS_ISPARENT = "args_isparent";
    /**
     * Scroll state of the menu list: null until onPause saves one or onCreate restores one from
     * the saved bundle, and applied after the items are added in the layout listener.
     */
    private Parcelable rvState = null;
    private String sourceId;
    /**
     * Profile whose values the screen shows; it is the same object as UserSpace.userProfile or
     * UserSpace.childProfile, so changes made here are seen through UserSpace too.
     */
    private UserProfile userProfile;

    /**
     * Puts the mode flag in the fragment arguments rather than a field, so the flag is still there
     * when the framework recreates the fragment from its arguments.
     */
    public static LearnerProfileFragment newInstance(boolean isParent) {

        Bundle args = new Bundle();
        args.putBoolean(ARGS_ISPARENT, isParent);
        LearnerProfileFragment fragment = new LearnerProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag must be read before getMenus runs, because getMenus picks the learner or parent
        // entries from it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isParent = bundle.getBoolean(ARGS_ISPARENT);
        }
        // On recreation the saved menu list is reused as it was and not rebuilt, so the
        // conditional parent-list entry keeps the value it had when the list was first made.
        if (savedInstanceState != null) {
            menus = Parcels.unwrap(savedInstanceState.getParcelable("menus"));
            rvState = savedInstanceState.getParcelable("rvState");
        } else {
            menus = getMenus();
        }

        // Registered here and unregistered in onDestroy, so ProfileUpdateEvent is delivered for
        // the whole lifetime of the fragment, not just while its view exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Parcels.wrap turns the menu list into a Parcelable so it fits in the bundle; onCreate
        // reverses it with Parcels.unwrap.
        savedInstanceState.putParcelable("menus", Parcels.wrap(menus));
        savedInstanceState.putParcelable("rvState", rvState);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Captures the scroll position so onSaveInstanceState and a rebuilt view can restore it;
        // the layout manager is set only inside the layout listener, so before that pass the
        // earlier state is kept.
        if (recyclerView.getLayoutManager() != null) {
            rvState = recyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view field is looked up again here each time the view is created, and the later
        // steps all depend on these fields being set.
        view = inflater.inflate(R.layout.learner_fragment_learnerprofile, container, false);

        headerLayout = (PercentRelativeLayout) view.findViewById(R.id.learnerprofile_headerlayout);
        nameTextView = (TextView) view.findViewById(R.id.learnerprofile_nameTextView);
        scoreTextView = (TextView) view.findViewById(R.id.learnerprofile_scoreText);
        pAwardTextView = (TextView) view.findViewById(R.id.learnerprofile_parentAwardText);
        userToolTextView = (TextView) view.findViewById(R.id.learnerprofile_userToolText);
        goldCoinTextView = (TextView) view.findViewById(R.id.learnerprofile_goldCoinText);
        silverCoinTextView = (TextView) view.findViewById(R.id.learnerprofile_silverCoinText);
        userImageButton = (ImageButton) view.findViewById(R.id.learnerprofile_headerProfileButton);

        headerImageView = (ImageView) view.findViewById(R.id.learnerprofile_headerImageView);
        headerImageView.setOnClickListener(this);
        scoreImageView = (ImageView) view.findViewById(R.id.learnerprofile_scoreImageView);
        pAwardImageView = (ImageView) view.findViewById(R.id.learnerprofile_pAwardImageView);
        toolImageView = (ImageView) view.findViewById(R.id.learnerprofile_toolImageView);
        silverCoinImageView = (ImageView) view.findViewById(R.id.learnerprofile_silverCoinImageView);
        goldCoinImageView = (ImageView) view.findViewById(R.id.learnerprofile_goldCoinImageView);
        cameraImageView = (ImageView) view.findViewById(R.id.learnerprofile_cameraImageView);
        winProgressBar = (ProgressBar) view.findViewById(R.id.learnerprofile_winProgressBar);
        powerProgressBar = (ProgressBar) view.findViewById(R.id.learnerprofile_powerProgressBar);

        // The progress bars expose an imageButton field that gets its own icon, just like the
        // plain icon views below.
        ImageUtil.imageLocal(getContext(), winProgressBar.imageButton, R.drawable.vs);
        ImageUtil.imageLocal(getContext(), powerProgressBar.imageButton, R.drawable.power);
        ImageUtil.imageLocal(getContext(), scoreImageView, R.drawable.goldsilverpoint);
        ImageUtil.imageLocal(getContext(), pAwardImageView, R.drawable.paward);
        ImageUtil.imageLocal(getContext(), toolImageView, R.drawable.support);
        ImageUtil.imageLocal(getContext(), silverCoinImageView, R.drawable.silvercoin);
        ImageUtil.imageLocal(getContext(), goldCoinImageView, R.drawable.goldcoin);
        ImageUtil.imageLocal(getContext(), cameraImageView, R.drawable.camera);

        ScreenUtil.getInstance().scaleFont(nameTextView);
        ScreenUtil.getInstance().scaleFont(scoreTextView);
        ScreenUtil.getInstance().scaleFont(pAwardTextView);
        ScreenUtil.getInstance().scaleFont(userToolTextView);
        ScreenUtil.getInstance().scaleFont(goldCoinTextView);
        ScreenUtil.getInstance().scaleFont(silverCoinTextView);

        // The two modes use different header drawables; the header image also opens
        // ProfileDetailFragment through onClick.
        if (isParent) {
            ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.parentprofileorange);
        } else {
            ImageUtil.imageLocal(getContext(), headerImageView, R.drawable.parentprofile);
        }

        // The profile must be chosen before showProfileDetails and before the image-loading layout
        // listener runs, because both read userProfile.
        if (!isParent){
            userProfile = UserSpace.userProfile;
        } else {
            userProfile = UserSpace.childProfile;
        }

        showProfileDetails();

        userImageButton.setOnClickListener(this);


        // The profile image and the menu list are both set up only after the first layout pass,
        // through one-shot layout listeners.
        imageButtonGlobalLayoutListener();

        recyclerViewGlobalLayoutListener(this);

        return view;
    }

    /**
     * Copies the current numbers of userProfile into the views, both when the view is built and
     * again on each matching ProfileUpdateEvent. Score is gold plus silver, so goldScore 120 and
     * silverScore 30 show as 150.
     */
    private void showProfileDetails() {
        long totalScore = userProfile.goldScore + userProfile.silverScore;
        nameTextView.setText(userProfile.name);
        scoreTextView.setText(String.valueOf(totalScore));
        pAwardTextView.setText(String.valueOf(userProfile.wallet.pAward));
        goldCoinTextView.setText(String.valueOf(userProfile.wallet.gold));
        silverCoinTextView.setText(String.valueOf(userProfile.wallet.silver));

        // The tool count is the sum of the amounts of every tool transaction, each cut to an int;
        // amounts 2 and 3 show 5, and a null list shows 0.
        int totalTool = 0;
        if (userProfile.toolTxns != null) {
            for (ToolTxn t : userProfile.toolTxns) {
                totalTool += t.amount.intValue();
            }
        }
        userToolTextView.setText(String.valueOf(totalTool));
        // Each bar gets the total count first and the success count second, so the argument order
        // matters when adding a new bar.
        winProgressBar.setPercent(userProfile.chTotal.intValue(), userProfile.chSuccess.intValue());
        powerProgressBar.setPercent(userProfile.cpTotal.intValue(), userProfile.cpSuccess.intValue());
    }

    /**
     * Sets how a tapped menu row is handled. The row's code string is matched against the codes
     * getMenus creates, and the mode decides the flag passed to the next screen. A code with no
     * case does nothing, and the listener returns false, so the click is not marked as handled.
     */
    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<UserProfileMenuAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<UserProfileMenuAdapterItem> adapter, UserProfileMenuAdapterItem item, int position) {

                if(!isParent) {
                    //learner
                    switch (item.code) {
                        case "editprofile":
                            mFragmentNavigation.pushFragment(EditProfileFragment.newInstance(false));
                            break;
                        // Only the learner branch knows "parentlist", matching the conditional
                        // entry getMenus adds for learners.
                        case "parentlist":
                            mFragmentNavigation.pushFragment(ParentListFragment.newInstance());
                            break;
                        case "awardswon":
                            mFragmentNavigation.pushFragment(AwardFragment.newInstance(false));
                            break;
                        case "giftclaimed":
                            mFragmentNavigation.pushFragment(GiftClaimFragment.newInstance(false));
                            break;
                        case "activityanalysis":
                            mFragmentNavigation.pushFragment(ActivityAnaFragment.newInstance(false));
                            break;
                        case "faq":
                            mFragmentNavigation.pushFragment(FaqFragment.newInstance());
                            break;
                        case "buygoldcoin":
                            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(false));
                            break;
                    }
                }else {
                    //parent
                    switch (item.code) {
                        case "editprofile":
                            mFragmentNavigation.pushFragment(EditProfileFragment.newInstance(true));
                            break;
                        // Only the parent branch knows "parentaward"; FaqFragment is the one
                        // screen that takes no mode flag.
                        case "parentaward":
                            mFragmentNavigation.pushFragment(PawardFragment.newInstance(true));
                            break;
                        case "awardswon":
                            mFragmentNavigation.pushFragment(AwardFragment.newInstance(true));
                            break;
                        case "giftclaimed":
                            mFragmentNavigation.pushFragment(GiftClaimFragment.newInstance(true));
                            break;
                        case "activityanalysis":
                            mFragmentNavigation.pushFragment(ActivityAnaFragment.newInstance(true));
                            break;
                        case "faq":
                            mFragmentNavigation.pushFragment(FaqFragment.newInstance());
                            break;
                        case "buygoldcoin":
                            mFragmentNavigation.pushFragment(PaymentPlanFragment.newInstance(true));
                            break;
                    }
                }



                return false;
            }
        });
    }

    /**
     * Must run after fastItemAdapter is created, because it attaches a helper, a pre-click
     * listener that returns false and an item event to that adapter.
     */
    void menuImageClicked() {
        // Menu Image Click Helper
        mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<UserProfileMenuAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<UserProfileMenuAdapterItem> adapter, UserProfileMenuAdapterItem item, int position) {
                return false;
            }
        });
        // MenuImageClickEvent is an inner class of the menu item, so a separate item instance is
        // made only to create it.
        fastItemAdapter.withItemEvent(new UserProfileMenuAdapterItem().new MenuImageClickEvent());
    }

    public void hookEventListener(View v, int position, UserProfileMenuAdapterItem item) {

    }

    /**
     * Builds the menu in display order; adding an entry also needs a matching case in itemClicked
     * or tapping it will do nothing. The learner list has six entries, or seven when the parent
     * list is shown; the parent list always has seven.
     */
    private List<LearnerProfileMenu> getMenus() {
        List<LearnerProfileMenu> list = new ArrayList<>();

        if (!isParent) {
            //learner
            list.add(new LearnerProfileMenu(R.string.edit_profile, R.drawable.singleprofilegreen, "editprofile"));
            // The parent-list condition reads the logged-in profile from UserSpace: its fType must
            // be 0 and its grade must not be "X".
            if(UserSpace.getUserProfile().fType == 0 && !UserSpace.getUserProfile().grade.equals("X")) {
                list.add(new LearnerProfileMenu(R.string.parent_list, R.drawable.parentlist, "parentlist"));
            }
            list.add(new LearnerProfileMenu(R.string.awards_won, R.drawable.award, "awardswon"));
            list.add(new LearnerProfileMenu(R.string.actvity_analysis, R.drawable.analysis, "activityanalysis"));
            list.add(new LearnerProfileMenu(R.string.gift_claimed, R.drawable.giftclaim, "giftclaimed"));
            list.add(new LearnerProfileMenu(R.string.buy_goldcoin_own, R.drawable.goldcoin, "buygoldcoin"));
            list.add(new LearnerProfileMenu(R.string.faq, R.drawable.faq, "faq"));
        } else {
            //parent
            list.add(new LearnerProfileMenu(R.string.edit_profile, R.drawable.singleprofilegreen, "editprofile"));
            list.add(new LearnerProfileMenu(R.string.parent_award, R.drawable.thumbup, "parentaward"));
            list.add(new LearnerProfileMenu(R.string.buy_goldcoin_paward, R.drawable.goldcoin, "buygoldcoin"));
            list.add(new LearnerProfileMenu(R.string.awards_won, R.drawable.award, "awardswon"));
            list.add(new LearnerProfileMenu(R.string.actvity_analysis, R.drawable.analysis, "activityanalysis"));
            list.add(new LearnerProfileMenu(R.string.gift_claimed, R.drawable.giftclaim, "giftclaimed"));
            list.add(new LearnerProfileMenu(R.string.faq, R.drawable.faq, "faq"));
        }


        return list;
    }

    /**
     * Loads the profile image once, after the button's first layout; the listener removes itself
     * first so later layout passes do not reload it. The URL is the shared image path followed by
     * the profile's imageURL, with two fallback drawables.
     */
    void imageButtonGlobalLayoutListener() {
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.learnerprofile_headerProfileButton);
        imageButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ImageUtil.imageLoad(getContext(), userImageButton, CommonUtil.getImagePath() + userProfile.imageURL, true, R.drawable.vfbgsquare, R.drawable.singleprofile);
            }
        });
    }

    /**
     * Builds the menu list after the RecyclerView is laid out, so its measured height is real and
     * can be passed to every item. The listener removes itself, so this runs once per created
     * view.
     */
    void recyclerViewGlobalLayoutListener(final Fragment fragment) {
        // Recycler View Global Layout Listener
        recyclerView = (RecyclerView) view.findViewById(R.id.learnerprofile_rv);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // The adapter is created here, not in onCreateView, so itemClicked and
                // menuImageClicked must be called after this assignment and never before.
                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                itemClicked();
                menuImageClicked();


                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

                List<UserProfileMenuAdapterItem> items = new ArrayList<>();
                // Each saved menu becomes one adapter item carrying this fragment as parent, the
                // list height, the icon, the name, a forward arrow and the code used by
                // itemClicked.
                for (LearnerProfileMenu m : menus) {

                    items.add(new UserProfileMenuAdapterItem().withParent(fragment).withHeight(recyclerView.getMeasuredHeight()).withMenuImageResId(m.menuItemImageResId).withMenuName(m.menuItemName).withArrowImageResId(R.drawable.forward).withCode(m.code));
                }
                fastItemAdapter.add(items);
                // The scroll state is restored only after the items are added, so the saved
                // position refers to rows that exist.
                if (rvState != null) {
                    recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
                }
            }
        });
    }


    /**
     * The two checks are independent; the header image opens the detail screen in the current
     * mode, and the profile button starts the permission check.
     */
    @Override
    public void onClick(View view) {
        if (view == headerImageView) {
            mFragmentNavigation.pushFragment(ProfileDetailFragment.newInstance(isParent));
        }

        if (view == userImageButton) {
            checkPermission();
        }

    }

    /**
     * Opens the image picker; when the user picks an image it is turned into a Base64 string and
     * sent straight to saveProfileImageToServer.
     */
    void doPhotoBottomSheet() {

        TedBottomPicker tedBottomPicker = new TedBottomPicker.Builder(getActivity())
                .setOnImageSelectedListener(new TedBottomPicker.OnImageSelectedListener() {
                    @Override
                    public void onImageSelected(Uri uri) {
                        String res = ImageUtil.getBase64Image(getContext(), uri);
                        saveProfileImageToServer(res);
                    }
                })
                .setTitle(R.string.search_image)
                .create();

        tedBottomPicker.show(getActivity().getSupportFragmentManager());
    }

    /**
     * The picker opens only from onPermissionGranted, after both storage and camera permissions
     * are granted; when they are denied nothing happens.
     */
    void checkPermission() {
        new TedPermission(getActivity())
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        doPhotoBottomSheet();
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                    }
                })
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .check();
    }

    /**
     * Refreshes the numbers only when the event's user id equals the id of the profile shown here;
     * the profile image is not reloaded by this path.
     */
    @Subscribe
    public void onEvent(ProfileUpdateEvent evt) {

        if (userProfile.id.longValue() == evt.getUserId()) {
            showProfileDetails();
        }
    }

    void saveProfileImageToServer(String imageBase64) {
        // A random UUID name is made for each upload, and the same name is then sent to the
        // server, to the chat rooms and into the local profile.
        final String fileName = UUID.randomUUID().toString() + ".jpg";
        SaveProfileImageReqDTO request = new SaveProfileImageReqDTO();
        // The image is saved under the id of the profile shown here, which is the child profile on
        // a parent screen.
        request.setUserId(userProfile.id);
        request.setFileName(fileName);
        request.setImage(imageBase64);
        new APIService<>().request(request)
                .messageType("save_profileimage")
                .addListener(SaveProfileImageDTO.class, new APIServiceListener<SaveProfileImageDTO>() {
                    @Override
                    public void onResponse(SaveProfileImageDTO response) {
                        // Only after the server accepts the image are the logged-in user's chat
                        // rooms told of the new file name (learner mode only) and the local
                        // profile and button updated; on error nothing local changes.
                        if (!isParent) {
                            updateChatImageURL(fileName);
                        }
                        doProfileImageURLUpdate(fileName);
                    }

                    @Override
                    public void onError(String errorCode, String exception) {
                        // A failed upload shows only a toast built from the error code; a timeout
                        // shows nothing.
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                }).process();
    }

    /**
     * Tells the server the new image name for the logged-in user's chat identity. The room id sent
     * is that user's id as text, and the recipients are the room ids of every local chat room,
     * each parsed as a Long; a room id that is not a number makes Long.valueOf throw.
     */
    void updateChatImageURL(String fileName) {
        UpdateChatImageReqDTO request = new UpdateChatImageReqDTO();
        request.setRoomId(String.valueOf(UserSpace.getUserProfile().id));
        request.setImageURL(fileName);
        List<ChatDB> chatDBs = new ChatService().getAllUserChatRooms();

        List<Long> recipients = new ArrayList<Long>();
        for (ChatDB chatDB : chatDBs) {
            recipients.add(Long.valueOf(chatDB.getRoomId()));
        }

        // With no chat rooms, no request is sent at all.
        if (recipients.size() != 0) {
            request.setRecipients(recipients);

            new APIService<>().request(request)
                    .messageType("update_chatimage")
                    .addListener(UpdateChatImageDTO.class, new APIServiceListener<UpdateChatImageDTO>() {
                        @Override
                        public void onResponse(UpdateChatImageDTO response) {

                        }

                        @Override
                        public void onError(String errorCode, String exception) {
                            // A failed chat update only shows a toast; the profile image was
                            // already updated locally by that time.
                            ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                        }

                        @Override
                        public void onTimeout() {

                        }
                    }).process();
        }
    }

    /**
     * Writes the new name into the shared profile object and reloads the button from the image
     * path plus that name, using the single-profile drawable for both fallbacks.
     */
    void doProfileImageURLUpdate(String fileName) {
        userProfile.imageURL = fileName;
        ImageUtil.imageLoad(getContext(), userImageButton, CommonUtil.getImagePath() + fileName, true, R.drawable.singleprofile, R.drawable.singleprofile);
    }
}

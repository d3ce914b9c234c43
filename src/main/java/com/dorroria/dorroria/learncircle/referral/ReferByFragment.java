/*
 * Lets the user pick, from their chat contacts, the person who referred them, and sends that
 * choice to the server. Once the list view is laid out, it builds the adapter and fetches the
 * user's parents with "get_parents". Only after that reply does it filter the locally stored chat
 * records through isValidContact, so parents and the referees handed in by newInstance are left
 * out. A row's button leads to hookEventListener, which asks for confirmation. updateReferBy then
 * posts "update_referby", stores the choice in the cached profile and pops back.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.ReferByAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetParentsDTO;
import com.dorroria.dorroria.dto.GetParentsReqDTO;
import com.dorroria.dorroria.dto.UpdateReferByDTO;
import com.dorroria.dorroria.dto.UpdateReferByReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ChatDB;
import com.dorroria.dorroria.models.Referee;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.services.ChatService;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

public class ReferByFragment extends BaseFragment {

    private View view = null;
    private RecyclerView recyclerView;
    private ProgressView progressView;
    private ImageView headerImageView;
    private TextView descLabel;

    private FastItemAdapter<ReferByAdapterItem> fastItemAdapter;
    private ClickListenerHelper<ReferByAdapterItem> mClickListenerHelper;
    // Saved scroll position of the list
    private Parcelable rvState = null;

    /**
     * Filled from the get_parents response; isValidContact reads it, so it must be set before
     * doReferBys runs.
     */
    private List<User> parents = new ArrayList<>();
    /**
     * Chat records that passed isValidContact, one adapter row per entry; entries are only added,
     * never cleared.
     */
    private List<ChatDB> chatDBs = new ArrayList<>();
    /**
     * Existing referees handed in by the caller; their ids are kept out of the pickable list.
     */
    private List<Referee> referees = new ArrayList<>();

    /**
     * Referees travel in the arguments wrapped by Parceler, so the list is still there when the
     * fragment is recreated from its arguments.
     */
    public static ReferByFragment newInstance(List<Referee> referees) {
        Bundle args = new Bundle();
        args.putParcelable("referees", Parcels.wrap(referees));
        ReferByFragment fragment = new ReferByFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state wins over the arguments, since onSaveInstanceState writes the current list
        // back under the same key.
        if (savedInstanceState!=null ) {
            rvState = savedInstanceState.getParcelable("rvState");
            referees = Parcels.unwrap(savedInstanceState.getParcelable("referees"));
        } else {
            referees = Parcels.unwrap(getArguments().getParcelable("referees"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("rvState",rvState);
        outState.putParcelable("referees",Parcels.wrap(referees));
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
        // The inflated view is kept on the instance, so returning it again skips the lookups and
        // the layout listener, and the list is built only once per fragment instance.
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.referral_fragment_referby, container, false);

        progressView = (ProgressView) view.findViewById(R.id.referby_progressView);
        headerImageView = (ImageView) view.findViewById(R.id.referby_headerImageView);
        ImageUtil.imageLocal(this.getContext(),headerImageView,R.drawable.referralhead);
        descLabel = (TextView) view.findViewById(R.id.referby_descLabel);
        ScreenUtil.getInstance().scaleFont(descLabel);

        recyclerViewGLL(this,view,savedInstanceState);

        return view;
    }

    void recyclerViewGLL(final Fragment fragment, final View view,final Bundle savedInstanceState){
        // Set up the list once the RecyclerView has been laid out
        recyclerView = (RecyclerView) view.findViewById(R.id.referby_referbyRV);
        // The listener removes itself on the first layout pass so the adapter is created once;
        // running after layout also means getMeasuredHeight returns a real value when doReferBys
        // sizes the rows.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                fastItemAdapter = new FastItemAdapter<>();
                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);

                // Must follow the adapter construction above, because it wraps and configures
                // fastItemAdapter.
                confirmButtonClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

                // Get parents from server
                progressView.startAni();
                // The chat list is filled only from the response, because filtering needs the
                // parents first.
                getParents();
            }
        });
    }

    // Get parents from server
    private void getParents() {
        GetParentsReqDTO request = new GetParentsReqDTO();
        request.setStatus(true);

        // On error only a toast is shown and the list stays empty; a timeout is ignored.
        APIService<GetParentsDTO> apiService = (new APIService()).request(request) // RequestDTO
                .messageType("get_parents")
                .addListener(GetParentsDTO.class,new APIServiceListener<GetParentsDTO>(){
                    @Override
                    public void onTimeout(){}
                    @Override
                    public void onError(final String error,final String exception) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(),error),false,true);
                    }
                    @Override
                    public void onResponse(final GetParentsDTO response){
                        // Parents must be stored before doReferBys, whose filter checks them.
                        parents = response.getParents();
                        doReferBys();
                    }
                });
        apiService.process();
    }

    private void updateReferBy(final long referBy) {
        UpdateReferByReqDTO request = new UpdateReferByReqDTO();
        request.setReferBy(referBy);

        // Sends the chosen contact id; on error only a toast is shown and the screen stays open,
        // and a timeout is ignored.
        APIService<UpdateReferByDTO> apiService = (new APIService()).request(request) // RequestDTO
                .messageType("update_referby")
                .addListener(UpdateReferByDTO.class,new APIServiceListener<UpdateReferByDTO>(){
                    @Override
                    public void onTimeout(){}
                    @Override
                    public void onError(final String error,final String exception) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(),error),false,true);
                    }
                    @Override
                    public void onResponse(final UpdateReferByDTO response){
                        ToastUtil.showToast(getContext(),
                                getContext().getString(R.string.
                                        update_successful),false,true);

                        // Updating the cached profile makes later checks see a referrer:
                        // isValidContact then rejects every contact, and ReferralFragment's button
                        // shows the name instead of opening this screen.
                        UserSpace.getUserProfile().referBy = referBy;
                        // Leaves this screen only once the server has accepted the choice.
                        mFragmentNavigation.popFragment();
                    }
                });
        apiService.process();
    }

    private void doReferBys() {
        // Get all chat users' ChatDBs
        List<ChatDB> cDBs = new ChatService().getAllChatUserChatDBs();
        for(ChatDB chatDB : cDBs) {
            // The chat room id is used as the contact's user id. For example, with profile id 10,
            // fId 20, a referee 30 and a parent 40, rooms 10, 20, 30, 40 and 50 leave only room
            // 50.
            if(isValidContact(Long.valueOf(chatDB.getRoomId()))) {
                chatDBs.add(chatDB);
            }
        }

        // Create model adapter items
        List<ReferByAdapterItem> items = new ArrayList<>();
        for(ChatDB record : chatDBs) {
            // Every row gets the list's measured height and this fragment as its parent.
            items.add(new ReferByAdapterItem().withParent(
                    this).withHeight(recyclerView.getMeasuredHeight()
            ).withRecord(record));
        }
        // Add them to same that's created in onGlobalLayout()
        fastItemAdapter.add(items);

        // Stop progress view
        progressView.stopAni();
        // Check whether any record
        if(chatDBs.size()==0) {
            progressView.setVisibility(View.VISIBLE);
            progressView.setTitle(getString(R.string.dorroria));
            progressView.setImage(ProgressView.NORECORD);
            progressView.setMsg(getString(R.string.no_record_found));
        }
    }

    /**
     * Returns true only when the profile has no referrer yet and the id is not the user's own id
     * or fId, not a referee and not a parent. Because the first check does not depend on the id, a
     * profile that already has a referrer rejects every contact, leading to the empty-state panel.
     */
    private boolean isValidContact(final long id) {
        // Empty referby and not myself
        if(UserSpace.getUserProfile().referBy != null) {
            return false;
        }
        if(UserSpace.getUserProfile().id==id || UserSpace.getUserProfile().fId==id) {
            return false;
        }
        // Not already a referee
        for(Referee referee : referees) {
            if(referee.getId()==id) {
                return false;
            }
        }
        // Not parent
        for(User parent : parents){
            if(parent.id==id){
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a click helper over the adapter and sets a pre-click listener that returns false, so
     * the click is not consumed there. It then registers the item's ButtonClickEvent as an event
     * hook; fastItemAdapter must already exist.
     */
    void confirmButtonClicked() {
        this.mClickListenerHelper = new ClickListenerHelper<>(fastItemAdapter);
        this.fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<ReferByAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<ReferByAdapterItem> adapter, ReferByAdapterItem item, int position) {
                return false;
            }
        });
        this.fastItemAdapter
                .withItemEvent(new ReferByAdapterItem().new ButtonClickEvent());
    }

    /**
     * Confirms the choice in a dialog: Yes sends the row's room id as the new referrer, No runs an
     * empty closure.
     */
    public void hookEventListener(View v, final int position, final ReferByAdapterItem item) {

        AwesomeInfoDialog dialog = new AwesomeInfoDialog(getContext());
        ((AwesomeInfoDialog) ((AwesomeInfoDialog) dialog.setTitle(R.string.app_name)
                .setMessage(getString(R.string.referby_updatemessage))
                .setColoredCircle(R.color.md_green_300)
                .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white))
                .setCancelable(true))
                .setPositiveButtonText(getString(R.string.dialog_yes))
                .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                .setPositiveButtonTextColor(R.color.md_red_300)
                .setNegativeButtonText(getString(R.string.dialog_no))
                .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                .setNegativeButtonTextColor(R.color.white)
                .setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        updateReferBy(Long.valueOf(item.chatDB.getRoomId()));
                    }
                })
                .setNegativeButtonClick(new Closure() {
                    @Override
                    public void exec() {
                    }
                }).show();
    }



}

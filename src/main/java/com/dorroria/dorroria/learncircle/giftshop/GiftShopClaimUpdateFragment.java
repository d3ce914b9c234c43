/*
 * Shows one gift claim, fetched by its id, in an editable form, and sends the edited contact name,
 * phone and address back to the server. The claim id comes in through the arguments bundle and is
 * carried across recreation through the saved state. Creating the view starts the fetch. Its
 * response fills the product image, description, price and contact fields, then asks for stored
 * contact info, whose non-null values overwrite those fields. Tapping confirm validates the three
 * fields and, only when none is empty, sends the update; success posts a refresh event and swaps
 * this screen for the claim's detail screen.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftClaimSingleDTO;
import com.dorroria.dorroria.dto.GetGiftClaimSingleReqDTO;
import com.dorroria.dorroria.dto.GetGiftContactInfoDTO;
import com.dorroria.dorroria.dto.GetGiftContactInfoReqDTO;
import com.dorroria.dorroria.dto.UpdateGiftClaimDTO;
import com.dorroria.dorroria.dto.UpdateGiftClaimReqDTO;
import com.dorroria.dorroria.event.ClaimRefreshEvent;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.GiftClaim;
import com.dorroria.dorroria.models.GiftTxn;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class GiftShopClaimUpdateFragment extends BaseFragment implements View.OnClickListener {

    /**
     * One key serves both the arguments bundle and the saved-state bundle, so onCreate can read
     * the id the same way from either.
     */
    private static String ARG_GCID = "ARG_GCID";
    private ImageButton productImageButton;
    private TextView descTextView;
    private TextView exePriceTextView;
    private EditText contactNameEditText;
    private EditText phoneEditText;
    private EditText addressEditText;
    private TextView resultTextView;
    private TextView commentTextView;
    private Button confirmButton;

    /**
     * Set only by the fetch response and null until it arrives; doGiftClaimSingle reads it, so it
     * must run only after the response.
     */
    private GiftClaim giftClaim;
    /**
     * A boxed Long that stays null if the fragment was built without arguments; it is sent as-is
     * in both requests.
     */
    private Long gcId;

    public GiftShopClaimUpdateFragment() {
        // Required empty public constructor
    }

    /**
     * The boxed id is wrapped with Parceler so it can be stored as a Parcelable; onCreate unwraps
     * it under the same key.
     */
    public static GiftShopClaimUpdateFragment newInstance(Long gcId) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_GCID, Parcels.wrap(gcId));
        GiftShopClaimUpdateFragment fragment = new GiftShopClaimUpdateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gcId = Parcels.unwrap(getArguments().getParcelable(ARG_GCID));
        }
        // The saved state is read after the arguments, so on recreation its value wins;
        // onSaveInstanceState writes the current gcId, so both normally hold the same id.
        if(savedInstanceState!=null) {
            gcId = Parcels.unwrap(savedInstanceState.getParcelable(ARG_GCID));
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Storing gcId before calling super keeps the id across process death, when the fragment
        // is rebuilt from saved state.
        outState.putParcelable(ARG_GCID, Parcels.wrap(gcId));
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giftshop_fragment_giftshopclaimupdate, container, false);

        productImageButton = (ImageButton) view.findViewById(R.id.giftshopclaimupdate_productImageButton);
        descTextView = (TextView) view.findViewById(R.id.giftshopclaimupdate_descTextView);
        exePriceTextView = (TextView) view.findViewById(R.id.giftshopclaimupdate_exePriceTextView);
        contactNameEditText = (EditText) view.findViewById(R.id.giftshopclaimupdate_contactNameEditText);
        phoneEditText = (EditText) view.findViewById(R.id.giftshopclaimupdate_phoneEditText);
        addressEditText = (EditText) view.findViewById(R.id.giftshopclaimupdate_addressEditText);
        resultTextView = (TextView) view.findViewById(R.id.giftshopclaimupdate_resultTextView);
        commentTextView = (TextView) view.findViewById(R.id.giftshopclaimupdate_commentTextView);
        confirmButton = (Button) view.findViewById(R.id.giftshopclaimupdate_confirmButton);
        // Confirm is the only view given this listener, which is why onClick does not check which
        // view was tapped.
        confirmButton.setOnClickListener(this);

        ScreenUtil.getInstance().scaleFont(descTextView);
        ScreenUtil.getInstance().scaleFont(exePriceTextView);
        ScreenUtil.getInstance().scaleFont(contactNameEditText);
        ScreenUtil.getInstance().scaleFont(phoneEditText);
        ScreenUtil.getInstance().scaleFont(addressEditText);
        ScreenUtil.getInstance().scaleFont(resultTextView);
        ScreenUtil.getInstance().scaleFont(commentTextView);
        ScreenUtil.getInstance().scaleFont(confirmButton);

        ShapeUtil.roundView(confirmButton);

        // The fetch must start after the findViewById calls above, because its response writes
        // straight into those views; each new view creation issues a new fetch.
        getGiftClaimSingle();

        return view;
    }

    void getGiftClaimSingle(){
        GetGiftClaimSingleReqDTO getGiftClaimSingleReqDTO = new GetGiftClaimSingleReqDTO();
        getGiftClaimSingleReqDTO.setId(this.gcId);

        APIService apiService = new APIService<GetGiftClaimSingleDTO>();
        // The chain sets the request body and the message type naming the server operation, and
        // registers a listener typed to the response class before process() runs the request.
        apiService
                .request(getGiftClaimSingleReqDTO)
                .messageType("get_giftclaimsingle")
                .addListener(GetGiftClaimSingleDTO.class, new APIServiceListener<GetGiftClaimSingleDTO>() {
                    @Override
                    public void onResponse(GetGiftClaimSingleDTO response) {
                        giftClaim = response.getGiftClaim();
                        doGiftClaimSingle();
                    }

                    @Override
                    public void onError(String errCode, String exception) {
                        // Only the error code is turned into a message through StringUtil; the
                        // exception text is not shown.
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(), errCode), false, true);
                    }
                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    /**
     * The three field texts are sent exactly as typed, including surrounding spaces; onClick calls
     * this only after validateInput has passed.
     */
    void updateGiftClaim(){
        UpdateGiftClaimReqDTO updateGiftClaimReqDTO = new UpdateGiftClaimReqDTO();
        updateGiftClaimReqDTO.setId(this.gcId);
        updateGiftClaimReqDTO.setContactName(contactNameEditText.getText().toString());
        updateGiftClaimReqDTO.setPhone(phoneEditText.getText().toString());
        updateGiftClaimReqDTO.setAddress(addressEditText.getText().toString());

        APIService apiService = new APIService<UpdateGiftClaimDTO>();
        apiService
                .request(updateGiftClaimReqDTO)
                .messageType("update_giftclaim")
                .addListener(UpdateGiftClaimDTO.class, new APIServiceListener<UpdateGiftClaimDTO>() {
                    @Override
                    public void onResponse(UpdateGiftClaimDTO response) {
                        // The event is posted before navigating so subscribers can reload their
                        // claim data. Popping first removes this edit form, so pressing back from
                        // the pushed detail screen for the same gcId does not return to the form.
                        EventBus.getDefault().post(new ClaimRefreshEvent());
                        mFragmentNavigation.popFragment();
                        mFragmentNavigation.pushFragment(GiftShopClaimDetailFragment.newInstance(gcId));
                    }

                    @Override
                    public void onError(String errCode, String exception) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(), errCode), false, true);
                    }
                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    void getGiftContactInfo(){
        // The request sets no fields, so the reply does not depend on which claim is shown.
        GetGiftContactInfoReqDTO getGiftContactInfoReqDTO = new GetGiftContactInfoReqDTO();

        APIService apiService = new APIService<GetGiftContactInfoDTO>();
        apiService
                .request(getGiftContactInfoReqDTO)
                .messageType("get_giftcontactinfo")
                .addListener(GetGiftContactInfoDTO.class, new APIServiceListener<GetGiftContactInfoDTO>() {
                    @Override
                    public void onResponse(GetGiftContactInfoDTO response) {
                        GiftTxn giftTxn = response.getGiftTxn();
                        // Each field is overwritten only when the stored value is non-null. For
                        // example, a stored phone with a null address replaces the phone but keeps
                        // the address the claim filled in.
                        if(giftTxn!=null) {
                            if(giftTxn.getContactName()!=null){
                                contactNameEditText.setText(giftTxn.getContactName());
                            }
                            if(giftTxn.getPhone()!=null){
                                phoneEditText.setText(giftTxn.getPhone());
                            }
                            if(giftTxn.getAddress()!=null){
                                addressEditText.setText(giftTxn.getAddress());
                            }
                        }
                    }

                    @Override
                    public void onError(String errCode, String exception) {
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(), errCode), false, true);
                    }
                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    void doGiftClaimSingle(){
        String imageName = giftClaim.getImageURL();
        // Only the first image is loaded: a base path plus image name "abc" gives the base path
        // followed by "abc-0.jpg".
        String imageURL = CommonUtil.getImagePath() + imageName + "-0.jpg";
        ImageUtil.imageLoad(getContext(), productImageButton, imageURL, false);

        descTextView.setText(giftClaim.getDescription());

        // The price is compared through intValue(), so any value whose integer part is 0 shows the
        // free-gift text; any other value is shown as its string form.
        if(giftClaim.getExePrice().intValue() == 0){
            exePriceTextView.setText(getString(R.string.free_gift));
        } else {
            exePriceTextView.setText(String.valueOf(giftClaim.getExePrice()));
        }

        contactNameEditText.setText(giftClaim.getContactName());
        phoneEditText.setText(giftClaim.getPhone());
        addressEditText.setText(giftClaim.getAddress());
        // The contact-info request starts only after the claim's own values are set, so its
        // non-null answers take their place.
        getGiftContactInfo();
    }

    /**
     * The checks run in order (name, then phone, then address) and stop at the first empty field,
     * showing one toast for it. A field holding only spaces counts as filled.
     */
    boolean validateInput() {
        boolean re = false;
        if (String.valueOf(contactNameEditText.getText()).equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.enter_contact), true,true);
        } else if (String.valueOf(phoneEditText.getText()).equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.enter_mobile_no), true,true);
        } else if (String.valueOf(addressEditText.getText()).equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.enter_address), true,true);
        } else {
            re = true;
        }
        return re;
    }

    @Override
    public void onClick(View v) {
        if(validateInput()) {
            updateGiftClaim();
        }
    }
}

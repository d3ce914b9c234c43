/*
 * Shows one gift's image, description and price, prefills the contact fields from the server, and
 * submits a claim for that gift. The gift comes in through the fragment arguments set by
 * newInstance and is restored in onCreate. onCreateView then binds and styles the views and starts
 * the contact-info request. The confirm button leads through a yes/no dialog to claimGift, which
 * validates the three fields and sends them with the current isDiscount flag. The tool button
 * either asks the server whether a discount is available or offers to remove the applied one, and
 * each yes handler updates isDiscount and the shown price together.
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

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.CheckDiscountToolDTO;
import com.dorroria.dorroria.dto.CheckDiscountToolReqDTO;
import com.dorroria.dorroria.dto.ClaimGiftDTO;
import com.dorroria.dorroria.dto.ClaimGiftReqDTO;
import com.dorroria.dorroria.dto.GetGiftContactInfoDTO;
import com.dorroria.dorroria.dto.GetGiftContactInfoReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.models.GiftTxn;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import org.parceler.Parcels;

public class GiftShopBuyFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Bundle key for the wrapped Gift. onCreate and onSaveInstanceState spell the same key as a
     * literal string, so all three places must stay equal for the gift to be found again.
     */
    private static String ARG_GIFT = "ARG_GIFT";


    //UI REFERENCES
    private ImageButton productImageButton;

    private TextView descTextView;
    private TextView exePriceTextView;
    private Button toolButton;

    private EditText contactNameEditText;
    private EditText phoneEditText;
    private EditText addressEditText;

    private TextView resultTextView;
    private TextView commentTextView;
    private Button confirmButton;

    //Class Members
    private Gift gift;
    /**
     * Whether the 5% discount is applied. It is sent with the claim and decides which action the
     * tool button takes. It is not written to the saved-state bundle, so a recreated fragment
     * starts at false again.
     */
    private boolean isDiscount = false;

    /**
     * Callers must create the fragment through this factory, because onCreate expects the gift
     * under ARG_GIFT as a Parceler-wrapped Parcelable.
     */
    public static GiftShopBuyFragment newInstance(Gift gift) {

        Bundle args = new Bundle();
        args.putParcelable(ARG_GIFT, Parcels.wrap(gift));

        GiftShopBuyFragment fragment = new GiftShopBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null) {
            gift = Parcels.unwrap(args.getParcelable(ARG_GIFT));
        }
        // The saved state is read after the arguments, so when both are present the saved gift
        // wins.
        if(savedInstanceState != null) {
            gift = Parcels.unwrap(savedInstanceState.getParcelable("ARG_GIFT"));
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the current gift so onCreate can unwrap it again after the fragment is recreated.
        savedInstanceState.putParcelable("ARG_GIFT", Parcels.wrap(gift));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.giftshop_fragment_giftshopbuy, container, false);
        //UI REFERENCE

        productImageButton = (ImageButton) view.findViewById(R.id.giftshopbuy_productImageButton);

        descTextView = (TextView) view.findViewById(R.id.giftshopbuy_descTextView);
        exePriceTextView = (TextView) view.findViewById(R.id.giftshopbuy_exePriceTextView);
        toolButton = (Button) view.findViewById(R.id.giftshopbuy_toolButton);

        contactNameEditText = (EditText) view.findViewById(R.id.giftshopbuy_contactNameEditText);
        phoneEditText = (EditText) view.findViewById(R.id.giftshopbuy_phoneEditText);
        addressEditText = (EditText) view.findViewById(R.id.giftshopbuy_addressEditText);

        resultTextView = (TextView) view.findViewById(R.id.giftshopbuy_resultTextView);
        commentTextView = (TextView) view.findViewById(R.id.giftshopbuy_commentTextView);
        confirmButton = (Button) view.findViewById(R.id.giftshopbuy_confirmButton);

        confirmButton.setOnClickListener(this);

        //SHOW DATA
        String url = CommonUtil.getImagePath()+gift.getImageURL()+"-0.jpg";
        ImageUtil.imageLoad(getContext(), productImageButton, url, false);

        descTextView.setText(gift.getDescription());
        // Shows the undiscounted price. executeDiscount and deleteDiscount later overwrite this
        // same text when the discount is applied or removed.
        exePriceTextView.setText(String.valueOf(gift.disPrice));
        toolButton.setOnClickListener(this);

        //FONT MANAGEMENT
        ScreenUtil.getInstance().scaleFont(descTextView);
        ScreenUtil.getInstance().scaleFont(exePriceTextView);
        ScreenUtil.getInstance().scaleFont(toolButton);

        ScreenUtil.getInstance().scaleFont(contactNameEditText);
        ScreenUtil.getInstance().scaleFont(phoneEditText);
        ScreenUtil.getInstance().scaleFont(addressEditText);

        ScreenUtil.getInstance().scaleFont(resultTextView);
        ScreenUtil.getInstance().scaleFont(commentTextView);
        ScreenUtil.getInstance().scaleFont(confirmButton);

        //SHAPE MANAGEMENt
        ShapeUtil.roundView(confirmButton);

        // The contact fields are filled only when the response arrives. Any non-null value from
        // the server then replaces whatever the user has typed in that field.
        getGiftContactInfo();

        return view;
    }


    //Button Logic

    @Override
    public void onClick(View v)
    {
        // Confirm only opens a dialog. claimGift, and with it the input validation, runs only when
        // the user taps yes.
        if (v == confirmButton)
        {
            AwesomeInfoDialog awesomeInfoDialog = ((AwesomeInfoDialog) ((AwesomeInfoDialog) new AwesomeInfoDialog(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.want_to_proceed))
                    .setColoredCircle(R.color.md_green_300)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white))
                    .setCancelable(true))
                    .setPositiveButtonText(getString(R.string.dialog_yes))
                    .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                    .setPositiveButtonTextColor(R.color.md_red_300)
                    .setNegativeButtonText(getString(R.string.dialog_no))
                    .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                    .setNegativeButtonTextColor(R.color.white);
            awesomeInfoDialog.setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    //click yes button here
                    claimGift();
                }
            })
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            //click No button here
                        }
                    }).show();
        }
        // The tool button sends its first press to the server check. While isDiscount is true, it
        // offers removal instead.
        if(v == toolButton) {
            if(!this.isDiscount) {
                checkDiscountTool();
            }
            else {
                deleteDiscount();
            }
        }
    }

    /**
     * Does nothing unless validateInput passes. The request carries the gift id, the three field
     * texts and the discount flag, but not the price text shown on screen.
     */
    void claimGift() {
        if(validateInput()) {
            ClaimGiftReqDTO request = new ClaimGiftReqDTO();
            request.setGiftId(gift.getId());
            request.setContactName(String.valueOf(contactNameEditText.getText()));
            request.setPhone(String.valueOf(phoneEditText.getText()));
            request.setAddress(String.valueOf(addressEditText.getText()));
            request.setUseDiscountTool(isDiscount);

            new APIService<ClaimGiftReqDTO>().request(request).messageType("claim_gift").addListener(ClaimGiftDTO.class, new APIServiceListener<ClaimGiftDTO>() {
                @Override
                public void onResponse(ClaimGiftDTO response) {
                    //After successful claimed, branch to gift claim detail view with success
                    mFragmentNavigation.popFragment();
                    mFragmentNavigation.pushFragment(GiftShopClaimDetailFragment.newInstance(response.getGiftTxnId()));
                }

                @Override
                public void onError(String errorCode, String exception) {
                    // The error code is turned into display text by StringUtil.getError. The
                    // exception text is not shown.
                    ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
                }

                @Override
                public void onTimeout() {

                }
            }).process();
        }
    }

    /**
     * The request only sets status to true. The status in the response decides in executeDiscount
     * whether a discount can be offered.
     */
    void checkDiscountTool() {
        CheckDiscountToolReqDTO request = new CheckDiscountToolReqDTO();
        request.setStatus(true);

        new APIService<CheckDiscountToolReqDTO>().request(request).messageType("check_discounttool").addListener(CheckDiscountToolDTO.class, new APIServiceListener<CheckDiscountToolDTO>() {
            @Override
            public void onResponse(CheckDiscountToolDTO response) {
                executeDiscount(response.isStatus());
            }

            @Override
            public void onError(String errorCode, String exception) {
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    void getGiftContactInfo() {
        GetGiftContactInfoReqDTO request = new GetGiftContactInfoReqDTO();

        new APIService<GetGiftContactInfoReqDTO>().request(request).messageType("get_giftcontactinfo").addListener(GetGiftContactInfoDTO.class, new APIServiceListener<GetGiftContactInfoDTO>() {
            @Override
            public void onResponse(GetGiftContactInfoDTO response) {
                // These are contact details from an earlier transaction. A null transaction leaves
                // all three fields as they are, and each field is set only when its own value is
                // non-null.
                GiftTxn giftTxn = response.getGiftTxn();
                if(giftTxn != null ) {
                    if(giftTxn.getContactName() != null )
                        contactNameEditText.setText(giftTxn.getContactName());
                    if(giftTxn.getPhone() != null)
                        phoneEditText.setText(giftTxn.getPhone());
                    if(giftTxn.getAddress() != null)
                        addressEditText.setText(giftTxn.getAddress());
                }
            }

            @Override
            public void onError(String errorCode, String exception) {
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }

            @Override
            public void onTimeout() {
            }
        }).process();
    }


    /**
     * Checks name, then phone, then address, and stops at the first empty field with a toast for
     * that field only. Text is compared to the empty string without trimming, so a field with only
     * spaces passes.
     */
    boolean validateInput() {
        if(String.valueOf(contactNameEditText.getText()).equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.enter_contact), true, true);
            return false;
        }

        if(String.valueOf(phoneEditText.getText()).equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.enter_mobile_no), true, true);
            return false;
        }

        if(String.valueOf(addressEditText.getText()).equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.enter_address), true, true);
            return false;
        }

        return true;
    }

    /**
     * A false status only shows a toast and leaves isDiscount and the price unchanged. A true
     * status asks the user before applying anything.
     */
    void executeDiscount(boolean status) {
        if(!status) {
            ToastUtil.showToast(getContext(), getString(R.string.no_discount_available), true, true);
        }
        else {
            AwesomeInfoDialog awesomeInfoDialog = ((AwesomeInfoDialog) ((AwesomeInfoDialog) new AwesomeInfoDialog(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.discount_available_want_to_proceed))
                    .setColoredCircle(R.color.md_green_300)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white))
                    .setCancelable(true))
                    .setPositiveButtonText(getString(R.string.dialog_yes))
                    .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                    .setPositiveButtonTextColor(R.color.md_red_300)
                    .setNegativeButtonText(getString(R.string.dialog_no))
                    .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                    .setNegativeButtonTextColor(R.color.white);
            awesomeInfoDialog.setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    //click yes button here
                    isDiscount = true;
                    // The cast truncates toward zero. For a disPrice of 199, 199 × 0.95 = 189.05,
                    // and 189 is shown. Only the text changes, and gift.disPrice keeps its
                    // original value.
                    int price = (int) (gift.disPrice * 0.95);
                    exePriceTextView.setText(String.valueOf(price));
                }
            })
                    .setNegativeButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            //click No button here

                        }
                    }).show();

        }
    }

    /**
     * Asks before removing the discount. Only yes clears the flag and shows the price again.
     */
    void deleteDiscount() {
        if(!isDiscount) {
            ToastUtil.showToast(getContext(), getString(R.string.no_discount_available), true, true);
        }
        else {
            AwesomeInfoDialog awesomeInfoDialog = ((AwesomeInfoDialog) ((AwesomeInfoDialog) new AwesomeInfoDialog(getContext())
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.remove_discount))
                    .setColoredCircle(R.color.md_green_300)
                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white))
                    .setCancelable(true))
                    .setPositiveButtonText(getString(R.string.dialog_yes))
                    .setPositiveButtonbackgroundColor(R.color.md_blue_300)
                    .setPositiveButtonTextColor(R.color.md_red_300)
                    .setNegativeButtonText(getString(R.string.dialog_no))
                    .setNegativeButtonbackgroundColor(R.color.md_blue_300)
                    .setNegativeButtonTextColor(R.color.white);
            awesomeInfoDialog.setPositiveButtonClick(new Closure() {
                @Override
                public void exec() {
                    //click yes button here
                    isDiscount = false;
                    // Shows gift.disPrice again, the same value onCreateView showed. This works
                    // because applying the discount never changed that field.
                    long price = gift.disPrice;
                    exePriceTextView.setText(String.valueOf(price));
                }
            }).setNegativeButtonClick(new Closure() {
                @Override
                public void exec() {
                    //click No button here
                }
            }).show();
        }
    }

}

/*
 * Fetches one gift claim by id from the server and shows its code, image, description, price,
 * contact details, state and reason. A close button pops the screen. The id arrives through the
 * arguments set by newInstance and is restored in onCreate. onCreateView binds and styles the
 * views, then starts the request. The response handler stores the claim in giftClaim and calls
 * doGiftClaimSingle, so every data view stays unfilled until the response arrives.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftClaimSingleDTO;
import com.dorroria.dorroria.dto.GetGiftClaimSingleReqDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.GiftClaim;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import org.parceler.Parcels;

public class GiftShopClaimDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle key for the wrapped claim id. onCreate and onSaveInstanceState repeat it as a literal
     * string, so the spellings must match.
     */
    private static String ARG_GCID = "ARG_GCID";

    //UI REFERENCES
    private TextView msgTextView;

    private ImageButton productImageButton;
    private TextView descTextView;
    private TextView exePriceTextView;

    private TextView contactNameTextView;
    private TextView phoneTextView;
    private TextView addressTextView;

    private TextView statusTextView;
    private TextView reasonTextView;

    private Button closeButton;

    //Class Members
    private Long gcId;
    private GiftClaim giftClaim;

    public static GiftShopClaimDetailFragment newInstance(Long gcId) {

        Bundle args = new Bundle();
        // The Long id is wrapped with Parceler, and onCreate unwraps it with Parcels.unwrap under
        // the same key.
        args.putParcelable(ARG_GCID, Parcels.wrap(gcId));

        GiftShopClaimDetailFragment fragment = new GiftShopClaimDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null)
            gcId = Parcels.unwrap(args.getParcelable(ARG_GCID));
        // The saved state is read after the arguments, so a saved id replaces the one from the
        // arguments.
        if(savedInstanceState != null)
            gcId = Parcels.unwrap(savedInstanceState.getParcelable("ARG_GCID"));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("ARG_GCID", Parcels.wrap(gcId));
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.giftshop_fragment_giftshopclaimdetail, container, false);

        //UI REFERENCE
        msgTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_msgTextView);

        productImageButton = (ImageButton) view.findViewById(R.id.giftshopclaimdetail_productImageButton);
        descTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_descTextView);
        exePriceTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_exePriceTextView);

        contactNameTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_contactNameTextView);
        phoneTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_phoneTextView);
        addressTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_addressTextView);

        statusTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_statusTextView);
        reasonTextView = (TextView) view.findViewById(R.id.giftshopclaimdetail_reasonTextView);

        closeButton = (Button) view.findViewById(R.id.giftshopclaimdetail_closeButton);
        closeButton.setOnClickListener(this);

        //SHAPE MANAGEMENT
        ShapeUtil.roundView(closeButton);

        //FONT MANAGEMENT
        ScreenUtil.getInstance().scaleFont(msgTextView);

        ScreenUtil.getInstance().scaleFont(descTextView);
        ScreenUtil.getInstance().scaleFont(exePriceTextView);

        ScreenUtil.getInstance().scaleFont(contactNameTextView);
        ScreenUtil.getInstance().scaleFont(phoneTextView);
        ScreenUtil.getInstance().scaleFont(addressTextView);

        ScreenUtil.getInstance().scaleFont(statusTextView);
        ScreenUtil.getInstance().scaleFont(reasonTextView);
        ScreenUtil.getInstance().scaleFont(closeButton);

        //SHOW DATA
        getGiftClaimSingle();

        return view;
    }

    void getGiftClaimSingle() {
        GetGiftClaimSingleReqDTO request = new GetGiftClaimSingleReqDTO();
        // Uses the gcId that onCreate restored.
        request.setId(gcId);

        new APIService<GetGiftClaimSingleReqDTO>().request(request).messageType("get_giftclaimsingle").addListener(GetGiftClaimSingleDTO.class, new APIServiceListener<GetGiftClaimSingleDTO>() {
            @Override
            public void onResponse(GetGiftClaimSingleDTO response) {
                // A response can arrive after the fragment has detached. A null context means the
                // views must not be touched, so the result is dropped.
                if (getContext() == null) return;
                giftClaim = response.getGiftClaim();
                doGiftClaimSingle();
            }

            @Override
            public void onError(String errorCode, String exception) {
                // Uses the same detach check as onResponse before building a toast that needs a
                // context.
                if (getContext() == null) return;
                ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), errorCode), false, true);
            }

            @Override
            public void onTimeout() {

            }
        }).process();
    }

    void doGiftClaimSingle() {
        // Appends the claim code in parentheses after the success text. A code of "X1" shows the
        // success string followed by " (X1)".
        msgTextView.setText(getString(R.string.claim_success)+" ("+giftClaim.getCode()+")");

        // Builds the URL the same way as the buy screen: the image path, then the claim's image
        // URL, then "-0.jpg".
        String url = CommonUtil.getImagePath()+giftClaim.getImageURL()+"-0.jpg";
        ImageUtil.imageLoad(getContext(), productImageButton, url, false);

        descTextView.setText(giftClaim.getDescription());

        // A price whose intValue is 0 shows the free-gift string instead of a number. Any other
        // value is shown as its plain string, so 150 shows "150".
        if(giftClaim.getExePrice().intValue() == 0)
            exePriceTextView.setText(getString(R.string.free_gift));
        else
            exePriceTextView.setText(String.valueOf(giftClaim.getExePrice()));

        contactNameTextView.setText(giftClaim.getContactName());
        phoneTextView.setText(giftClaim.getPhone());
        addressTextView.setText(giftClaim.getAddress());

        // State and reason are shown as returned by the server, with no mapping or formatting.
        statusTextView.setText(giftClaim.getState());
        reasonTextView.setText(giftClaim.getReason());
    }

    //Button Logic
    @Override
    public void onClick(View v)
    {
        // Pops on every click without checking the view, because closeButton is the only view this
        // listener is registered on.
        mFragmentNavigation.popFragment();
    }
}

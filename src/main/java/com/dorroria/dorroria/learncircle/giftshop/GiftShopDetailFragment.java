/*
 * Shows one gift's details: an image pager, prices, brand, description and code, with buttons to
 * claim the gift or add it to favorites. The gift and a free-gift flag come from the arguments and
 * are carried across recreation through the saved state. The view is inflated and filled once per
 * fragment instance and then returned again on later view creations. Claiming opens the buy screen
 * for the same gift. Favoriting sends a request and, on success, posts a refresh event. A stock of
 * zero hides the claim button, and the free-gift flag hides both buttons, each with its own
 * message.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapter.GiftShopDetailPagerAdapter;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.AddGiftFavoriteDTO;
import com.dorroria.dorroria.dto.AddGiftFavoriteReqDTO;
import com.dorroria.dorroria.event.ShopFavoriteRefresh;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

public class GiftShopDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This key, like the literal "isFreeGift", is used in both the arguments bundle and the saved
     * state.
     */
    private static String ARG_GIFT = "ARG_GIFT";

    /**
     * Kept across view recreation; because it is non-null after the first pass, every setup step
     * below runs only once.
     */
    private View view;
    private TextView priceTextView;
    private TextView disPriceTextView;
    private TextView norPriceTextView;
    private TextView brandTextView;
    private TextView descTextView;
    private Button claimButton;
    private ImageButton favoriteButton;
    private TextView labelTextView;
    private TextView freeGiftTextView;
    private TextView codeTextView;

    private ViewPager mPager;
    private GiftShopDetailPagerAdapter mAdapter;
    /**
     * Index of the last page selected in the pager. It starts at 0 to match setCurrentItem(0) and
     * is changed only by the page listener.
     */
    public int whichPage = 0;
    private Gift gift;
    private boolean isFreeGift = false;

    public GiftShopDetailFragment() {
        // Required empty public constructor
    }

    public static GiftShopDetailFragment newInstance(Gift gift) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_GIFT, Parcels.wrap(gift));
        // The flag is written explicitly as false so onCreate always finds the key.
        args.putBoolean("isFreeGift", false);
        GiftShopDetailFragment fragment = new GiftShopDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static GiftShopDetailFragment newInstance(Gift gift, boolean isFreeGift) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_GIFT, Parcels.wrap(gift));
        args.putBoolean("isFreeGift", isFreeGift);
        GiftShopDetailFragment fragment = new GiftShopDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without saved state, getArguments() is used with no null check, so the fragment must be
        // created through one of the newInstance methods.
        if(savedInstanceState!=null){
            gift = Parcels.unwrap(savedInstanceState.getParcelable(ARG_GIFT));
            isFreeGift = savedInstanceState.getBoolean("isFreeGift");
        } else {
            gift = Parcels.unwrap(getArguments().getParcelable(ARG_GIFT));
            isFreeGift = getArguments().getBoolean("isFreeGift");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(ARG_GIFT, Parcels.wrap(gift));
        outState.putBoolean("isFreeGift", isFreeGift);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated
        if(view==null){
            view = inflater.inflate(R.layout.giftshop_fragment_giftdetail, container, false);

            priceTextView = (TextView) view.findViewById(R.id.giftshopdetail_priceTextView);
            disPriceTextView = (TextView) view.findViewById(R.id.giftshopdetail_disPriceTextView);
            norPriceTextView = (TextView) view.findViewById(R.id.giftshopdetail_norPriceTextView);
            brandTextView = (TextView) view.findViewById(R.id.giftshopdetail_brandTextView);
            descTextView = (TextView) view.findViewById(R.id.giftshopdetail_descTextView);
            claimButton = (Button) view.findViewById(R.id.giftshopdetail_claimButton);
            claimButton.setOnClickListener(this);
            ShapeUtil.roundView(claimButton);
            favoriteButton = (ImageButton) view.findViewById(R.id.giftshopdetail_favoriteButton);
            favoriteButton.setOnClickListener(this);
            ShapeUtil.roundView(favoriteButton);
            labelTextView = (TextView) view.findViewById(R.id.giftshopdetail_labelTextView);
            freeGiftTextView = (TextView) view.findViewById(R.id.giftshopdetail_freeGiftTextView);
            codeTextView = (TextView) view.findViewById(R.id.giftshopdetail_codeTextView);

            ScreenUtil.getInstance().scaleFont(priceTextView);
            ScreenUtil.getInstance().scaleFont(disPriceTextView, 1.5f);
            ScreenUtil.getInstance().scaleFont(norPriceTextView);
            ScreenUtil.getInstance().scaleFont(brandTextView, 1.3f);
            ScreenUtil.getInstance().scaleFont(descTextView, 1.5f);
            ScreenUtil.getInstance().scaleFont(claimButton);
            ScreenUtil.getInstance().scaleFont(labelTextView);
            ScreenUtil.getInstance().scaleFont(freeGiftTextView);
            ScreenUtil.getInstance().scaleFont(codeTextView);

            List<String> itemsArrray = new ArrayList<String>();
            // One URL is built per image, with indices 0 to imageNum-1. For example, imageNum 3
            // with name "abc" yields "abc-0.jpg", "abc-1.jpg" and "abc-2.jpg" after the base path.
            // An imageNum of 0 gives the adapter an empty list.
            for (int i = 0; i < gift.getImageNum(); i++) {
                String imageName = this.gift.getImageURL();
                String imageURL = CommonUtil.getImagePath() + imageName + "-" + String.valueOf(i) + ".jpg";
                itemsArrray.add(imageURL);
            }

            mPager = (ViewPager) view.findViewById(R.id.giftshopdetail_giftVP);
            mAdapter = new GiftShopDetailPagerAdapter(this, itemsArrray);
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(0);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }
                @Override
                public void onPageSelected(int i) {
                    whichPage = i;
                }
                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });

            disPriceTextView.setText(String.valueOf(gift.disPrice));
            // The normal price is shown struck through only when the discount price is lower. For
            // example, disPrice 80 and norPrice 100 show "80" and a struck "100". Otherwise the
            // view keeps its layout text. OR-ing the flag keeps any paint flags already set.
            if (gift.disPrice < gift.norPrice) {
                norPriceTextView.setText(String.valueOf(gift.norPrice));
                norPriceTextView.setPaintFlags(norPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if(gift.branded!=null){
                brandTextView.setText(gift.getBranded());
            }

            descTextView.setText(gift.getDescription());

            // An out-of-stock gift cannot be claimed, but it can still be favorited; the message
            // view shows the out-of-stock text.
            if(gift.qty==0){
                claimButton.setEnabled(false);
                claimButton.setVisibility(View.INVISIBLE);
                favoriteButton.setEnabled(true);
                favoriteButton.setVisibility(View.VISIBLE);
                freeGiftTextView.setVisibility(View.VISIBLE);
                freeGiftTextView.setText(getString(R.string.out_of_stock));
            }

            // This check runs after the stock check, so for a free gift its message and hidden
            // favorite button apply even when qty is 0.
            if(isFreeGift){
                claimButton.setEnabled(false);
                claimButton.setVisibility(View.INVISIBLE);
                favoriteButton.setEnabled(false);
                favoriteButton.setVisibility(View.INVISIBLE);
                freeGiftTextView.setVisibility(View.VISIBLE);
                freeGiftTextView.setText(getString(R.string.freegift_message));
            }
            codeTextView.setText(gift.getCode());
        }
        return view;
    }

    void addGiftFavorite(){
        AddGiftFavoriteReqDTO addGiftFavoriteReqDTO = new AddGiftFavoriteReqDTO();
        // Only the gift's id is sent; the server response body is not read.
        addGiftFavoriteReqDTO.setgId(this.gift.getId());
        APIService apiService = new APIService<AddGiftFavoriteDTO>();
        apiService
                .request(addGiftFavoriteReqDTO)
                .messageType("add_giftfavorite")
                .addListener(AddGiftFavoriteDTO.class, new APIServiceListener<AddGiftFavoriteDTO>() {
                    @Override
                    public void onResponse(AddGiftFavoriteDTO response) {
                        // The gift is added even when the screen has been left meanwhile.
                        if (getContext() != null)
                            ToastUtil.showToast(getContext(), getString(R.string.add_to_favorite), true, true);
                        // The refresh event is posted even when the fragment has lost its context,
                        // so subscribers still reload their favorites.
                        EventBus.getDefault().post(new ShopFavoriteRefresh());
                    }

                    @Override
                    public void onError(String errCode, String exception) {
                        // When the fragment is detached the error is dropped, because getContext()
                        // would be null for the toast.
                        if (getContext() == null) return;
                        ToastUtil.showToast(getContext(),
                                StringUtil.getError(getContext(), errCode), false, true);
                    }

                    @Override
                    public void onTimeout() {

                    }
                })
                .process();
    }

    @Override
    public void onClick(View v) {
        // Two separate checks are used; a tapped view matches at most one of the two buttons.
        if (v == claimButton) {
            mFragmentNavigation.pushFragment(GiftShopBuyFragment.newInstance(gift));
        }
        if (v == favoriteButton) {
            addGiftFavorite();
        }
    }
}

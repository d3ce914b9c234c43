/*
 * Shows a gift shop as two stacked lists that swap visibility: a one-column list of gift
 * categories and a three-column grid of gifts for the chosen category. The category list is filled
 * from the held categories or from a "get_giftcategories" request. Choosing a category item goes
 * through hookEventListener, which swaps the lists and requests that category's gifts, and the
 * response fills the grid through doGifts. The button toggles between the two lists, and
 * isSelection records which one is shown, so that choice, the fetched lists and both scroll
 * positions survive recreation. Adapters are attached only after the first global layout, because
 * item heights come from each list's measured size.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.GiftShopCatSelectAdapterItem;
import com.dorroria.dorroria.adapteritem.GiftShopProductAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftCategoriesDTO;
import com.dorroria.dorroria.dto.GetGiftCategoriesReqDTO;
import com.dorroria.dorroria.dto.GetGiftsByCategoryIdReqDTO;
import com.dorroria.dorroria.dto.GetGiftsDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.models.GiftCategory;
import com.dorroria.dorroria.models.GiftProduct;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Fragment-礼品店
 */
public class GiftShopProductFragment extends BaseFragment implements View.OnClickListener {

    private Button selectButtonView;
    private ProgressView progressView;

    private RecyclerView selectRecyclerView;
    private FastItemAdapter<GiftShopCatSelectAdapterItem> selectFastItemAdapter;
    private ClickListenerHelper<GiftShopCatSelectAdapterItem> selectMClickListenerHelper;
    /**
     * Scroll state of the category list's layout manager. It is captured in onPause and reapplied
     * once the categories have been added to the adapter.
     */
    private Parcelable selectRVState = null;
    /**
     * Set to an empty list when categories are first requested, and carried through saved instance
     * state.
     */
    private List<GiftProduct> giftProducts = null;
    /**
     * Categories from the last response. Null means none are held yet, which makes the layout
     * callback request them.
     */
    private List<GiftCategory> giftCategories;

    private RecyclerView productRecyclerView;
    private FastItemAdapter<GiftShopProductAdapterItem> productFastItemAdapter;
    private ClickListenerHelper<GiftShopProductAdapterItem> productMClickListenerHelper;
    private Parcelable productRVState = null;
    /**
     * Gifts of the last chosen category. Null means no category has been chosen, so the grid is
     * left empty on layout.
     */
    private List<Gift> gifts = null;

    /**
     * True while the category list is the visible one; the product grid is shown in the opposite
     * case.
     */
    private boolean isSelection = true;

    /**
     * Creates the fragment with an empty argument bundle; it takes no parameters.
     */
    public static GiftShopProductFragment newInstance() {
        Bundle args = new Bundle();

        GiftShopProductFragment fragment = new GiftShopProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lists and scroll states are restored before the views exist, so the layout callbacks
        // rebuild the adapters from them instead of fetching again.
        if (savedInstanceState != null) {
            selectRVState = savedInstanceState.getParcelable("selectRVState");
            giftProducts = Parcels.unwrap(savedInstanceState.getParcelable("giftProducts"));
            giftCategories = Parcels.unwrap(savedInstanceState.getParcelable("giftCategories"));

            productRVState = savedInstanceState.getParcelable("productRVState");
            gifts = Parcels.unwrap(savedInstanceState.getParcelable("gifts"));
            isSelection = savedInstanceState.getBoolean("isSelection");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("giftProducts", Parcels.wrap(giftProducts));
        savedInstanceState.putParcelable("giftCategories", Parcels.wrap(giftCategories));
        // The scroll states written here are the ones captured in the last onPause, not read fresh
        // from the views.
        if (selectRecyclerView != null) {
            savedInstanceState.putParcelable("selectRVState", selectRVState);
        }

        savedInstanceState.putParcelable("gifts", Parcels.wrap(gifts));
        if (productRecyclerView != null) {
            savedInstanceState.putParcelable("productRVState", productRVState);
        }
        savedInstanceState.putBoolean("isSelection", isSelection);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Captures each list's scroll position while its layout manager still holds it, so
        // doGiftCategories and doGifts can reapply it later.
        if (selectRecyclerView != null) {
            selectRVState = selectRecyclerView.getLayoutManager().onSaveInstanceState();
        }
        if (productRecyclerView != null) {
            productRVState = productRecyclerView.getLayoutManager().onSaveInstanceState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.giftshop_fragment_giftshopproduct, container, false);

        selectButtonView = (Button) view.findViewById(R.id.giftshopproduct_selectButtonView);
        selectButtonView.setOnClickListener(this);
        ScreenUtil.getInstance().scaleFont(selectButtonView);
        ShapeUtil.roundView(selectButtonView);
        progressView = (ProgressView) view.findViewById(R.id.giftshopproduct_progressView);

        // Both set-up calls only register layout listeners; the adapters are filled later, once
        // the lists have been measured.
        selectRecyclerViewGLL(this, view, savedInstanceState);
        productRecyclerViewGLL(this, view, savedInstanceState);

        return view;
    }

    /**
     * Registers a one-shot global layout listener. It creates the category adapter, attaches it
     * with a vertical LinearLayoutManager, fills it from held or fetched categories, and sets the
     * list's visibility from isSelection. _this supplies the context.
     */
    void selectRecyclerViewGLL(final Fragment _this, View view, final Bundle savedInstanceState) {
        selectRecyclerView = (RecyclerView) view.findViewById(R.id.giftshopproduct_selectRV);
        selectRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call makes the set-up run once per view
                // instead of on every later layout pass.
                selectRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                selectFastItemAdapter = new FastItemAdapter<GiftShopCatSelectAdapterItem>();
                selectFastItemAdapter.withSelectable(false);
                selectFastItemAdapter.withPositionBasedStateManagement(true);

                // Click handling is set on the adapter before the adapter is attached to the list.
                selectButtonClicked();
                selectRecyclerView.setAdapter(selectFastItemAdapter);
                selectRecyclerView.setLayoutManager(new LinearLayoutManager(_this.getContext()));

                // Categories are requested whenever none are held; otherwise the held list is
                // rebuilt.
                if (giftCategories == null) {
                    giftProducts = new ArrayList<>();
                    getGiftCategories();
                } else {
                    doGiftCategories();
                }

                // The product grid gets the opposite visibility in productRecyclerViewGLL, so
                // exactly one list shows after layout.
                if (isSelection) {
                    selectRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    selectRecyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Unlike the category adapter, the product adapter is created at once, before layout. The
     * layout callback attaches it with a three-column grid and shows any restored gifts.
     */
    void productRecyclerViewGLL(final Fragment _this, View view, final Bundle savedInstanceState) {
        productRecyclerView = (RecyclerView) view.findViewById(R.id.giftshopproduct_productRV);
        productFastItemAdapter = new FastItemAdapter<GiftShopProductAdapterItem>();
        productFastItemAdapter.withSelectable(false);
        productFastItemAdapter.withPositionBasedStateManagement(true);
        productRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                productRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                productRecyclerView.setAdapter(productFastItemAdapter);
                productRecyclerView.setLayoutManager(new GridLayoutManager(_this.getContext(), 3));

                productButtonClicked();

                // gifts is null until a category has been chosen, so a fresh fragment shows an
                // empty grid.
                if (gifts != null) {
                    doGifts();
                }

                if (isSelection) {
                    productRecyclerView.setVisibility(View.INVISIBLE);
                } else {
                    productRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Requests the categories with status set to true. A response stores them and builds the list.
     * An error shows a toast with the message mapped from its code, and a timeout does nothing. No
     * progress view is passed for this request.
     */
    void getGiftCategories() {
        GetGiftCategoriesReqDTO requestDTO = new GetGiftCategoriesReqDTO();
        requestDTO.setStatus(true);

        new APIService<GetGiftCategoriesDTO>()
                .request(requestDTO)
                .messageType("get_giftcategories")
                .addListener(GetGiftCategoriesDTO.class, new APIServiceListener<GetGiftCategoriesDTO>() {
                    @Override
                    public void onResponse(GetGiftCategoriesDTO response) {
                        giftCategories = response.getGiftCategories();
                        doGiftCategories();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                }).process();
    }

    /**
     * Builds one item per category, each 15% of the list's measured height, so an 800px list gives
     * 120px items. It relies on the layout callback having created selectFastItemAdapter and
     * measured the list.
     */
    void doGiftCategories() {
        List<GiftShopCatSelectAdapterItem> giftShopCatSelectAdapterItems = new ArrayList<>();
        for (GiftCategory giftCategroy : giftCategories) {
            giftShopCatSelectAdapterItems.add(new GiftShopCatSelectAdapterItem()
                    .withParent(GiftShopProductFragment.this)
                    .withHeight((int)(selectRecyclerView.getMeasuredHeight() * 0.15))
                    .withRecord(giftCategroy));
        }
        selectFastItemAdapter.add(giftShopCatSelectAdapterItems);

        // Scroll state is applied only after the items are added, so the saved position has rows
        // to land on.
        if (selectRVState != null) {
            selectRecyclerView.getLayoutManager().onRestoreInstanceState(selectRVState);
        }
    }

    /**
     * Toggles between the two lists. The progress view is hidden either way, which clears any left
     * over from a gift request.
     */
    @Override
    public void onClick(View view) {
        if (selectRecyclerView.getVisibility() == View.VISIBLE) {
            selectRecyclerView.setVisibility(View.INVISIBLE);
            productRecyclerView.setVisibility(View.VISIBLE);
            isSelection = false;
        } else {
            selectRecyclerView.setVisibility(View.VISIBLE);
            productRecyclerView.setVisibility(View.INVISIBLE);
            isSelection = true;
        }
        progressView.setVisibility(View.INVISIBLE);
    }

    /**
     * The pre-click listener returns false, so the adapter's normal click handling goes on. Item
     * events are bound through the item class's ButtonClickEvent, and each item gets this fragment
     * through withParent.
     */
    void selectButtonClicked() {
        selectMClickListenerHelper = new ClickListenerHelper<GiftShopCatSelectAdapterItem>(selectFastItemAdapter);
        selectFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftShopCatSelectAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GiftShopCatSelectAdapterItem> adapter, GiftShopCatSelectAdapterItem item, int position) {
                return false;
            }
        });
        selectFastItemAdapter.withItemEvent(new GiftShopCatSelectAdapterItem().new ButtonClickEvent());
    }
    /**
     * Receives a tapped category item and switches to the grid before the gifts arrive, then
     * requests the gifts for that category's id.
     */
    public void hookEventListener(View v, int position, GiftShopCatSelectAdapterItem item) {
        selectRecyclerView.setVisibility(View.INVISIBLE);
        productRecyclerView.setVisibility(View.VISIBLE);
        isSelection = false;
        getGifts(item.giftCategory.getId());
    }



    /**
     * Requests the gifts of category pcId and passes progressView to the service. A response
     * replaces gifts and rebuilds the grid; errors show a toast mapped from their code.
     */
    void getGifts(Long pcId) {
        GetGiftsByCategoryIdReqDTO requestDTO = new GetGiftsByCategoryIdReqDTO();
        requestDTO.setPcId(pcId);

        new APIService<GetGiftsDTO>()
                .request(requestDTO)
                .messageType("get_giftsbycategoryid")
                .progressView(progressView)
                .addListener(GetGiftsDTO.class, new APIServiceListener<GetGiftsDTO>() {
                    @Override
                    public void onResponse(GetGiftsDTO response) {
                        gifts = response.getGifts();
                        doGifts();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        ToastUtil.showToast(getContext(), StringUtil.getError(getContext(), code), false, true);
                    }

                    @Override
                    public void onTimeout() {
                    }
                }).process();
    }

    /**
     * Clears the grid, then adds one item per gift. Each item's height is a third of the measured
     * width to match the three columns, so a 900px grid gives 300px items.
     */
    void doGifts() {
        productFastItemAdapter.clear();
        List<GiftShopProductAdapterItem> giftShopProductAdapterItems = new ArrayList<>();
        for (Gift gift : gifts) {
            giftShopProductAdapterItems.add(new GiftShopProductAdapterItem()
                    .withParent(GiftShopProductFragment.this)
                    .withHeight(productRecyclerView.getMeasuredWidth() / 3)
                    .withRecord(gift));
        }
        productFastItemAdapter.add(giftShopProductAdapterItems);

        // The held scroll state is reapplied on every rebuild, including after a newly chosen
        // category.
        if (productRVState != null) {
            productRecyclerView.getLayoutManager().onRestoreInstanceState(productRVState);
        }
    }

    /**
     * Same wiring as selectButtonClicked, but for the gift grid's items.
     */
    void productButtonClicked() {
        productMClickListenerHelper = new ClickListenerHelper<GiftShopProductAdapterItem>(productFastItemAdapter);
        productFastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftShopProductAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GiftShopProductAdapterItem> adapter, GiftShopProductAdapterItem item, int position) {
                return false;
            }
        });
        productFastItemAdapter.withItemEvent(new GiftShopProductAdapterItem().new ButtonClickEvent());
    }
    /**
     * Opens the detail screen for the tapped gift through the navigation inherited from
     * BaseFragment.
     */
    public void productHookEventListener(View v, int position, GiftShopProductAdapterItem item) {
        mFragmentNavigation.pushFragment(GiftShopDetailFragment.newInstance(item.gift));
    }
}

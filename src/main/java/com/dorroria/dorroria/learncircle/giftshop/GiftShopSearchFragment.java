/*
 * Searches gifts by a score range and shows the results in a three-column grid. The search button
 * hides the soft keyboard, checks both range fields, and then sends a "get_giftsbysearch" request;
 * the response stores the gifts and rebuilds the grid. The adapter is set up after the first
 * global layout, because item heights come from the grid's measured width. Results and scroll
 * position go into saved state, so a recreated fragment shows the previous results without
 * searching again. Until any results are held, the progress view shows an info message asking for
 * a search, and tapping a result opens its detail screen.
 */
package com.dorroria.dorroria.learncircle.giftshop;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.GiftShopSearchAdapterItem;
import com.dorroria.dorroria.apiservice.APIService;
import com.dorroria.dorroria.apiservice.APIServiceListener;
import com.dorroria.dorroria.dto.GetGiftsBySearchReqDTO;
import com.dorroria.dorroria.dto.GetGiftsDTO;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;
import com.dorroria.dorroria.utils.StringUtil;
import com.dorroria.dorroria.utils.ToastUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Fragment-礼品店搜索
 */
public class GiftShopSearchFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FastItemAdapter<GiftShopSearchAdapterItem> fastItemAdapter;
    private ClickListenerHelper<GiftShopSearchAdapterItem> mClickListenerHelper;
    /**
     * Scroll state captured in onPause and reapplied after the results are added.
     */
    private Parcelable rvState = null;
    /**
     * Null until a search has returned; it decides both the prompt in onCreateView and whether the
     * layout callback fills the grid.
     */
    private List<Gift> gifts = null;

    private EditText scoreFromEditText;
    private EditText scoreToEditText;
    private Button searchButton;
    private ProgressView progressView;
    private View view;

    public static GiftShopSearchFragment newInstance() {
        Bundle args = new Bundle();

        GiftShopSearchFragment fragment = new GiftShopSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restoring here, before the view exists, lets the layout callback show the earlier
        // results straight away.
        if (savedInstanceState != null) {
            rvState = savedInstanceState.getParcelable("rvState");
            gifts = Parcels.unwrap(savedInstanceState.getParcelable("gifts"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("gifts", Parcels.wrap(gifts));
        savedInstanceState.putParcelable("rvState", rvState);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();

        // recyclerView is assigned in onCreateView, which runs before the fragment can pause.
        rvState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.giftshop_fragment_giftshopsearch, container, false);

        scoreFromEditText = (EditText) view.findViewById(R.id.giftshopsearch_fromEditText);
        ShapeUtil.roundViewOnly(scoreFromEditText);
        scoreToEditText = (EditText) view.findViewById(R.id.giftshopsearch_toEditText);
        ShapeUtil.roundViewOnly(scoreToEditText);
        searchButton = (Button) view.findViewById(R.id.giftshopsearch_searchButton);
        searchButton.setOnClickListener(this);
        ShapeUtil.roundView(searchButton);
        progressView = (ProgressView) view.findViewById(R.id.giftshopsearch_progressView);

        ScreenUtil.getInstance().scaleFont(scoreFromEditText);
        ScreenUtil.getInstance().scaleFont(scoreToEditText);
        ScreenUtil.getInstance().scaleFont(searchButton);

        recyclerViewGLL(this, view, savedInstanceState);
        // The prompt appears only when no results were restored. The same progress view is then
        // handed to each search request.
        if (gifts == null) {
            progressView.setTitle(getString(R.string.dorroria));
            progressView.setMsg(getString(R.string.search_message));
            progressView.setImage(ProgressView.INFO);
            progressView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Returns true only when both fields hold whole numbers and from is not above to; each failure
     * shows one toast and returns false. For example, from "50" and to "20" gives the
     * score_from_large_than_end toast, "abc" in from gives score_from_not_entered, and equal
     * values pass.
     */
    private boolean validateInput() {
        boolean ret = false;
        String vFrom = scoreFromEditText.getText().toString();
        String vTo = scoreToEditText.getText().toString();
        if (vFrom == null || vFrom.equals("")) {
            ToastUtil.showToast(getContext(), getString(R.string.score_from_not_entered), false, true);
        } else {
            // Long.valueOf throws NumberFormatException when the text is not a whole number within
            // long range; such a field is refused as if it were empty.
            long lFrom;
            try {
                lFrom = Long.valueOf(vFrom);
            } catch (NumberFormatException e) {
                ToastUtil.showToast(getContext(), getString(R.string.score_from_not_entered), false, true);
                return false;
            }
            if (vTo == null || vTo.equals("")) {
                ToastUtil.showToast(getContext(), getString(R.string.score_end_not_entered), false, true);
            } else {
                long lTo;
                try {
                    lTo = Long.valueOf(vTo);
                } catch (NumberFormatException e) {
                    ToastUtil.showToast(getContext(), getString(R.string.score_end_not_entered), false, true);
                    return false;
                }
                if (lFrom > lTo) {
                    ToastUtil.showToast(getContext(), getString(R.string.score_from_large_than_end), false, true);
                } else {
                    ret = true;
                }
            }
        }
        return ret;
    }

    void getGifts() {
        if (validateInput()) {
            // validateInput has just parsed the same text, so these parses succeed here.
            Long scoreFrom = Long.valueOf(String.valueOf(scoreFromEditText.getText()));
            Long scoreTo = Long.valueOf(String.valueOf(scoreToEditText.getText()));

            GetGiftsBySearchReqDTO requestDTO = new GetGiftsBySearchReqDTO();
            requestDTO.setScoreFrom(scoreFrom);
            requestDTO.setScoreTo(scoreTo);

            // progressView is passed to the service for this request. Errors show a toast mapped
            // from their code, and a timeout does nothing.
            new APIService<GetGiftsDTO>()
                    .request(requestDTO)
                    .messageType("get_giftsbysearch")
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
    }

    /**
     * One-shot layout listener: it builds the adapter with position-based state management off,
     * attaches it with a three-column grid, and shows any restored gifts. The listener is removed
     * first so this runs once per view.
     */
    void recyclerViewGLL(final Fragment _this, View view, final Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.giftshopsearch_searchRV);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<GiftShopSearchAdapterItem>();
                fastItemAdapter.withSelectable(false);
                fastItemAdapter.withPositionBasedStateManagement(false);

                imageButtonClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(_this.getContext(), 3));
                if (gifts != null) {
                    doGifts();
                }
            }
        });
    }

    /**
     * Clears the grid and adds one item per gift. Each item's height is a third of the measured
     * width, so a 720px grid gives 240px items. The held scroll state is then reapplied.
     */
    void doGifts() {
        fastItemAdapter.clear();
        List<GiftShopSearchAdapterItem> giftShopSearchAdapterItems = new ArrayList<>();
        for (Gift gift : gifts) {
            giftShopSearchAdapterItems.add(new GiftShopSearchAdapterItem()
                    .withParent(GiftShopSearchFragment.this)
                    .withHeight(recyclerView.getMeasuredWidth() / 3)
                    .withRecord(gift));
        }
        fastItemAdapter.add(giftShopSearchAdapterItems);

        if (rvState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(rvState);
        }
    }

    /**
     * Only the search button is registered with this listener. The keyboard is hidden from the
     * focused view before searching, so it does not cover the results.
     */
    @Override
    public void onClick(View view) {
        View v = getActivity().getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        getGifts();
    }

    /**
     * The pre-click listener returns false, so normal handling continues. Item events are bound
     * through the item class's ButtonClickEvent, and each item gets this fragment through
     * withParent.
     */
    void imageButtonClicked() {
        mClickListenerHelper = new ClickListenerHelper<GiftShopSearchAdapterItem>(fastItemAdapter);
        fastItemAdapter.withOnPreClickListener(new FastAdapter.OnClickListener<GiftShopSearchAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<GiftShopSearchAdapterItem> adapter, GiftShopSearchAdapterItem item, int position) {
                return false;
            }
        });
        fastItemAdapter.withItemEvent(new GiftShopSearchAdapterItem().new ButtonClickEvent());
    }
    /**
     * Opens the detail screen for the tapped gift through the navigation inherited from
     * BaseFragment.
     */
    public void hookEventListener(View v, int position, GiftShopSearchAdapterItem item) {
        mFragmentNavigation.pushFragment(GiftShopDetailFragment.newInstance(item.gift));
    }
}

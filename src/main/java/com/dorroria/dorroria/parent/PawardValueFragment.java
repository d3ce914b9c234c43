package com.dorroria.dorroria.parent;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.PawardValueAdapterItem;
import com.dorroria.dorroria.models.Paward;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * Dialog listing the values a parent can give one award item. A tap reports the award and the
 * value to the listener; null means the item is made inactive. The caller dismisses the dialog.
 */
public class PawardValueFragment extends DialogFragment implements View.OnClickListener {

    /**
     * The values offered, in list order. Null comes first and switches the item off.
     */
    private static final Integer[] VALUES = {null, 1, 2, 3, 5, 10};

    /**
     * Bundle key under which newInstance stores the wrapped award and onCreate reads it back.
     */
    private static String ARG_PAWARD = "ARG_PAWARD";
    private Paward pAward;

    private View view;
    private RecyclerView recyclerView;
    private Button closeButton;

    private FastItemAdapter<PawardValueAdapterItem> fastItemAdapter;

    public interface ValueSelectListener {        //Listener
        void onValueSelected(Paward pAward, Integer value);
    }

    ValueSelectListener listener;

    public void addListener(ValueSelectListener listener) {
        this.listener = listener;
    }

    public static PawardValueFragment newInstance(Paward pAward) {
        Bundle args = new Bundle();
        // The award is stored as a Parcels wrapper in the arguments, so it is restored when the
        // fragment is re-created.
        args.putParcelable(ARG_PAWARD, Parcels.wrap(pAward));
        PawardValueFragment fragment = new PawardValueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance; otherwise getArguments returns null here.
        pAward = Parcels.unwrap(getArguments().getParcelable(ARG_PAWARD));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view re-creation, so setup runs once per fragment
        // instance.
        if (view != null) return view;
        view = inflater.inflate(R.layout.paward_fragment_pawardvalue, container, false);

        closeButton = (Button) view.findViewById(R.id.pawardvalue_closeButton);
        closeButton.setOnClickListener(this);
        ScreenUtil.getInstance().scaleFont(closeButton);

        // pAward is set in onCreate, which runs before onCreateView.
        getDialog().setTitle(pAward.name);

        recyclerViewGlobalLayoutListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null) return;

        // The window is sized to 80% of the screen width and 70% of its height.
        int dialogWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.8);
        // Example: a 1080 by 1920 screen gives a window of 864 by 1344 pixels.
        int dialogHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.7);
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Rows are built after the first layout, because their height comes from the list's measured
     * height.
     */
    void recyclerViewGlobalLayoutListener() {
        recyclerView = (RecyclerView) view.findViewById(R.id.pawardvalue_pawardValueRV);

        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once, so the adapter is built a single time and not on every
                        // later layout pass.
                        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        fastItemAdapter = new FastItemAdapter<PawardValueAdapterItem>();
                        fastItemAdapter.withSelectable(true);
                        // Selection is kept by position, which holds because the list is filled
                        // once from a fixed array.
                        fastItemAdapter.withPositionBasedStateManagement(true);
                        // The click listener is attached before the adapter goes on the list, so
                        // no row is shown without it.
                        itemClicked();
                        recyclerView.setAdapter(fastItemAdapter);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                        doShow();
                    }
                });
    }

    void doShow() {
        List<PawardValueAdapterItem> allItems = new ArrayList<PawardValueAdapterItem>();
        // Each row is 12% of the list height.
        for (Integer value : VALUES) {
            allItems.add(new PawardValueAdapterItem()
                    .withParent(this)
                    .withHeight((int) (recyclerView.getMeasuredHeight() * 0.12))
                    .withRecord(value));
        }
        fastItemAdapter.add(allItems);
    }

    void itemClicked() {
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<PawardValueAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<PawardValueAdapterItem> adapter, PawardValueAdapterItem item, int position) {
                // The listener is set by the caller after show; it is gone after re-creation.
                if (listener != null) {
                    listener.onValueSelected(pAward, item.value);
                }
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close button dismisses without reporting a value.
        dismiss();
    }
}

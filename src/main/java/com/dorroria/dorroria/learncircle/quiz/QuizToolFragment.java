/*
 * Shows, as a dialog, the tools in the user's profile that can still be applied, and reports the
 * one picked to the parent fragment. The quizzes passed to newInstance travel in the arguments, or
 * in the saved state after recreation. A tool whose id matches any quiz's tool type is left out.
 * The list adapter is built only after the RecyclerView's first layout, since each row's height
 * comes from the measured list height. A row click passes the tool id to the parent as a
 * ToolPickListener and closes the dialog.
 */
package com.dorroria.dorroria.learncircle.quiz;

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
import com.mikepenz.fastadapter.helpers.ClickListenerHelper;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.adapteritem.QuizToolAdapterItem;
import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.models.ToolTxn;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class QuizToolFragment extends DialogFragment implements View.OnClickListener {

    private static String ARG_USEDTOOLS = "arg_usedtools";
    private View view;
    private RecyclerView recyclerView;
    private FastItemAdapter<QuizToolAdapterItem> fastItemAdapter;
    private Button closeButton;
    private ProgressView progressView;
    private ClickListenerHelper<QuizToolAdapterItem> mClickListenerHelper;

    /**
     * Quizzes whose tool types mark tools as already used; restored in onCreate and saved again in
     * onSaveInstanceState under the same key.
     */
    private List<Quiz> quizs = new ArrayList<>();

    /**
     * Parceler wraps the list so it fits in the argument bundle; onCreate unwraps it with the same
     * key.
     */
    public static QuizToolFragment newInstance(List<Quiz> quizs) {
        Bundle args = new Bundle();
        args.putParcelable("quizs", Parcels.wrap(quizs));
        QuizToolFragment fragment = new QuizToolFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so a recreated dialog keeps the list it
        // last saved.
        if(savedInstanceState!=null)
            quizs = (List<Quiz>) Parcels.unwrap(savedInstanceState.getParcelable("quizs"));
        else
            quizs = (List<Quiz>)Parcels.unwrap(getArguments().getParcelable("quizs"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("quizs", Parcels.wrap(quizs));
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.quiz_fragment_quiztool, container, false);

        recyclerView = (RecyclerView)view.findViewById(R.id.quiztool_quiztoolRV);
        closeButton = (Button)view.findViewById(R.id.quiztool_closeButton);
        closeButton.setOnClickListener(this);
        ScreenUtil.getInstance().scaleFont(closeButton);
        progressView = (ProgressView)view.findViewById(R.id.quiztool_progressView);

        recyclerViewGLL();
        getDialog().setTitle(getString(R.string.tool_item));
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Sizes the window once the dialog exists: 90% by 80% of a 1080 by 1920 display gives 972
        // by 1536 pixels.
        if(getDialog()!= null)
        {
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = getActivity().getResources().getDisplayMetrics().heightPixels;

            getDialog().getWindow().setLayout((int) (width*0.90), (int) (height*0.80));
        }
    }

    void recyclerViewGLL()
    {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this runs only once; later layouts would otherwise rebuild the
                // adapter and add the rows again.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                fastItemAdapter = new FastItemAdapter<>();

                fastItemAdapter.withSelectable(true);
                fastItemAdapter.withPositionBasedStateManagement(true);
                // The click listener is set before the adapter is attached to the RecyclerView.
                itemClicked();
                recyclerView.setAdapter(fastItemAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                doQuizTool();
            }
        });
    }

    void itemClicked(){
        fastItemAdapter.withOnClickListener(new FastAdapter.OnClickListener<QuizToolAdapterItem>() {
            @Override
            public boolean onClick(View v, IAdapter<QuizToolAdapterItem> adapter, QuizToolAdapterItem item, int position) {

                // Precondition: the dialog must be shown from a fragment that implements
                // ToolPickListener, or this cast fails.
                ToolPickListener listener = (ToolPickListener)getParentFragment();
                listener.onToolSelected(item.toolTxn.toolId.intValue());
                dismiss();
                return false;
            }
        });
    }

    /**
     * Keeps a tool only when its id is not 9, no quiz already uses it and its amount is above
     * zero. Each row is 15% of the measured list height, so a 600-pixel list gives 90-pixel rows.
     * If nothing is kept, the progress view shows the no-record message instead.
     */
    void doQuizTool() {

        List<ToolTxn> toolTxns = UserSpace.getUserProfile().toolTxns;
        List<QuizToolAdapterItem> items = new ArrayList<>();

        for (ToolTxn q : toolTxns) {
            if (q.toolId != 9 && isUsed(q.toolId) == false && q.amount > 0) {
                QuizToolAdapterItem item = new QuizToolAdapterItem().withParent(this).withHeight((int) (recyclerView.getMeasuredHeight() * 0.15)).withRecord(q);
                items.add(item);
            }
        }
        fastItemAdapter.add(items);

        if(fastItemAdapter.getAdapterItems().size() == 0) {
            progressView.setImage(ProgressView.NORECORD);
            progressView.setTitle(getString(R.string.dorroria));
            progressView.setMsg(getString(R.string.no_record_found));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scans the quizzes in order, comparing long values, and stops at the first quiz whose tool
     * type equals the id.
     */
    boolean isUsed(Long id){

        boolean bb = false;
        for (Quiz q1 : quizs) {
            if (q1.getToolType().longValue() == id.longValue()) {
                bb = true;
                break;
            }
        }
        return bb;
    }

    /**
     * Only the close button is registered with this listener, so any click arriving here closes
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Implemented by the parent fragment that shows this dialog; it receives the tool id of the
     * clicked row.
     */
    public interface ToolPickListener {
        public void onToolSelected(int toolId);
    }

}

/*
 * Renders one challenge entry in a quiz report: the participant's name, summed points, total time
 * and remote profile image. It also shows two badges, one when the result is a win and one when it
 * is high. Items are built with chained with-calls, and bindView reads parent and result from
 * them, so both must be set first. The imageButtonClickEvent hook attaches to the profile image
 * button and forwards taps only when the parent is a QuizSTLReportFragment. A shared static
 * factory creates the holder, which caches a single ChallengeButton.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.quiz.QuizSTLReportFragment;
import com.dorroria.dorroria.models.STLQuizReportChallenge;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.widget.ChallengeButton;

import java.util.List;

public class QuizSTDReportChallengeAdapterItem extends AbstractItem<QuizSTDReportChallengeAdapterItem,QuizSTDReportChallengeAdapterItem.ViewHolder> {

    public Fragment parent;
    public int height;
    public int width;
    /**
     * Report record that supplies the name, points, total time, image URL and the win and high
     * flags used by bindView.
     */
    public STLQuizReportChallenge result;

    public QuizSTDReportChallengeAdapterItem withParent(Fragment f){
        parent = f;
        return this;
    }
    public QuizSTDReportChallengeAdapterItem withHeight(int h){
        height = h;
        return this;
    }
    public QuizSTDReportChallengeAdapterItem withWidth(int w){
        width = w;
        return this;
    }

    public QuizSTDReportChallengeAdapterItem withRecord(STLQuizReportChallenge r){
        result = r;
        return this;
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.quizstlreport_challenge;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.quizstlreport_cell_challenge;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);
        // Height and width are both forced on each bind, so the cell size comes from the item.
        viewHolder.itemView.getLayoutParams().height = height;
        viewHolder.itemView.getLayoutParams().width = width;
        viewHolder.challengeButton.nameTextView.setText(result.getUserName());
        viewHolder.challengeButton.scoreTextView.setText(String.valueOf(result.getSumPoint()));
        viewHolder.challengeButton.timeTextView.setText(TimeUtil.longToMinSec(result.getTotalTime()));
        // The remote image path is the common image path joined to the record's image URL, loaded
        // through the parent's context.
        ImageUtil.imageLoad(parent.getContext(),viewHolder.challengeButton.userImageButton, CommonUtil.getImagePath() + result.getImageURL(),true,R.drawable.vfbgsquare,R.drawable.singleprofile);
        // Each badge is shown or hidden explicitly on every bind, so a recycled holder never keeps
        // a badge from an earlier row. A badge image is loaded only when that badge is visible.
        if(result.isWin()) {
            viewHolder.challengeButton.winImageView.setVisibility(View.VISIBLE);
            ImageUtil.imageLocal(parent.getContext(),viewHolder.challengeButton.winImageView,R.drawable.winchallenge);
        } else
            viewHolder.challengeButton.winImageView.setVisibility(View.INVISIBLE);
        if(result.isHigh()) {
            viewHolder.challengeButton.highImageView.setVisibility(View.VISIBLE);
            ImageUtil.imageLocal(parent.getContext(),viewHolder.challengeButton.highImageView,R.drawable.highchallenge);
        } else
            viewHolder.challengeButton.highImageView.setVisibility(View.INVISIBLE);

    }

    public class imageButtonClickEvent extends ClickEventHook<QuizSTDReportChallengeAdapterItem> {

        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Only holders of this item's type expose the image button. Any other holder returns
            // null and gets no click listener.
            if(viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).challengeButton.userImageButton;
            }
            return null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<QuizSTDReportChallengeAdapterItem> fastAdapter, QuizSTDReportChallengeAdapterItem item) {
            // The instanceof check means a tap on an item with any other kind of parent is
            // ignored, instead of failing the cast.
            if(item.parent instanceof QuizSTLReportFragment)
            ((QuizSTLReportFragment)item.parent).hookEventListener(v,position,item);
        }
    }

    //Factory creating the view holders for this item
    protected static class ItemFactory implements ViewHolderFactory<QuizSTDReportChallengeAdapterItem.ViewHolder> {
        @Override
        public QuizSTDReportChallengeAdapterItem.ViewHolder create(View v) {
            return new QuizSTDReportChallengeAdapterItem.ViewHolder(v);
        }
    }
    private static final com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends QuizSTDReportChallengeAdapterItem.ViewHolder> FACTORY = new QuizSTDReportChallengeAdapterItem.ItemFactory();

    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends QuizSTDReportChallengeAdapterItem.ViewHolder> getFactory(){
        return FACTORY;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ChallengeButton challengeButton;
        public ViewHolder(View view) {
            super(view);
            // The holder caches only the ChallengeButton, and bindView reaches its name, score,
            // time, image and badge views through it.
            challengeButton = (ChallengeButton) view.findViewById(R.id.quizstlreport_cell_stdChallengeButton);
        }
    }

}

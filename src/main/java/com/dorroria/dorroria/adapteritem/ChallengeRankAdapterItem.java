/*
 * Shows one challenge leaderboard entry as a FastAdapter row: rank, user name, score and profile
 * picture. Chained with* setters store the parent fragment, the record and the row height.
 * bindView fills the text views and loads the picture through ImageUtil using the parent's
 * Context, so both withParent and withRecord must come before binding. The ViewHolder finds the
 * views once and scales the text fonts through ScreenUtil.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.ChallengeRank;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ChallengeRankAdapterItem extends AbstractItem<ChallengeRankAdapterItem, ChallengeRankAdapterItem.ViewHolder> {

    public Fragment parent;
    public ChallengeRank challengeRank;
    /**
     * Row height in pixels, applied to the item view on every bind.
     */
    public int height;

    public ChallengeRankAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public ChallengeRankAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ChallengeRankAdapterItem withRecord(ChallengeRank challengeRank) {
        this.challengeRank = challengeRank;
        return this;
    }

    @Override
    public int getType() {
        return R.id.challengerank_challengerank;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.challengerank_cell_challengerank;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        viewHolder.itemView.getLayoutParams().height = height;

        // String.valueOf makes the rank go to setText as text rather than to the setText(int)
        // resource-id overload.
        viewHolder.numTextView.setText(String.valueOf(challengeRank.getRank()));
        viewHolder.nameTextView.setText(challengeRank.getUserName());

        // The score is a boxed Long that may be null; a missing score is shown as 0 rather than as
        // the text "null".
        Long score = challengeRank.getScore();
        if (score == null) {
            viewHolder.scoreTextView.setText(String.valueOf(0));
        } else {
            viewHolder.scoreTextView.setText(String.valueOf(score));
        }

        // The picture URL is CommonUtil's image base path followed by the record's image path;
        // singleprofile, the last drawable, is the same one the chat list passes for one-to-one
        // rooms.
        ImageUtil.imageLoad(parent.getContext(), viewHolder.userImageButton, CommonUtil.getImagePath() + challengeRank.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder holds the rank texts and the user image button
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numTextView;
        public TextView nameTextView;
        public TextView scoreTextView;
        public ImageButton userImageButton;


        /**
         * Only the three text views get font scaling; the user image button is left at its layout
         * size.
         */
        public ViewHolder(View view) {
            super(view);
            numTextView = (TextView) view.findViewById(R.id.challengerank_cell_numTextView);
            nameTextView = (TextView) view.findViewById(R.id.challengerank_cell_nameTextView);
            scoreTextView = (TextView) view.findViewById(R.id.challengerank_cell_scoreTextView);
            scoreTextView = (TextView) view.findViewById(R.id.challengerank_cell_scoreTextView);
            userImageButton = (ImageButton) view.findViewById(R.id.challengerank_cell_userImageButton);

            ScreenUtil.getInstance().scaleFont(numTextView);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(scoreTextView);
        }
    }

    //the static class for our factory
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //shared factory instance
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
}

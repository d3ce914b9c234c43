/*
 * Describes one cell of a FastAdapter list that shows an achievement plan. The with methods set
 * the owning fragment, the row height and the AchievePlan record, and bindView copies them into
 * views the ViewHolder looks up once. FastAdapter uses getType and getLayoutRes to inflate the
 * cell and the shared FACTORY to build holders. The star icon depends on whether a parent fragment
 * was set: with one, only plans whose eId is not -1 get a filled star; without one, every plan
 * gets it.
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
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class AchievePlanAdapterItem extends AbstractItem<AchievePlanAdapterItem, AchievePlanAdapterItem.ViewHolder> {

    //===== CONSTANTS ============================================================================
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    //===== VARIABLES ============================================================================
    public Fragment parent;
    /**
     * Row height in pixels applied on each bind; 0 if withHeight is never called.
     */
    public int height;
    public AchievePlan achievePlan;

    //===== PUBLIC METHODS =======================================================================
    public AchievePlanAdapterItem withParent(Fragment parent) {
        this.parent = parent;

        return this;
    }

    public AchievePlanAdapterItem withHeight(int height) {
        this.height = height;

        return this;
    }

    public AchievePlanAdapterItem withRecord(AchievePlan achievePlan) {
        this.achievePlan = achievePlan;

        return this;
    }

    @Override
    public int getType() {
        // View type id that FastAdapter uses to group recyclable cells of this kind.
        return R.id.learner_award;
    }

    //===== PUBLIC METHODS FROM SUPER CLASS ======================================================
    @Override
    public int getLayoutRes() {
        return R.layout.learner_cell_award;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Overwritten on every bind because a recycled view may still carry another item's height.
        viewHolder.itemView.getLayoutParams().height = height;

        // The record's imageURL is resolved to a local drawable resource id, not loaded from the
        // network.
        int itemImage = ImageUtil.getDrawableResId(viewHolder.itemView.getContext(), achievePlan.getImageURL());
        ImageUtil.imageLocal(viewHolder.itemView.getContext(), viewHolder.itemImageButton, itemImage);

        viewHolder.nameTextView.setText(achievePlan.getName());

        // Without a parent the star is always shown; with one, the eId check below decides.
        if (parent != null) {
            // For example, an eId of -1 clears the image, while an eId of 5 shows starfilled.
            if (achievePlan.geteId() != -1) {
                ImageUtil.imageLocal(parent.getContext(), viewHolder.awardImageButton, R.drawable.starfilled);
            } else {
                // Clearing is needed because a recycled holder may still show a star from a
                // previous item.
                viewHolder.awardImageButton.setImageDrawable(null);
            }
        } else {
            ImageUtil.imageLocal(viewHolder.itemView.getContext(), viewHolder.awardImageButton, R.drawable.starfilled);
        }

        ImageUtil.imageLocal(viewHolder.itemView.getContext(), viewHolder.coinImageButton, R.drawable.goldpoint);

        // The reward gets a leading plus, so a reward of 20 reads "+20".
        viewHolder.coinTextView.setText("+" + achievePlan.getReward());
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //===== INNER CLASSES ========================================================================
    /**
     * VIEW HOLDER
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView nameTextView;
        public ImageButton awardImageButton;
        public ImageButton coinImageButton;
        public TextView coinTextView;

        /**
         * Finds each child once per holder so binds avoid repeated lookups; fonts are scaled here
         * once per view, not on every bind.
         */
        public ViewHolder(View view) {
            super(view);

            this.itemImageButton = (ImageButton) view.findViewById(R.id.award_cell_itemImageButton);
            this.nameTextView = (TextView) view.findViewById(R.id.award_cell_nameTextView);
            this.awardImageButton = (ImageButton) view.findViewById(R.id.award_cell_awardImageButton);
            this.coinImageButton = (ImageButton) view.findViewById(R.id.award_cell_coinImageButton);
            this.coinTextView = (TextView) view.findViewById(R.id.award_cell_coinTextView);

            ScreenUtil.getInstance().scaleFont(this.nameTextView);
            ScreenUtil.getInstance().scaleFont(this.coinTextView);
        }
    }

    /**
     * VIEW HOLDER FACTORY
     */
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
}

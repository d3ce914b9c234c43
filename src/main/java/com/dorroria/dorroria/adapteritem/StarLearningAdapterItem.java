/*
 * A FastAdapter row for one numbered topic, with a name, a description and a confirm image button.
 * Unlike the record-backed rows, it holds its display values as plain fields filled by the with*
 * chain. bindView applies the height unchanged, writes the number and texts, and reapplies the
 * touch and shape styling. Tapping the confirm button runs confirmImageButtonClickEvent, which
 * tags the clicked view and forwards the view, position and item to the parent
 * StarLearningFragment. The parent must be that fragment type, because onClick casts it without a
 * check.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.starLearning.StarLearningFragment;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.List;

public class StarLearningAdapterItem extends AbstractItem<StarLearningAdapterItem, StarLearningAdapterItem.ViewHolder> {

    /**
     * The factory is shared by every item, since a holder is built from the inflated view alone.
     */
    private static final ViewHolderFactory<? extends StarLearningAdapterItem.ViewHolder> FACTORY = new StarLearningAdapterItem.ItemFactory();

    public Fragment parent;
    public int height;
    /**
     * This is the number shown in the round badge; an item never given one shows 0.
     */
    public int num;
    public String topicName;
    public String topicDesc;

    public StarLearningAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public StarLearningAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public StarLearningAdapterItem withNum(int num) {
        this.num = num;
        return this;
    }

    public StarLearningAdapterItem withName(String topicName) {
        this.topicName = topicName;
        return this;
    }

    public StarLearningAdapterItem withDesc(String topicDesc) {
        this.topicDesc = topicDesc;
        return this;
    }

    public StarLearningAdapterItem() {
    }

    @Override
    public int getType() { return R.id.starlearning_starlearning; }

    @Override
    public int getLayoutRes() { return R.layout.starlearning_cell_starlearning; }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Unlike the referral rows, the given height is used in full, not scaled down.
        viewHolder.itemView.getLayoutParams().height = height;

        // String.valueOf is required because setText with a bare int would be treated as a string
        // resource id.
        viewHolder.numTextView.setText(String.valueOf(num));
        viewHolder.topicNameTextView.setText(topicName);
        viewHolder.topicDescTextView.setText(topicDesc);

        // These styling calls run on each bind, not once in the holder, so ShapeUtil is applied
        // again whenever a holder is reused for another item.
        ShapeUtil.alphaTouch(viewHolder.confirmImageButton);
        ShapeUtil.roundViewOnly(viewHolder.numTextView);
    }

    @Override
    public ViewHolderFactory<? extends StarLearningAdapterItem.ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * this Item defined a ClickEventHook
     * which will be called if the view returned by onBind was clicked
     */
    public class confirmImageButtonClickEvent extends ClickEventHook<StarLearningAdapterItem> {
        /**
         * Holders of other row types get null, so no listener is attached to them.
         */
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof StarLearningAdapterItem.ViewHolder) {
                return ((StarLearningAdapterItem.ViewHolder)viewHolder).confirmImageButton;
            } else {
                return null;
            }
        }

        @Override
        public void onClick(View v, int position, FastAdapter<StarLearningAdapterItem> fastAdapter, StarLearningAdapterItem item) {
            // The fixed tag is written on the clicked view before the fragment's listener runs, so
            // the listener can read it from v; the tag then stays on that view.
            v.setTag(2);
            ((StarLearningFragment)item.parent).hookEventListener(v, position, item);
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton levelImageButton;
        public TextView numTextView;
        public TextView topicNameTextView;
        public TextView topicDescTextView;
        public ImageButton confirmImageButton;

        /**
         * Font scaling happens once per created holder; the number badge is scaled along with the
         * two topic texts.
         */
        public ViewHolder(View view) {
            super(view);
            numTextView = (TextView) view.findViewById(R.id.starlearning_cell_num);
            topicNameTextView = (TextView) view.findViewById(R.id.starlearning_cell_topicName);
            topicDescTextView = (TextView) view.findViewById(R.id.starlearning_cell_topicDesc);
            confirmImageButton = (ImageButton) view.findViewById(R.id.starlearning_cell_confirmButton);
            ScreenUtil.getInstance().scaleFont(topicNameTextView);
            ScreenUtil.getInstance().scaleFont(topicDescTextView);
            ScreenUtil.getInstance().scaleFont(numTextView);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<StarLearningAdapterItem.ViewHolder> {
        public StarLearningAdapterItem.ViewHolder create(View v) {
            return new StarLearningAdapterItem.ViewHolder(v);
        }
    }
}

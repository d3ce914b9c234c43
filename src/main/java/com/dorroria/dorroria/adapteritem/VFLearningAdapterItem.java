/*
 * Represents one topic card in a FastAdapter list. The chained with-methods set the Topic, the row
 * height and the hosting Fragment. The shared factory builds a ViewHolder, and bindView copies the
 * topic's picture, name and description into it along with two fixed challenge icons. Two inner
 * click hooks attach to the two challenge buttons and call the same hookEventListener on the
 * parent, which must be a VFLearningFragment. The hooks differ only in the final integer they
 * pass: 2 for the FF button and 1 for the multi button.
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
import com.dorroria.dorroria.learncircle.vflearning.VFLearningFragment;
import com.dorroria.dorroria.models.Topic;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class VFLearningAdapterItem extends AbstractItem<VFLearningAdapterItem, VFLearningAdapterItem.ViewHolder> {
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    /**
     * Applied as the row's exact pixel height in bindView, with no scaling.
     */
    public int height;
    /**
     * Must be set through withRecord before binding, since bindView reads its imageName, name and
     * description.
     */
    public Topic topic;
    /**
     * Supplies the Context for image loading and receives the challenge button clicks; it must be
     * set before binding.
     */
    public Fragment parent;

    public VFLearningAdapterItem withParent(Fragment parent) { this.parent = parent; return this; }
    public VFLearningAdapterItem withHeight(int height) { this.height = height; return this; }
    public VFLearningAdapterItem withRecord(Topic topic) { this.topic = topic; return this; }

    @Override
    public int getType() {
        // This type id keeps these rows' holders from being reused for other item types in the
        // same list.
        return R.id.vflearning_vflearning;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.vflearning_cell_vflearning;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        // Base binding runs first, then the height, the images and the two texts are set.
        super.bindView(holder, payloads);

        //set dimension and images
        holder.itemView.getLayoutParams().height = height;
        // The topic picture is loaded by name through imageLocalRemote. The two challenge icons
        // are fixed drawables loaded through imageLocal.
        ImageUtil.imageLocalRemote(parent.getContext(), holder.itemImageButton, topic.imageName);
        ImageUtil.imageLocal(parent.getContext(), holder.ffChallengeImageButton, R.drawable.fchallenge);
        ImageUtil.imageLocal(parent.getContext(), holder.multiChallengeImageButton, R.drawable.pchallenge);

        //set text here
        holder.nameTextView.setText(topic.name);
        holder.descTextView.setText(topic.description);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * Looks up the five child views once when the row is inflated. Both text views have their
     * fonts scaled here, so recycled holders are not scaled again.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView nameTextView;
        public TextView descTextView;
        public ImageButton multiChallengeImageButton;
        public ImageButton ffChallengeImageButton;

        public ViewHolder(View view) {
            super(view);

            this.itemImageButton = (ImageButton) view.findViewById(R.id.vflearning_cell_itemImageButton);
            this.nameTextView = (TextView) view.findViewById(R.id.vflearning_cell_nameTextView);
            this.descTextView = (TextView) view.findViewById(R.id.vflearning_cell_descTextView);
            this.multiChallengeImageButton = (ImageButton) view.findViewById(R.id.vflearning_cell_multiChallengeImageButton);
            this.ffChallengeImageButton = (ImageButton) view.findViewById(R.id.vflearning_cell_ffChallengeImageButton);

            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(descTextView);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    /**
     * Binds to the FF challenge button of this item type's holders. onBind returns null for any
     * other holder, so no listener is attached there.
     */
    public class FFChallengeImageClickEvent extends ClickEventHook<VFLearningAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof VFLearningAdapterItem.ViewHolder) {
                return ((ViewHolder) viewHolder).ffChallengeImageButton;
            }
            return null;
        }

        /**
         * Passes 2 as the last argument, which lets the parent tell this button apart from the
         * multi-challenge button, which passes 1. The cast requires the parent to be a
         * VFLearningFragment.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<VFLearningAdapterItem> fastAdapter, VFLearningAdapterItem item) {
            ((VFLearningFragment) item.parent).hookEventListener(v, position, item, 2);
        }
    }

    /**
     * Works like the FF hook but binds to the multi-challenge button.
     */
    public class MultiChallengeImageClickEvent extends ClickEventHook<VFLearningAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof VFLearningAdapterItem.ViewHolder) {
                return ((ViewHolder) viewHolder).multiChallengeImageButton;
            }
            return null;
        }

        /**
         * Passes 1, so the parent can tell this click from an FF challenge click.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<VFLearningAdapterItem> fastAdapter, VFLearningAdapterItem item) {
            ((VFLearningFragment) item.parent).hookEventListener(v, position, item, 1);
        }
    }
}

/*
 * A FastAdapter row that shows one Subject as a single LGButton, holding a locally stored picture
 * and the subject name. bindView sizes the row from the given height, turns the subject's image
 * name into a drawable id through ImageUtil, and loads that drawable into the button's inner
 * image. Clicks on the LGButton go through imageButtonClickEvent to whichever of two fragment
 * types owns the item, so the same row serves both SubjectFragment and SubjectLookupFragment.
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
import com.dorroria.dorroria.learncircle.subject.SubjectFragment;
import com.dorroria.dorroria.learncircle.subject.SubjectLookupFragment;
import com.dorroria.dorroria.models.Subject;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.widget.LGButton;

import java.util.List;

public class SubjectAdapterItem extends AbstractItem<SubjectAdapterItem, SubjectAdapterItem.ViewHolder> {

    /**
     * This single factory instance is reused for every item.
     */
    private static final ViewHolderFactory<? extends SubjectAdapterItem.ViewHolder> FACTORY = new SubjectAdapterItem.ItemFactory();

    public Fragment parent;
    public int height;
    public Subject subject;

    public SubjectAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public SubjectAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public SubjectAdapterItem withRecord(Subject subject) {
        this.subject = subject;
        return this;
    }

    public SubjectAdapterItem() {
    }

    @Override
    public int getType() { return R.id.subject_subject; }

    @Override
    public int getLayoutRes() { return R.layout.subject_cell_subject; }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // The row gets the full given height, with no scaling.
        viewHolder.itemView.getLayoutParams().height = height;

        // The drawable id is resolved from imageName on each bind and then loaded into the
        // LGButton's inner image button, so parent must already be attached to a context.
        int roomImageId = ImageUtil.getDrawableResId(parent.getContext(), subject.imageName);
        ImageUtil.imageLocal(parent.getContext(), viewHolder.lgButton.imageButton, roomImageId);

        viewHolder.lgButton.textView.setText(subject.name);
    }

    @Override
    public ViewHolderFactory<? extends SubjectAdapterItem.ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * this Item defined a ClickEventHook
     * which will be called if the view returned by onBind was clicked
     */
    public class imageButtonClickEvent extends ClickEventHook<SubjectAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof SubjectAdapterItem.ViewHolder) {
                // The click listener goes on the LGButton itself, not on its inner image button.
                return ((SubjectAdapterItem.ViewHolder)viewHolder).lgButton;
            } else {
                return null;
            }
        }

        @Override
        public void onClick(View v, int position, FastAdapter<SubjectAdapterItem> fastAdapter, SubjectAdapterItem item) {
            // Two independent instanceof checks are used instead of a cast, so an owner of any
            // other type is ignored and the click does nothing.
            if(item.parent instanceof SubjectFragment) {
                ((SubjectFragment)item.parent).hookEventListener(v, position, item);
            }
            if(item.parent instanceof SubjectLookupFragment) {
                ((SubjectLookupFragment)item.parent).hookEventListener(v, position, item);
            }
        }
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public LGButton lgButton;

        public ViewHolder(View view) {
            super(view);
            // Only the composite LGButton is looked up here; bindView reaches its image and text
            // children through the LGButton's own fields.
            lgButton = (LGButton) view.findViewById(R.id.subject_subjectLGButton);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<SubjectAdapterItem.ViewHolder> {
        public SubjectAdapterItem.ViewHolder create(View v) {
            return new SubjectAdapterItem.ViewHolder(v);
        }
    }
}

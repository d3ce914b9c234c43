/*
 * Describes one row of a FastAdapter list of activity notices backed by ActNoticeDB records. The
 * with methods store the owning fragment, a base height and the record, and bindView fills in the
 * header, the creation time, the notice image and the unread mark. The stored height is not the
 * row height but a base from which the row takes 17 percent. parent supplies the context for image
 * loading, so it must be set before binding.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.ActNoticeDB;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ActivityNoticeAdapterItem extends AbstractItem<ActivityNoticeAdapterItem, ActivityNoticeAdapterItem.ViewHolder> {

    //===== CONSTANTS ============================================================================
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    //===== VARIABLES ============================================================================
    public Fragment parent;
    /**
     * Base value scaled down in bindView, not the final row height.
     */
    public int height;
    public ActNoticeDB actNoticeDB;

    //===== PUBLIC METHODS =======================================================================
    public ActivityNoticeAdapterItem withParent(Fragment parent) {
        this.parent = parent;

        return this;
    }

    public ActivityNoticeAdapterItem withHeight(int height) {
        this.height = height;

        return this;
    }

    public ActivityNoticeAdapterItem withRecord(ActNoticeDB actNoticeDB) {
        this.actNoticeDB = actNoticeDB;

        return this;
    }

    @Override
    public int getType() {
        // View type id that FastAdapter uses to group recyclable notice cells.
        return R.id.activitynotice_activitynotice;
    }

    //===== PUBLIC METHODS FROM SUPER CLASS ======================================================
    @Override
    public int getLayoutRes() {
        return R.layout.activitynotice_cell_activitynotice;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Row height is 17 percent of the base, truncated to int: a base of 1000 gives 170, and a
        // base of 999 gives 169 (169.83 truncated).
        viewHolder.itemView.getLayoutParams().height = (int) (this.height * 0.17);

        viewHolder.headerTextView.setText(this.actNoticeDB.getHeader());

        // The pattern yields day, month and two-digit year with a 12-hour time and AM/PM marker.
        viewHolder.createDTTextView.setText(DateFormat.format("dd-MM-yy hh:mm:ss a", this.actNoticeDB.getCreateDT()));

        // The record's imageURL string goes to imageLocalRemote with the parent's context, so
        // parent must be non-null here.
        ImageUtil.imageLocalRemote(parent.getContext(), viewHolder.itemImageButton, this.actNoticeDB.getImageURL());

        // The check icon marks unread notices; for read ones it is cleared so a recycled row does
        // not keep a stale icon.
        if (!this.actNoticeDB.getRead()) {
            ImageUtil.imageLocal(parent.getContext(), viewHolder.checkImageButton, R.drawable.ok40);
        } else {
            viewHolder.checkImageButton.setImageDrawable(null);
        }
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
        public TextView headerTextView;
        public TextView createDTTextView;
        public ImageButton checkImageButton;

        /**
         * Finds each child view once per holder and scales the header and time fonts at creation
         * rather than on each bind.
         */
        public ViewHolder(View view) {
            super(view);

            this.itemImageButton = (ImageButton) view.findViewById(R.id.activitynotice_cell_itemImageButton);
            this.headerTextView = (TextView) view.findViewById(R.id.activitynotice_cell_headerTextView);
            this.createDTTextView = (TextView) view.findViewById(R.id.activitynotice_cell_createDTTextView);
            this.checkImageButton = (ImageButton) view.findViewById(R.id.activitynotice_cell_checkImageButton);

            ScreenUtil.getInstance().scaleFont(this.headerTextView);
            ScreenUtil.getInstance().scaleFont(this.createDTTextView);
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

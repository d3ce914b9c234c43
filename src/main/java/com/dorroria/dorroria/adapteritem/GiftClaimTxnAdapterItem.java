/*
 * Shows one GiftClaim record as a transaction row in a FastAdapter list: product image, status, a
 * score or free-gift label, description and creation time. Call withRecord, withParent and
 * withHeight before binding, because bindView reads giftClaim, resolves strings through parent and
 * applies height to the row. Rows have no click hooks. ViewHolder looks up and font-scales its
 * views once for each inflated layout.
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
import com.dorroria.dorroria.models.GiftClaim;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class GiftClaimTxnAdapterItem extends AbstractItem<GiftClaimTxnAdapterItem, GiftClaimTxnAdapterItem.ViewHolder> {
    /**
     * One shared factory serves every item of this class, since creating a holder needs only the
     * inflated view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    public GiftClaim giftClaim;
    public Fragment parent;
    public int height;

    public GiftClaimTxnAdapterItem withParent(Fragment fragment) {this.parent = fragment; return this;}
    public GiftClaimTxnAdapterItem withHeight(int h) {this.height = h; return this;}
    public GiftClaimTxnAdapterItem withRecord(GiftClaim r) {this.giftClaim = r; return this;}

    @Override
    public int getType() {
        // This view-type id keeps transaction rows in their own recycling pool, apart from the
        // other cell kinds.
        return R.id.giftclaim_txn;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.giftshop_cell_giftclaim;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Applied on each bind because a recycled row keeps whatever height it last had; the
        // inflated view must already have layout params.
        viewHolder.itemView.getLayoutParams().height = height;
        // item image
        if (giftClaim.getImageURL() != null) {
            // The path is the common image prefix, then the record's image name, then the fixed
            // suffix; a null name falls back to the placeholder resource.
            String imagePath = CommonUtil.getImagePath() + giftClaim.getImageURL() + "-0.jpg";
            ImageUtil.imageLoad(viewHolder.itemView.getContext(), viewHolder.itemImageButton, imagePath, false);
        } else {
            viewHolder.itemImageButton.setImageResource(R.drawable.singleprofile);
        }
        // A flag of 1 replaces both labels with fixed strings. Otherwise the status shows the
        // record's own state, and the score shows the execution price, with 0 shown as the
        // free-gift text. A price of 120 therefore appears as "120".
        if (giftClaim.getFlag() == 1) {
            viewHolder.statusTextView.setText(parent.getString(R.string.delivery_details));
            viewHolder.scoreTextView.setText(parent.getString(R.string.free_gift));
        } else {
            viewHolder.statusTextView.setText(giftClaim.getState());
            if (giftClaim.getExePrice() == 0) {
                viewHolder.scoreTextView.setText(parent.getString(R.string.free_gift));
            } else {
                viewHolder.scoreTextView.setText(String.valueOf(giftClaim.getExePrice()));
            }
        }
        viewHolder.productTextView.setText(giftClaim.getDescription());
        // Formats the creation time as two-digit day, month and year, then a 12-hour clock with an
        // AM/PM marker.
        viewHolder.timeTextView.setText(DateFormat.format("dd-MM-yy hh:mm:ss a", giftClaim.getCreateDT()));
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView statusTextView, timeTextView, scoreTextView, productTextView;

        /**
         * Fonts are scaled here, once per holder, rather than in bindView, so a recycled row is
         * not rescaled each time it is bound.
         */
        public ViewHolder(View view) {
            super(view);
            this.itemImageButton = view.findViewById(R.id.giftclaim_cell_itemImageButton);
            this.statusTextView = view.findViewById(R.id.giftClaim_cell_statusTextView);
            this.scoreTextView = view.findViewById(R.id.giftClaim_cell_scoreTextView);
            this.timeTextView = view.findViewById(R.id.giftClaim_cell_timeTextView);
            this.productTextView = view.findViewById(R.id.giftClaim_cell_productTextView);

            ScreenUtil.getInstance().scaleFont(statusTextView);
            ScreenUtil.getInstance().scaleFont(scoreTextView);
            ScreenUtil.getInstance().scaleFont(timeTextView);
            ScreenUtil.getInstance().scaleFont(productTextView);
        }
    }

}

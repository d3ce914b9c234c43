/*
 * A FastAdapter list row that displays one Referee as an avatar, a name, the last update time and
 * an amount next to a coin icon. The owner configures the item through the chained with* setters.
 * The shared static factory builds a holder that caches the child views and scales their fonts
 * once. bindView then refills every view on each bind. A missing date or amount gets a fallback,
 * but the parent fragment and the record must be set beforehand, because both are dereferenced
 * directly. This item defines no click hook.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.Referee;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ReferralAdapterItem extends AbstractItem<ReferralAdapterItem, ReferralAdapterItem.ViewHolder> {

    /**
     * One factory is shared by all items, since creating a holder depends only on the inflated
     * view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ReferralAdapterItem.ItemFactory();

    public Referee referee;
    public Fragment parent;
    public int height;

    public ReferralAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public ReferralAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ReferralAdapterItem withRecord(Referee referee) {
        this.referee = referee;
        return this;
    }

    public ReferralAdapterItem() {
    }

    @Override
    public int getType() { return R.id.referral_referral; }

    @Override
    public int getLayoutRes() { return R.layout.referral_cell_referral; }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // This uses the same sizing rule as the ChatDB row, 17% of the given height truncated, so
        // 600 becomes 102 pixels.
        viewHolder.itemView.getLayoutParams().height = (int)(height * 0.17);

        ImageUtil.imageLoad(
                parent.getContext(),
                viewHolder.userImageButton,
                CommonUtil.getImagePath() + referee.getImageURL(),
                true,
                R.drawable.vfbgsquare,
                R.drawable.singleprofile
        );
        viewHolder.nameTextView.setText(referee.getName());
        // With no last date, the row shows a string resource read through the parent fragment
        // instead of leaving the field blank.
        if (referee.getLastDT() != null) {
            // In this pattern, hh is the 12-hour clock, so only the trailing a marker tells
            // morning from afternoon; the day, month and year each print as two digits.
            viewHolder.lastUpdateDTTextView.setText(DateFormat.format("dd-MM-yy hh:mm:ss a", referee.getLastDT()));
        } else {
            viewHolder.lastUpdateDTTextView.setText(parent.getString(R.string.no_purchase_record));
        }
        // A null amount shows "0" rather than the text "null" that String.valueOf returns for a
        // null object.
        if (referee.getAmount() != null) {
            viewHolder.amountTextView.setText(String.valueOf(referee.getAmount()));
        } else {
            viewHolder.amountTextView.setText("0");
        }
        // The coin icon is a fixed local drawable, loaded again on every bind along with the rest
        // of the row.
        ImageUtil.imageLocal(
                parent.getContext(),
                viewHolder.coinImageView,
                R.drawable.goldcoin
        );
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton userImageButton;
        public TextView nameTextView;
        public TextView lastUpdateDTTextView;
        public TextView amountTextView;
        public ImageView coinImageView;

        /**
         * Only the three text views get font scaling; the coin image and the avatar button show no
         * text.
         */
        public ViewHolder(View view) {
            super(view);
            userImageButton = (ImageButton) view.findViewById(R.id.referral_cell_userImageButton);
            nameTextView = (TextView) view.findViewById(R.id.referral_cell_nameTextView);
            lastUpdateDTTextView = (TextView) view.findViewById(R.id.referral_cell_lastUpdateDTTextView);
            amountTextView = (TextView) view.findViewById(R.id.referral_cell_amountTextView);
            coinImageView = (ImageView) view.findViewById(R.id.referral_cell_coinImageView);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(lastUpdateDTTextView);
            ScreenUtil.getInstance().scaleFont(amountTextView);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
}

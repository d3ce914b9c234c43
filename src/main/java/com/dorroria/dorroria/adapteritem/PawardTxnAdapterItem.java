/*
 * Binds one row of a transaction summary table from a WalletActivitySum. Each of five TextViews
 * shows one value: a caller-supplied row number, the activity id, its name, its creation time and
 * its total amount. Items are configured through chained with... setters. The static FACTORY
 * builds holders that look up all five labels and scale their fonts through ScreenUtil.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.WalletActivitySum;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class PawardTxnAdapterItem extends AbstractItem<PawardTxnAdapterItem, PawardTxnAdapterItem.ViewHolder> {
    public Fragment parent;
    public int height;
    /**
     * This row number comes from the caller, not from the adapter position, so it shows whatever
     * was passed to withNum even if rows are reordered.
     */
    public int num;
    public WalletActivitySum walletActivitySum;

    public PawardTxnAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public PawardTxnAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public PawardTxnAdapterItem withNum(int num) {
        this.num = num;
        return this;
    }

    public PawardTxnAdapterItem withRecord(WalletActivitySum walletActivitySum) {
        this.walletActivitySum = walletActivitySum;
        return this;
    }

    @Override
    public int getType() {
        return R.id.paward_pawardtxn;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.paward_cell_pawardtxn;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // The same 17 percent rule as the award plan rows applies: a height of 800 gives a
        // 136-pixel row, with fractions dropped by the int cast.
        holder.itemView.getLayoutParams().height = (int) (height * 0.17);

        holder.numTextView.setText(String.valueOf(num));
        // aId and the total amount pass through String.valueOf, so they appear unformatted.
        // walletActivitySum must be set before binding, since it is read without a null check.
        holder.txnIdTextView.setText(String.valueOf(walletActivitySum.aId));
        holder.aNameTextView.setText(walletActivitySum.getaName());
        // The date uses day-month-two-digit-year with a 12-hour clock and an AM/PM marker,
        // matching the parent list rows.
        holder.createDTTextView.setText(DateFormat.format("dd-MM-yy hh:mm:ss a", walletActivitySum.getCreateDT()));
        holder.amountTextView.setText(String.valueOf(walletActivitySum.getTotalAmount()));
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder used for this item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numTextView;
        public TextView txnIdTextView;
        public TextView aNameTextView;
        public TextView createDTTextView;
        public TextView amountTextView;

        public ViewHolder(View view) {
            super(view);

            this.numTextView = (TextView) view.findViewById(R.id.pawardtxn_cell_numTextView);
            this.txnIdTextView = (TextView) view.findViewById(R.id.pawardtxn_cell_txnIdTextView);
            this.aNameTextView = (TextView) view.findViewById(R.id.pawardtxn_cell_aNameTextView);
            this.createDTTextView = (TextView) view.findViewById(R.id.pawardtxn_cell_createDTTextView);
            this.amountTextView = (TextView) view.findViewById(R.id.pawardtxn_cell_amountTextView);

            // All five labels are scaled once, when the holder is created, rather than on every
            // bind, because the holder is reused across rows.
            ScreenUtil.getInstance().scaleFont(this.numTextView);
            ScreenUtil.getInstance().scaleFont(this.txnIdTextView);
            ScreenUtil.getInstance().scaleFont(this.aNameTextView);
            ScreenUtil.getInstance().scaleFont(this.createDTTextView);
            ScreenUtil.getInstance().scaleFont(this.amountTextView);
        }
    }

    //The factory used for this item. Factory will create the viewHolder when needed.
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //Shared factory instance
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
}

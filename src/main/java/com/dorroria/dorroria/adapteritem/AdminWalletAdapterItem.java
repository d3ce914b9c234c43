/*
 * Shows one admin wallet transaction as a row in a FastAdapter list. The caller builds the item
 * with the chained with* setters. The adapter then inflates admin_cell_wallet, gets a ViewHolder
 * from the shared factory and calls bindView, which copies the record's fields into the row's text
 * views. The ViewHolder finds its nine text views once and scales their fonts through the
 * ScreenUtil singleton, so bindView only sets text and the row height. withRecord must be called
 * before the row is bound, because bindView reads the record's getters directly.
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
import com.dorroria.dorroria.models.AdminWallet;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class AdminWalletAdapterItem extends AbstractItem<AdminWalletAdapterItem, AdminWalletAdapterItem.ViewHolder> {

    public Fragment parent;
    public AdminWallet adminWallet;
    /**
     * Row number shown in the first column; the caller supplies it, and it is not taken from the
     * wallet record.
     */
    public int num;
    /**
     * Row height in pixels, written into the item view's layout params on every bind.
     */
    public int height;


    /**
     * Each with* setter returns this, so an item can be set up in one chain, such as new
     * AdminWalletAdapterItem().withNum(1).withRecord(wallet).withHeight(h).
     */
    public AdminWalletAdapterItem withParent(Fragment parent){
        this.parent=parent;
        return this;
    }

    public AdminWalletAdapterItem withHeight(int height){
        this.height=height;
        return this;
    }
    public AdminWalletAdapterItem withNum(int num){
        this.num=num;
        return this;
    }
    public AdminWalletAdapterItem withRecord(AdminWallet adminWallet){
        this.adminWallet=adminWallet;
        return this;
    }

    /**
     * FastAdapter uses this id to tell this item kind apart from other kinds in the same list and
     * to match recycled view holders to it.
     */
    @Override
    public int getType() {
        return R.id.admin_wallet;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.admin_cell_wallet;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);


        // The height is set again on every bind because a recycled view keeps the layout params of
        // the row it showed before; a height of 0 collapses the row.
        viewHolder.itemView.getLayoutParams().height=height;


        // String.valueOf makes the int go to setText as text; setText(int) would treat it as a
        // string resource id instead.
        viewHolder.numTextView.setText(String.valueOf(num));
        viewHolder.activityNameTextView.setText(adminWallet.getActivityName());
        viewHolder.txnTypeNameTextView.setText(adminWallet.getTxnTypeName());
        // The pattern gives day, month and year as two digits each, then a 12-hour time with
        // seconds and an AM/PM marker; String.valueOf turns the returned CharSequence into a
        // String.
        viewHolder.createDTTextView.setText(String.valueOf(DateFormat.format("dd-MM-yy hh:mm:ss a",adminWallet.getCreateDT())));
        viewHolder.rewardTypeNameTextView.setText(adminWallet.getRewardTypeName());
        viewHolder.rewardItemNameTextView.setText(adminWallet.getRewardItemName());
        // The id, amount and status go through String.valueOf so that each is shown as its plain
        // text form, whatever type the getter returns.
        viewHolder.tidTextView.setText(String.valueOf(adminWallet.gettId()));
        viewHolder.amountTextView.setText(String.valueOf(adminWallet.getAmount()));
        viewHolder.statusTextView.setText(String.valueOf(adminWallet.getStatus()));
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder holds the text views of a wallet cell
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numTextView;
        public TextView activityNameTextView;
        public TextView txnTypeNameTextView;
        public TextView createDTTextView;
        public TextView rewardTypeNameTextView;
        public TextView rewardItemNameTextView;
        public TextView tidTextView;
        public TextView amountTextView;
        public TextView statusTextView;

        /**
         * Views are looked up once for each inflated row and reused for every later bind, so each
         * font is scaled only once per view.
         */
        public ViewHolder(View view) {
            super(view);
            numTextView = (TextView) view.findViewById(R.id.adminwallet_cell_numTextView);
            activityNameTextView = (TextView) view.findViewById(R.id.adminwallet_cell_activityNameTextView);
            txnTypeNameTextView = (TextView) view.findViewById(R.id.adminwallet_cell_txnTypeNameTextView);
            createDTTextView = (TextView) view.findViewById(R.id.adminwallet_cell_createDTTextView);
            rewardTypeNameTextView = (TextView) view.findViewById(R.id.adminwallet_cell_rewardTypeNameTextView);
            rewardItemNameTextView = (TextView) view.findViewById(R.id.adminwallet_cell_rewardItemNameTextView);
            tidTextView = (TextView) view.findViewById(R.id.adminwallet_cell_tidTextView);
            amountTextView = (TextView) view.findViewById(R.id.adminwallet_cell_amountTextView);
            statusTextView= (TextView) view.findViewById(R.id.adminwallet_cell_statusTextView);

            ScreenUtil.getInstance().scaleFont(numTextView);
            ScreenUtil.getInstance().scaleFont(activityNameTextView);
            ScreenUtil.getInstance().scaleFont(txnTypeNameTextView);
            ScreenUtil.getInstance().scaleFont(createDTTextView);
            ScreenUtil.getInstance().scaleFont(rewardTypeNameTextView);
            ScreenUtil.getInstance().scaleFont(rewardItemNameTextView);
            ScreenUtil.getInstance().scaleFont(tidTextView);
            ScreenUtil.getInstance().scaleFont(amountTextView);
            ScreenUtil.getInstance().scaleFont(statusTextView);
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

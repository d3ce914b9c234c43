/*
 * Binds one row of a list of User records: the user's picture loaded from the image path, the
 * name, and the creation time formatted as text. Items are configured through chained with...
 * setters. They get their ViewHolder from the shared static FACTORY, which looks up the image
 * button and the two labels once and scales the labels' fonts.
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
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

/**
 * parent, height and user must all be set before bindView, which reads each of them without null
 * checks.
 */
public class ParentListAdapterItem extends AbstractItem<ParentListAdapterItem, ParentListAdapterItem.ViewHolder> {
    public Fragment parent;
    public int height;
    public User user;

    public ParentListAdapterItem withParent (Fragment parent) {
        this.parent = parent;
        return this;
    }

    public ParentListAdapterItem withHeight (int height) {
        this.height = height;
        return this;
    }

    public ParentListAdapterItem withRecord (User user) {
        this.user = user;
        return this;
    }

    @Override
    public int getType() {
        return R.id.learner_parentlist;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.learner_cell_parentlist;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // Row height is set in exact pixels; the default of 0 would give an empty row.
        holder.itemView.getLayoutParams().height = height;
        // Unlike the gift cells, the user's image URL is appended to the image path unchanged,
        // with no suffix. The two drawable ids are passed on to this ImageUtil overload, which
        // decides how they are used.
        ImageUtil.imageLoad(parent.getContext(), holder.itemImageButton, CommonUtil.getImagePath() + user.getImageURL(),
                true, R.drawable.vfbgsquare, R.drawable.singleprofile);
        holder.nameTextView.setText(user.getName());
        // The pattern gives day, month and two-digit year, then a 12-hour clock (hh) with an AM/PM
        // marker (a). Only the marker tells morning from afternoon.
        holder.timeTextView.setText(DateFormat.format("dd-MM-yy hh:mm:ss a", user.getCreateDT()));
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder used for this item
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView nameTextView;
        public TextView timeTextView;

        public ViewHolder (View view) {
            super(view);

            this.itemImageButton  = (ImageButton) view.findViewById(R.id.parentlist_cell_itemImageButton);
            this.nameTextView = (TextView) view.findViewById(R.id.parentlist_cell_nameTextView);
            this.timeTextView = (TextView) view.findViewById(R.id.parentlist_cell_timeTextView);

            ScreenUtil.getInstance().scaleFont(this.nameTextView);
            ScreenUtil.getInstance().scaleFont(this.timeTextView);
        }
    }

    //The factory used for this item. Factory will create the viewHolder when needed.
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create (View v) {
            return new ViewHolder(v);
        }
    }

    //Shared factory instance
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
}

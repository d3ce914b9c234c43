/*
 * Renders one gift-shop product cell in a FastAdapter-backed RecyclerView. A caller builds the
 * item with withParent, withHeight and withRecord, and then bindView fills the shared
 * giftshop_cell_giftbutton layout from the Gift record. The static FACTORY creates a ViewHolder
 * for each inflated cell; the holder looks up its four views once and scales both labels' fonts
 * through ScreenUtil. ButtonClickEvent catches taps on the main image button and passes them to
 * the owning GiftShopProductFragment, so parent must be that fragment for clicks to reach it.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopProductFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

/**
 * The fields are public and are set through chained with... methods that each return this, so one
 * expression can configure an item. All of parent, height and gift must be set before bindView
 * runs, because it reads them without null checks.
 */
public class GiftShopProductAdapterItem extends AbstractItem<GiftShopProductAdapterItem, GiftShopProductAdapterItem.ViewHolder> {
    public Fragment parent;
    public int height;
    public Gift gift;
    
    public GiftShopProductAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public GiftShopProductAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public GiftShopProductAdapterItem withRecord(Gift gift) {
        this.gift = gift;
        return this;
    }

    @Override
    public int getType() {
        // FastAdapter uses this id as the RecyclerView view type. The search item inflates the
        // same layout under a different id, so holders of the two kinds are recycled in separate
        // pools.
        return R.id.giftshop_giftshopproduct;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.giftshop_cell_giftbutton;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // clear any pending image loads on a recycled holder
        if (holder.isRecyclable()) {
            // isRecyclable stays true unless setIsRecyclable(false) was called on the holder, so
            // in normal use both buttons are cleared before new images are assigned.
            Glide.clear(holder.imageButton);
            Glide.clear(holder.specialImageButton);
        }

        // This is an exact pixel height. Left at its default of 0, the row would be laid out with
        // no height.
        holder.itemView.getLayoutParams().height = height;
        if (gift.getImageURL() != null) {
            // For example, an image URL of "abc" becomes the image path prefix followed by
            // "abc-0.jpg".
            String targetImage = CommonUtil.getImagePath() + gift.getImageURL() + "-0.jpg";
            ImageUtil.imageLoad(holder.itemView.getContext(), holder.imageButton, targetImage, false);
        } else {
            holder.imageButton.setImageResource(R.drawable.singleprofile);
        }

        // Only a quantity of exactly 0 counts as out of stock. Any other value, including a
        // negative one, takes the in-stock branch.
        if (gift.qty == 0) {
            holder.noticeTextView.setVisibility(View.VISIBLE);
            holder.noticeTextView.setText(parent.getString(R.string.out_of_stock));
            holder.specialImageButton.setImageResource(R.drawable.roundshapegrey);
        } else {
            // INVISIBLE, unlike GONE, keeps the notice's space, so the cell layout does not shift
            // between stock states.
            holder.noticeTextView.setVisibility(View.INVISIBLE);
            ImageUtil.imageLocal(parent.getContext(), holder.specialImageButton, R.drawable.goldsilverpointr);
        }

        // The discounted price is shown as raw String.valueOf text, with no currency sign or
        // number formatting.
        holder.executionPriceTextView.setText(String.valueOf(gift.disPrice));
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder used for this item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton imageButton;                 //common properties
        public ImageButton specialImageButton;          //special properties
        public TextView executionPriceTextView;         //special properties
        public TextView noticeTextView;                 //special properties

        public ViewHolder(View view) {
            super(view);

            //common properties
            this.imageButton = (ImageButton) view.findViewById(R.id.giftButton_imageButton);

            //special properties
            this.specialImageButton = (ImageButton) view.findViewById(R.id.giftButton_specialImageButton);
            this.executionPriceTextView = (TextView) view.findViewById(R.id.giftButton_executionPriceTextView);
            this.noticeTextView = (TextView) view.findViewById(R.id.giftButton_noticeTextView);

            //adjust font size
            ScreenUtil.getInstance().scaleFont(this.executionPriceTextView);
            ScreenUtil.getInstance().scaleFont(this.noticeTextView);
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

    /**
     * This is an inner class, not a static one, so each hook instance is created from an item
     * instance. The item handed to onClick is the tapped one, not the enclosing one.
     */
    public class ButtonClickEvent extends ClickEventHook<GiftShopProductAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Returning null for holders of any other item type means they get no listener from
            // this hook.
            return viewHolder instanceof GiftShopProductAdapterItem.ViewHolder ? ((GiftShopProductAdapterItem.ViewHolder) viewHolder).imageButton : null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<GiftShopProductAdapterItem> fastAdapter, GiftShopProductAdapterItem item) {
            // The cast throws ClassCastException if the item was built with a parent of some other
            // fragment class.
            GiftShopProductFragment giftShopProductFragment = ((GiftShopProductFragment) item.parent);
            giftShopProductFragment.productHookEventListener(v, position, item);
        }
    }
}

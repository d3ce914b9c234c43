/*
 * Renders one gift cell in the gift-shop search results, using the same layout and binding rules
 * as the product cell but a different view type id and a different click target. A caller sets
 * parent, height and the Gift record through chained with... setters before FastAdapter calls
 * bindView. The static FACTORY builds holders that look up the image buttons and the price and
 * notice labels once and scale the labels' fonts. Taps on the main image go through
 * ButtonClickEvent to GiftShopSearchFragment.hookEventListener, so parent must be that fragment.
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
import com.dorroria.dorroria.learncircle.giftshop.GiftShopSearchFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

/**
 * Each with... setter returns this for chaining. bindView dereferences gift and parent directly,
 * so both must be set before the item is shown.
 */
public class GiftShopSearchAdapterItem extends AbstractItem<GiftShopSearchAdapterItem, GiftShopSearchAdapterItem.ViewHolder> {
    public Fragment parent;
    public int height;
    public Gift gift;
    
    public GiftShopSearchAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public GiftShopSearchAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public GiftShopSearchAdapterItem withRecord(Gift gift) {
        this.gift = gift;
        return this;
    }

    @Override
    public int getType() {
        // This distinct type id keeps search holders in their own recycling pool, even though the
        // layout is the same one the product cell uses.
        return R.id.giftshop_giftshopsearch;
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
            // Clearing both buttons cancels Glide requests still tied to them from an earlier row
            // before this row's images are set.
            Glide.clear(holder.imageButton);
            Glide.clear(holder.specialImageButton);
        }

        // The height is taken as exact pixels; an item built without withHeight keeps 0 and gets a
        // row with no height.
        holder.itemView.getLayoutParams().height = height;
        if (gift.getImageURL() != null) {
            // The ".jpg" name is built by suffixing "-0.jpg" to the record's URL. A URL of "xyz"
            // therefore loads the image path prefix plus "xyz-0.jpg".
            String targetImage = CommonUtil.getImagePath() + gift.getImageURL() + "-0.jpg";
            ImageUtil.imageLoad(holder.itemView.getContext(), holder.imageButton, targetImage, false);
        } else {
            holder.imageButton.setImageResource(R.drawable.singleprofile);
        }

        // The test is strictly qty == 0; a negative quantity still gets the in-stock image and a
        // hidden notice.
        if (gift.qty == 0) {
            holder.noticeTextView.setVisibility(View.VISIBLE);
            holder.noticeTextView.setText(parent.getString(R.string.out_of_stock));
            holder.specialImageButton.setImageResource(R.drawable.roundshapegrey);
        } else {
            // The notice is hidden with INVISIBLE, so its space is kept and the cell keeps the
            // same layout whether or not the gift is in stock.
            holder.noticeTextView.setVisibility(View.INVISIBLE);
            ImageUtil.imageLocal(parent.getContext(), holder.specialImageButton, R.drawable.goldsilverpointr);
        }

        // disPrice goes through String.valueOf unformatted.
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
     * This is a non-static inner class, so an enclosing item instance is needed to create it.
     * onClick uses the item argument, which is the tapped row's item.
     */
    public class ButtonClickEvent extends ClickEventHook<GiftShopSearchAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Any holder that is not this class's ViewHolder gets null, so no listener is attached
            // to it.
            return viewHolder instanceof GiftShopSearchAdapterItem.ViewHolder ? ((GiftShopSearchAdapterItem.ViewHolder) viewHolder).imageButton : null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<GiftShopSearchAdapterItem> fastAdapter, GiftShopSearchAdapterItem item) {
            // This cast requires the item's parent to be a GiftShopSearchFragment; any other
            // fragment raises ClassCastException on tap.
            GiftShopSearchFragment giftShopSearchFragment = ((GiftShopSearchFragment) item.parent);
            giftShopSearchFragment.hookEventListener(v, position, item);
        }
    }
}

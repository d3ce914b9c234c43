/*
 * Binds one Gift record into a gift button cell for the favourites list, and forwards both taps
 * and long presses on the image to the owning GiftShopFavoriteFragment. The with methods set the
 * record, the owner and the height, and bindView needs all three. Binding clears stale Glide
 * loads, sizes the row, loads the product image or a placeholder, and sets the stock notice and
 * side image from qty. ViewHolder resolves the four child views once for each inflated layout and
 * scales both text views.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.listeners.LongClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopFavoriteFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class GiftShopFavoriteAdapterItem extends AbstractItem<GiftShopFavoriteAdapterItem, GiftShopFavoriteAdapterItem.ViewHolder> {
    /**
     * One shared factory creates holders for every item of this class.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    public Gift gift;
    public Fragment parent;
    public int height;

    public GiftShopFavoriteAdapterItem withParent(Fragment fragment) {this.parent = fragment; return this;}
    public GiftShopFavoriteAdapterItem withHeight(int h) {this.height = h; return this;}
    public GiftShopFavoriteAdapterItem withRecord(Gift c) {this.gift = c; return this;}

    /**
     * Forwards image taps; parent must be a GiftShopFavoriteFragment, or the cast throws
     * ClassCastException.
     */
    public class ButtonClickEvent extends ClickEventHook<GiftShopFavoriteAdapterItem> {
        @Override
        public void onClick(View view, int position, FastAdapter<GiftShopFavoriteAdapterItem> fastAdapter, GiftShopFavoriteAdapterItem item) {
            ((GiftShopFavoriteFragment)item.parent).hookEventListener(view, position, item);
        }

        @Nullable
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder vh) {
            // Returns null for holders of other item types, so this hook leaves their views alone.
            if (vh instanceof GiftShopFavoriteAdapterItem.ViewHolder) {
                return ((GiftShopFavoriteAdapterItem.ViewHolder)vh).imageButton;
            }
            return null;
        }
    }

    /**
     * Long-press companion to ButtonClickEvent on the same image button; register both hooks for
     * the image to respond to taps and long presses. The same parent cast rule applies.
     */
    public class ButtonLongClickEvent extends LongClickEventHook<GiftShopFavoriteAdapterItem> {
        @Override
        public boolean onLongClick(View view, int position, FastAdapter<GiftShopFavoriteAdapterItem> fastAdapter, GiftShopFavoriteAdapterItem item) {
            ((GiftShopFavoriteFragment)item.parent).hookLongEventListener(view, position, item);
            // Returning true consumes the long press, so the view does not also perform an
            // ordinary click when it is released.
            return true;
        }

        @Nullable
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder vh) {
            if (vh instanceof GiftShopFavoriteAdapterItem.ViewHolder) {
                return ((GiftShopFavoriteAdapterItem.ViewHolder)vh).imageButton;
            }
            return null;
        }
    }

    @Override
    public int getType() {
        // This separate view-type id keeps favourite cells in their own recycling pool, though
        // they inflate the same layout as other gift cells.
        return R.id.giftshop_giftshopfavorite;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.giftshop_cell_giftbutton;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Cancels Glide requests still bound to the reused image views, so a slow earlier load
        // cannot overwrite this gift's images.
        if ((viewHolder.isRecyclable())){
            Glide.clear(viewHolder.imageButton);
            Glide.clear(viewHolder.specialImageButton);
        }

        // Set on every bind because a recycled row keeps its last height; the view must already
        // have layout params.
        viewHolder.itemView.getLayoutParams().height = height;

        if (gift.getImageURL() != null) {
            String imagePath = CommonUtil.getImagePath() + gift.getImageURL() + "-0.jpg";
            // Uses the item view's own context, so the image load does not go through parent,
            // although the stock branch below still does.
            ImageUtil.imageLoad(viewHolder.itemView.getContext(), viewHolder.imageButton, imagePath, false);
        } else {
            viewHolder.imageButton.setImageResource(R.drawable.singleprofile);
        }

        // Each branch sets both the notice and the side image, so no stock state carries over from
        // a reused cell. With qty 0 the out-of-stock text shows and the grey shape appears. Any
        // other qty, for example 2, makes the notice INVISIBLE while keeping its space, and loads
        // the local points drawable.
        if (gift.qty == 0) {
            viewHolder.noticeTextView.setVisibility(View.VISIBLE);
            viewHolder.noticeTextView.setText(parent.getString(R.string.out_of_stock));
            viewHolder.specialImageButton.setImageResource(R.drawable.roundshapegrey);
        } else {
            viewHolder.noticeTextView.setVisibility(View.INVISIBLE);
            ImageUtil.imageLocal(parent.getContext(), viewHolder.specialImageButton, R.drawable.goldsilverpointr);
        }
        viewHolder.executionPriceTextView.setText(String.valueOf(gift.disPrice));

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
        public ImageButton imageButton;
        public ImageButton specialImageButton;
        public TextView executionPriceTextView;
        public TextView noticeTextView;

        public ViewHolder(View view) {
            super(view);
            this.imageButton = view.findViewById(R.id.giftButton_imageButton);
            this.specialImageButton = view.findViewById(R.id.giftButton_specialImageButton);
            this.executionPriceTextView = view.findViewById(R.id.giftButton_executionPriceTextView);
            this.noticeTextView = view.findViewById(R.id.giftButton_noticeTextView);
            ScreenUtil.getInstance().scaleFont(executionPriceTextView);
            ScreenUtil.getInstance().scaleFont(noticeTextView);
        }
    }

}

/*
 * Binds one Gift record into a gift button cell for the hot-items list and passes image taps to
 * the owning GiftShopHotFragment. The with methods supply the record, the owner fragment and the
 * row height, which bindView reads unconditionally, so set them before binding. Each bind clears
 * old image loads, resizes the row, shows the product image or a placeholder, and sets the stock
 * display from qty. ViewHolder caches and scales the cell's views once for each inflated layout.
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
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopHotFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class GiftShopHotAdapterItem extends AbstractItem<GiftShopHotAdapterItem, GiftShopHotAdapterItem.ViewHolder> {
    /**
     * A single factory instance is shared across all items of this class, as holder creation needs
     * only the inflated view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    public Gift gift;
    public Fragment parent;
    public int height;

    public GiftShopHotAdapterItem withParent(Fragment fragment) {this.parent = fragment; return this;}
    public GiftShopHotAdapterItem withHeight(int h) {this.height = h; return this;}
    public GiftShopHotAdapterItem withRecord(Gift c) {this.gift = c; return this;}

    /**
     * Register on the adapter to route image taps; parent must be a GiftShopHotFragment, or the
     * cast throws ClassCastException.
     */
    public class ButtonClickEvent extends ClickEventHook<GiftShopHotAdapterItem> {
        @Override
        public void onClick(View view, int position, FastAdapter<GiftShopHotAdapterItem> fastAdapter, GiftShopHotAdapterItem item) {
            ((GiftShopHotFragment)item.parent).hookEventListener(view, position, item);
        }

        @Nullable
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder vh) {
            // Holders from other item types yield null, so no listener is attached to them.
            if (vh instanceof GiftShopHotAdapterItem.ViewHolder) {
                return ((GiftShopHotAdapterItem.ViewHolder)vh).imageButton;
            }
            return null;
        }
    }

    @Override
    public int getType() {
        // This view-type id gives hot-item cells their own recycling pool, separate from other
        // items that inflate the same layout.
        return R.id.giftshop_giftshophot;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.giftshop_cell_giftbutton;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Clears pending Glide work on reused views, so an image requested for a previous gift
        // does not appear here.
        if ((viewHolder.isRecyclable())){
            Glide.clear(viewHolder.imageButton);
            Glide.clear(viewHolder.specialImageButton);
        }

        // Set on each bind because a recycled row would otherwise keep the height of the last item
        // it showed.
        viewHolder.itemView.getLayoutParams().height = height;

        if (gift.getImageURL() != null) {
            String imagePath = CommonUtil.getImagePath() + gift.getImageURL() + "-0.jpg";
            // A null image name shows the placeholder resource instead, so no earlier picture is
            // left behind.
            ImageUtil.imageLoad(parent.getContext(), viewHolder.imageButton, imagePath, false);
        } else {
            viewHolder.imageButton.setImageResource(R.drawable.singleprofile);
        }

        // Both branches assign the notice and the side image, which keeps recycled cells
        // consistent. qty 0 shows the out-of-stock text and the grey shape, while qty 7 hides the
        // notice as INVISIBLE, keeping its space, and loads the local points drawable.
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

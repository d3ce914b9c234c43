/*
 * Binds one Gift record into a gift button cell of a FastAdapter list and passes taps on its main
 * image to the owning fragment. The with methods set the record, the owner fragment and the row
 * height. Set all three before binding, because bindView reads gift and parent and applies height
 * every time. ViewHolder finds the cell's four child views once for each inflated layout, and
 * ButtonClickEvent attaches to that holder's image button.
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
import com.dorroria.dorroria.learncircle.giftshop.GiftClaimFragment;
import com.dorroria.dorroria.models.Gift;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class GiftClaimHeaderAdapterItem extends AbstractItem<GiftClaimHeaderAdapterItem, GiftClaimHeaderAdapterItem.ViewHolder> {
    /**
     * A single factory instance is shared by every item of this class, because building a holder
     * needs only the inflated view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    public Gift gift;
    public Fragment parent;
    public int height;

    public GiftClaimHeaderAdapterItem withParent(Fragment fragment) {this.parent = fragment; return this;}
    public GiftClaimHeaderAdapterItem withHeight(int h) {this.height = h; return this;}
    public GiftClaimHeaderAdapterItem withRecord(Gift c) {this.gift = c; return this;}

    /**
     * Register this hook on the adapter to route image-button taps; parent must be a
     * GiftClaimFragment, or the cast in onClick throws ClassCastException.
     */
    public class ButtonClickEvent extends ClickEventHook<GiftClaimHeaderAdapterItem> {
        @Override
        public void onClick(View view, int position, FastAdapter<GiftClaimHeaderAdapterItem> fastAdapter, GiftClaimHeaderAdapterItem item) {
            ((GiftClaimFragment)item.parent).hookEventListener(view, position, item);
        }

        @Nullable
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder vh) {
            // FastAdapter asks this for each holder it binds, so holders of other item types get
            // null and no listener.
            if (vh instanceof GiftClaimHeaderAdapterItem.ViewHolder) {
                return ((GiftClaimHeaderAdapterItem.ViewHolder)vh).imageButton;
            }
            return null;
        }
    }

    @Override
    public int getType() {
        // This distinct view-type id keeps these holders in their own recycling pool, even though
        // other item classes inflate the same gift button layout.
        return R.id.giftclaim_header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.giftshop_cell_giftbutton;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Cancels any Glide load still aimed at a reused view, so an image requested for an
        // earlier gift cannot land on this one.
        if ((viewHolder.isRecyclable())){
            Glide.clear(viewHolder.imageButton);
            Glide.clear(viewHolder.specialImageButton);
        }
        // Set on every bind because a recycled row keeps the height of the last item it showed;
        // this relies on the inflated view already having layout params.
        viewHolder.itemView.getLayoutParams().height = height;

        // Without an image path the placeholder resource is shown, so the previous gift's picture
        // is never left in place.
        if (gift.getImageURL() != null) {
            String imagePath = CommonUtil.getImagePath() + gift.getImageURL() + "-0.jpg";
            ImageUtil.imageLoad(parent.getContext(), viewHolder.imageButton, imagePath, false);
        } else {
            viewHolder.imageButton.setImageResource(R.drawable.singleprofile);
        }

        // Both branches set the notice and the side image, so a recycled cell never keeps the old
        // stock state. With qty 0 the out-of-stock text shows over the grey shape. With qty 3 the
        // notice is INVISIBLE, which keeps its space, and the local points drawable loads.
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
        }
    }

}

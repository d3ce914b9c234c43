/*
 * Renders one GiftCategory as a category button with a colour strip and sends button taps to the
 * owning GiftShopProductFragment. The with methods fill the record, the owner fragment, the row
 * height and the isHeader flag before binding; bindView reads only the first three.
 * ButtonClickEvent attaches to the name button of each holder that ViewHolder builds. The
 * ViewHolder also scales the button's font once.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.giftshop.GiftShopProductFragment;
import com.dorroria.dorroria.models.GiftCategory;
import com.dorroria.dorroria.utils.ColorUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class GiftShopCatSelectAdapterItem extends AbstractItem<GiftShopCatSelectAdapterItem, GiftShopCatSelectAdapterItem.ViewHolder> {
    /**
     * A single factory is shared by all items of this class, because a holder needs only the
     * inflated view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    public GiftCategory giftCategory;
    public Fragment parent;
    public int height;
    public boolean isHeader;

    public GiftShopCatSelectAdapterItem withParent(Fragment fragment) {this.parent = fragment; return this;}
    public GiftShopCatSelectAdapterItem withHeight(int h) {this.height = h; return this;}
    public GiftShopCatSelectAdapterItem withRecord(GiftCategory c) {this.giftCategory = c; return this;}
    /**
     * This boolean overload sets isHeader rather than the record, so withRecord(true) and
     * withRecord(category) change different fields.
     */
    public GiftShopCatSelectAdapterItem withRecord(boolean header) {this.isHeader = header; return this;}

    /**
     * Register on the adapter to forward name-button taps; parent must be a
     * GiftShopProductFragment, or the cast in onClick throws ClassCastException.
     */
    public class ButtonClickEvent extends ClickEventHook<GiftShopCatSelectAdapterItem> {
        @Override
        public void onClick(View view, int position, FastAdapter<GiftShopCatSelectAdapterItem> fastAdapter, GiftShopCatSelectAdapterItem item) {
            ((GiftShopProductFragment)item.parent).hookEventListener(view, position, item);
        }

        @Nullable
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder vh) {
            // Holders of any other item type return null, so the hook attaches no listener to
            // them.
            if (vh instanceof GiftShopCatSelectAdapterItem.ViewHolder) {
                return ((GiftShopCatSelectAdapterItem.ViewHolder)vh).typeNameButtonView;
            }
            return null;
        }
    }

    @Override
    public int getType() {
        // This view-type id keeps category rows in their own recycling pool.
        return R.id.giftshop_giftshopprodselect;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.giftshop_cell_giftshopprodselect;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Reapplied on each bind because recycled rows keep their previous height.
        viewHolder.itemView.getLayoutParams().height = height;

        // text
        viewHolder.typeNameButtonView.setGravity(Gravity.CENTER);
        viewHolder.typeNameButtonView.setText(giftCategory.getName());
        // Kept clickable so the click hook attached to this button receives the taps.
        viewHolder.typeNameButtonView.setClickable(true);

        // color
        int c = 0;
        if (giftCategory.getColor() != null) {
            c = ColorUtil.getColorResourceByName(parent.getContext(), giftCategory.getColor());
        }
        viewHolder.colorTextView.setBackgroundResource(c);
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
        public Button typeNameButtonView;
        public TextView colorTextView;

        public ViewHolder(View view) {
            super(view);
            this.typeNameButtonView = view.findViewById(R.id.giftshopprodselect_typeNameButtonView);
            this.colorTextView = view.findViewById(R.id.giftshopprodselect_colorTextView);
            ScreenUtil.getInstance().scaleFont(typeNameButtonView);
        }
    }

}

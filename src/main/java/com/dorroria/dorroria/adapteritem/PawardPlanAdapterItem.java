/*
 * Binds one row of a parent's award plan list: a fixed award image, the Paward's name, and a
 * status button showing the set value or a not-set label. The enable flag decides whether the
 * button accepts taps. ButtonClickEvent forwards taps on the button to the owning
 * PawardPlanFragment's hookEventListener. Items are configured through chained with... setters,
 * and the static FACTORY builds holders that look up the three views and scale two fonts.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.Paward;
import com.dorroria.dorroria.parent.PawardPlanFragment;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class PawardPlanAdapterItem extends AbstractItem<PawardPlanAdapterItem, PawardPlanAdapterItem.ViewHolder> {
    public Fragment parent;
    public int height;
    public Paward pAward;
    /**
     * This flag controls the status button's enabled state and, for rows with no value yet,
     * whether the button is drawn faded.
     */
    public boolean enable;

    public PawardPlanAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public PawardPlanAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public PawardPlanAdapterItem withEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public PawardPlanAdapterItem withRecord(Paward pAward) {
        this.pAward = pAward;
        return this;
    }

    @Override
    public int getType() {
        return R.id.paward_pawardplan;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.paward_cell_pawardplan;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // The row takes 17 percent of height, truncated by the int cast. For example, 1000 gives
        // 170 and 1234 gives 209.
        holder.itemView.getLayoutParams().height = (int) (height * 0.17);

        holder.itemImageButton.setBackgroundColor(0);            // transparent background
        // Every row shows the same local awardbody image, whatever the record is.
        ImageUtil.imageLocal(parent.getContext(), holder.itemImageButton, R.drawable.awardbody);
        holder.nameTextView.setText(pAward.name);

        // A set value replaces the button text and leaves its alpha untouched. Only the not-set
        // case adjusts alpha: full for enabled rows, half for disabled ones.
        if (pAward.getValue() != null) {
            holder.statusButton.setText(String.valueOf(pAward.getValue()));
        } else {
            holder.statusButton.setText(parent.getString(R.string.not_set));
            if (enable == true) {
                holder.statusButton.setAlpha(1.0f);
            } else {
                holder.statusButton.setAlpha(0.5f);
            }
        }

        // A disabled button does not fire its click listener, so ButtonClickEvent reaches the
        // fragment only for rows bound with enable set to true.
        if (enable == true) {
            holder.statusButton.setEnabled(true);
        } else {
            holder.statusButton.setEnabled(false);
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder used for this item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView nameTextView;
        public Button statusButton;

        public ViewHolder(View view) {
            super(view);

            this.itemImageButton = (ImageButton) view.findViewById(R.id.pawardplan_cell_itemImageButton);
            this.nameTextView = (TextView) view.findViewById(R.id.pawardplan_cell_nameTextView);
            this.statusButton = (Button) view.findViewById(R.id.pawardplan_cell_statusButton);

            ScreenUtil.getInstance().scaleFont(this.nameTextView);
            ScreenUtil.getInstance().scaleFont(this.statusButton);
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
     * This is an inner class, so instances are created from an item. The tapped row's item still
     * arrives through onClick's item argument.
     */
    public class ButtonClickEvent extends ClickEventHook<PawardPlanAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // The unqualified ViewHolder here is this class's nested holder. Holders of other
            // types get null and therefore no listener.
            return viewHolder instanceof ViewHolder ? ((ViewHolder) viewHolder).statusButton : null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<PawardPlanAdapterItem> fastAdapter, PawardPlanAdapterItem item) {
            // The parent must be a PawardPlanFragment, or this cast throws ClassCastException when
            // the button is tapped.
            PawardPlanFragment pawardPlanFragment = ((PawardPlanFragment) item.parent);
            pawardPlanFragment.hookEventListener(v, position, item);
        }
    }
}

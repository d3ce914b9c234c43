/*
 * Renders one profile-detail row: an item image, an amount, an "until" label, and either a date
 * line or a detail button, chosen by the record's type. Items are set up with chained with-calls.
 * bindView then fills the cached views of a ViewHolder made by the shared static factory. The
 * ViewHolder keeps the layout's original label text so each bind can restore it. The
 * ButtonClickEvent hook ties the detail button to the parent fragment, so clicks reach that
 * fragment's hookEventListener.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learner.ProfileDetailFragment;
import com.dorroria.dorroria.models.UserEx;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.List;

public class ProfileDetailAdapterItem extends AbstractItem<ProfileDetailAdapterItem,ProfileDetailAdapterItem.ViewHolder> {

    public Fragment parent;
    public int height;
    /**
     * Record whose amount, image resource id, type, description, calculation and expiry date drive
     * what bindView shows.
     */
    public UserEx userEx;

    public ProfileDetailAdapterItem withParent(Fragment f){
        this.parent = f;
        return this;
    }
    public ProfileDetailAdapterItem withHeight(int h){
        this.height = h;
        return this;
    }

    public ProfileDetailAdapterItem withRecord(UserEx e){
        userEx = e;
        return this;
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.learner_profiledetail;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.learner_cell_profiledetail;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        //call super so the selection is already handled for you
        super.bindView(viewHolder, payloads);
        // The height is forced on every bind, so the row size comes from the item rather than the
        // layout.
        viewHolder.itemView.getLayoutParams().height = height;
        viewHolder.amountTextView.setText(String.valueOf(userEx.getAmount()));
        // Resets the label to the layout's original text first, because a recycled holder may
        // still show a description written by an earlier type-100 bind.
        viewHolder.untilTextView.setText(viewHolder.untilDefaultText);
        // The image comes from a local resource id in the record, resolved through the parent's
        // context, so parent must be set before binding.
        ImageUtil.imageLocal(parent.getContext(),viewHolder.itemImageButton, userEx.getResId());

        // Type 9 gets the detail button and hides the date. Every other type shows the date line
        // and hides the button. Type 100 also replaces the label with desc and the date with
        // calculation, while a type such as 5 shows the expiry date.
        if (userEx.getType() != 9L) {
            viewHolder.dateTextView.setVisibility(View.VISIBLE);
            viewHolder.detailButton.setVisibility(View.INVISIBLE);
            //type 100 shows its description and calculation
            if(userEx.getType() == 100L){
                viewHolder.untilTextView.setText(userEx.desc);
                viewHolder.dateTextView.setVisibility(View.VISIBLE);
                viewHolder.dateTextView.setText(userEx.calculation);
            }
            else {
                // A null expiry date shows the parent's no-expiry string. Otherwise the date is
                // formatted as two-digit day, month and year, separated by dashes.
                String dateString = userEx.getDateUntil()==null?parent.getString(R.string.no_expiry):String.valueOf(DateFormat.format("dd-MM-yy",userEx.getDateUntil()));
                viewHolder.dateTextView.setText(dateString);
            }
        }
        else{
            //type 9 shows the detail button instead of a date
            viewHolder.dateTextView.setVisibility(View.INVISIBLE);
            viewHolder.detailButton.setVisibility(View.VISIBLE);
            ShapeUtil.alphaTouch(viewHolder.detailButton);
        }
    }

    /**
     * Click hook registered with the adapter. onBind returns the detail button for holders of this
     * item's type, and returning null for any other holder leaves it without a listener.
     */
    public class ButtonClickEvent extends ClickEventHook<ProfileDetailAdapterItem> {

        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if(viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).detailButton;
            }
            return null;
        }

        /**
         * Forwards the clicked view, adapter position and item to the parent fragment, whose cast
         * requires the parent to be a ProfileDetailFragment.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<ProfileDetailAdapterItem> fastAdapter, ProfileDetailAdapterItem item) {
            ((ProfileDetailFragment) item.parent).hookEventListener(v,position,item);
        }
    }

    //Factory creating the view holders for this item
    protected static class ItemFactory implements ViewHolderFactory<ProfileDetailAdapterItem.ViewHolder> {
        @Override
        public ProfileDetailAdapterItem.ViewHolder create(View v) {
            return new ProfileDetailAdapterItem.ViewHolder(v);
        }
    }
    private static final com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends ProfileDetailAdapterItem.ViewHolder> FACTORY = new ProfileDetailAdapterItem.ItemFactory();

    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends ProfileDetailAdapterItem.ViewHolder> getFactory(){
        return FACTORY;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView amountTextView;
        public TextView dateTextView;
        public Button detailButton;
        public TextView untilTextView;
        public CharSequence untilDefaultText;
        public ViewHolder(View view) {
            super(view);
            itemImageButton = (ImageButton)view.findViewById(R.id.profiledetail_cell_itemImageButton);
            amountTextView = (TextView)view.findViewById(R.id.profiledetail_cell_amoutTextView);
            dateTextView = (TextView)view.findViewById(R.id.profiledetail_cell_dateTextView);
            detailButton = (Button)view.findViewById(R.id.profiledetail_cell_detailButton);
            untilTextView = (TextView)view.findViewById(R.id.profiledetail_cell_untilTextView);
            // Captured once from the freshly inflated layout, before any bind can overwrite the
            // label, so this is the text that bindView restores.
            untilDefaultText = untilTextView.getText();

            // All four text views are font-scaled once, at holder creation, so rebinding does not
            // scale them again.
            ScreenUtil.getInstance().scaleFont(untilTextView);
            ScreenUtil.getInstance().scaleFont(amountTextView);
            ScreenUtil.getInstance().scaleFont(dateTextView);
            ScreenUtil.getInstance().scaleFont(detailButton);
        }
    }

}

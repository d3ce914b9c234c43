/*
 * Renders one list row that shows a single numeric value, for a FastAdapter-backed RecyclerView.
 * The item is set up through chained with-calls before it goes into an adapter. bindView later
 * reads the stored height, value and parent fragment, and the shared static factory builds the
 * view holder that caches the text view. A null value is shown as the parent's inactive string in
 * red, and any other value as a plus-prefixed number in blue.
 */
package com.dorroria.dorroria.adapteritem;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class PawardValueAdapterItem extends AbstractItem<PawardValueAdapterItem,PawardValueAdapterItem.ViewHolder> {

    /**
     * Used only to look up the inactive string resource during binding, so it must be set before
     * binding whenever value may be null.
     */
    public Fragment parent;
    public int height;
    public Integer value;

    public PawardValueAdapterItem withParent(Fragment f){
        this.parent = f;
        return this;
    }
    public PawardValueAdapterItem withHeight(int h){
        this.height = h;
        return this;
    }

    public PawardValueAdapterItem withRecord(Integer v){
        value = v;
        return this;
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.paward_pawardvalue;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.paward_cell_pawardvalue;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        //call super so the selection is already handled for you
        super.bindView(viewHolder, payloads);
        // The row height comes from the item on each bind, overriding the layout's own height, so
        // a recycled row takes the size of the item now bound to it.
        viewHolder.itemView.getLayoutParams().height = height;
        String valueString;
        if(value == null) {
            valueString = parent.getString(R.string.inactive);
            viewHolder.valueTextView.setTextColor(Color.RED);
        }
        else {
            // The plus sign is prepended to the number, so a value of 5 shows as "+5".
            valueString = "+"+value;
            viewHolder.valueTextView.setTextColor(Color.BLUE);
        }
        viewHolder.valueTextView.setText(valueString);
    }

    //Factory creating the view holders for this item
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
    /**
     * One stateless factory instance is shared by all items of this class.
     */
    private static final com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends PawardValueAdapterItem.ViewHolder> FACTORY = new PawardValueAdapterItem.ItemFactory();

    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends PawardValueAdapterItem.ViewHolder> getFactory(){
        return FACTORY;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView valueTextView;

        public ViewHolder(View view) {
            super(view);
            valueTextView = (TextView)view.findViewById(R.id.pawardvalue_cell_valueTextView);
            // Font scaling runs once, when the holder is created, not on each bind.
            ScreenUtil.getInstance().scaleFont(valueTextView);
        }
    }

}

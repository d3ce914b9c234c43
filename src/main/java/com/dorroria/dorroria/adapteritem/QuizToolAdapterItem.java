/*
 * Binds one row in a list of quiz tool transactions for FastAdapter. An item is given a host
 * Fragment, a row height and a ToolTxn through chained setters. On each bind it looks up the tool
 * by the transaction's tool id, then shows the tool's image and name and the transaction amount.
 * Holders come from a shared factory that finds and font-scales the row's views once.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.QuizTool;
import com.dorroria.dorroria.models.ToolTxn;
import com.dorroria.dorroria.services.QuizToolService;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class QuizToolAdapterItem extends AbstractItem<QuizToolAdapterItem, QuizToolAdapterItem.ViewHolder> {
    /**
     * Supplies the Context for image lookups; it must be set before binding.
     */
    public Fragment parent;
    public int height;
    /**
     * Must be set before binding, because bindView reads its toolId and amount without a null
     * check.
     */
    public ToolTxn toolTxn;

    public QuizToolAdapterItem withParent(Fragment parent){
        this.parent = parent;
        return this;
    }

    public QuizToolAdapterItem withHeight(int height){
        this.height = height;
        return this;
    }

    public QuizToolAdapterItem withRecord(ToolTxn toolTxn){
        this.toolTxn = toolTxn;
        return this;
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.quiz_quiztool;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.quiz_cell_quiztool;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Reapplied on every bind since recycled holders keep the previous item's layout params.
        viewHolder.itemView.getLayoutParams().height = height;

        // A new service is created on each bind. The tool id is unboxed with intValue, so a null
        // toolId throws here.
        QuizToolService toolService = new QuizToolService();
        QuizTool tool = toolService.getTool(toolTxn.toolId.intValue());

        // The tool's image name is resolved to a local drawable id, which is then loaded into the
        // row's image button.
        int drawableID = ImageUtil.getDrawableResId(this.parent.getContext(),tool.image);
        ImageUtil.imageLocal(this.parent.getContext(),viewHolder.itemImageButton,drawableID);

        viewHolder.nameTextView.setText(tool.name);
        viewHolder.amountTextView.setText(String.valueOf(toolTxn.amount));
    }

    //This is our ViewHolder class. Provides a reference to each view in the layout.
    //Used for fast item inflation and bindView
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView nameTextView;
        public TextView amountTextView;

        /**
         * Only the two text views are font-scaled, and this happens once per holder rather than on
         * every bind.
         */
        public ViewHolder(View view) {
            super(view);
            itemImageButton = (ImageButton) view.findViewById(R.id.quiztool_cell_itemImageButton);
            nameTextView = (TextView) view.findViewById(R.id.quiztool_cell_nameTextView);
            amountTextView = (TextView) view.findViewById(R.id.quiztool_cell_amountTextView);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(amountTextView);
        }
    }

    /**
     * A stateless factory shared by all items of this class; each call wraps an inflated row in a
     * new ViewHolder.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    ///return the factory
    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //our factory class which implements ViewHolderFactory and returns our viewHolder class
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
}

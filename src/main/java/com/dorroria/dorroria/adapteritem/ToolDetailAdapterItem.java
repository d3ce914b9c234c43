/*
 * A FastAdapter row that shows a date range for one ToolItem as two text views. bindView sets the
 * row height, then prints the item's creation date and a second date derived from it by
 * TimeUtil.addDays. Both dates use a day-month-year pattern with two-digit parts. The record must
 * be set before binding, because its creation date is read without a check.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.ToolItem;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.TimeUtil;

import java.util.List;

public class ToolDetailAdapterItem extends AbstractItem<ToolDetailAdapterItem, ToolDetailAdapterItem.ViewHolder> {

    /**
     * A single shared factory creates every holder for this row type.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ToolDetailAdapterItem.ItemFactory();

    public ToolItem toolItem;
    public Fragment parent;
    public int height;

    public ToolDetailAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public ToolDetailAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public ToolDetailAdapterItem withRecord(ToolItem toolItem) {
        this.toolItem = toolItem;
        return this;
    }

    public ToolDetailAdapterItem() {
    }

    /**
     * This type id keeps the holders of this row separate from other row kinds in a mixed list.
     */
    @Override
    public int getType() { return R.id.learner_tooldetail; }

    @Override
    public int getLayoutRes() { return R.layout.learner_cell_tooldetail; }

    @Override
    public void bindView(ToolDetailAdapterItem.ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // The full given height is applied to the recycled view's layout params.
        viewHolder.itemView.getLayoutParams().height = height;
        // Both dates come from getCreateDT, so a null creation date would fail here before the
        // second date is built.
        viewHolder.dateFromTextView.setText(DateFormat.format("dd-MM-yy", toolItem.getCreateDT()));
        // The end date is the creation date passed through TimeUtil.addDays with 29, and it uses
        // the same dd-MM-yy pattern so the two columns match.
        viewHolder.dateToTextView.setText(DateFormat.format("dd-MM-yy", TimeUtil.addDays(toolItem.getCreateDT(), 29)));
    }

    @Override
    public ViewHolderFactory<? extends ToolDetailAdapterItem.ViewHolder> getFactory() { return FACTORY; }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dateFromTextView;
        public TextView dateToTextView;

        /**
         * Both date views are looked up and font-scaled once, when the holder is created.
         */
        public ViewHolder(View view) {
            super(view);
            dateFromTextView = (TextView) view.findViewById(R.id.tooldetail_cell_dateFromTextView);
            dateToTextView = (TextView) view.findViewById(R.id.tooldetail_cell_dateToTextView);
            ScreenUtil.getInstance().scaleFont(dateFromTextView);
            ScreenUtil.getInstance().scaleFont(dateToTextView);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<ToolDetailAdapterItem.ViewHolder> {
        public ToolDetailAdapterItem.ViewHolder create(View v) {
            return new ToolDetailAdapterItem.ViewHolder(v);
        }
    }
}

/*
 * Renders one numbered cell in a quiz result report. The cell shows the number passed in through
 * withCount and is coloured by how the question was answered. Items are built with chained
 * with-calls. bindView reads height, width, count and result, and the static factory creates the
 * holder that caches and font-scales the single text view. An answered value of 1 gives a red
 * background and 2 gives a blue one, while other values set no background in bindView.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.STLQuizReportResult;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class QuizSTDReportResultAdapterItem extends AbstractItem<QuizSTDReportResultAdapterItem,QuizSTDReportResultAdapterItem.ViewHolder> {

    public Fragment parent;
    public int height;
    public int width;
    public STLQuizReportResult result;
    /**
     * The number shown in the cell, taken as given from withCount and not derived from the result
     * record.
     */
    public int count;

    public QuizSTDReportResultAdapterItem withParent(Fragment f){
        parent = f;
        return this;
    }
    public QuizSTDReportResultAdapterItem withHeight(int h){
        height = h;
        return this;
    }
    public QuizSTDReportResultAdapterItem withWidth(int w){
        width = w;
        return this;
    }

    public QuizSTDReportResultAdapterItem withCount(int k){
        count = k;
        return this;
    }

    public QuizSTDReportResultAdapterItem withRecord(STLQuizReportResult r){
        result = r;
        return this;
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.quizstlreport_result;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.quizstlreport_cell_result;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        //call super so the selection is already handled for you
        super.bindView(viewHolder, payloads);
        // Both dimensions are forced on each bind, so the cell size comes from the item rather
        // than the layout.
        viewHolder.itemView.getLayoutParams().height = height;
        viewHolder.itemView.getLayoutParams().width = width;
        // The cell text is the count itself, so a count of 4 shows "4".
        viewHolder.resultTextView.setText(String.valueOf(count));

        // The two checks compare against different values and cannot both match, so at most one
        // background colour is applied per bind.
        if(result.getAnswered().intValue() == 1)
        {
            viewHolder.resultTextView.setBackgroundResource(R.color.md_red_400);
        }
        if(result.getAnswered().intValue() == 2)
        {
            viewHolder.resultTextView.setBackgroundResource(R.color.md_blue_300);
        }

    }


    //Factory creating the view holders for this item
    protected static class ItemFactory implements ViewHolderFactory<QuizSTDReportResultAdapterItem.ViewHolder> {
        @Override
        public QuizSTDReportResultAdapterItem.ViewHolder create(View v) {
            return new QuizSTDReportResultAdapterItem.ViewHolder(v);
        }
    }
    private static final com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends QuizSTDReportResultAdapterItem.ViewHolder> FACTORY = new QuizSTDReportResultAdapterItem.ItemFactory();

    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends QuizSTDReportResultAdapterItem.ViewHolder> getFactory(){
        return FACTORY;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView resultTextView;
        public ViewHolder(View view) {
            super(view);
            resultTextView = (TextView)view.findViewById(R.id.quizstlreport_cell_resultTextView);
            // The text view is font-scaled once, when the holder is created, not on each bind.
            ScreenUtil.getInstance().scaleFont(resultTextView);
        }
    }

}

package com.dorroria.dorroria.adapteritem;

import android.support.v7.app.AppCompatActivity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.STLQuizReportResult;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

/**
 * One cell of a quiz result grid. It shows a number and colours it by answer state.
 */
public class QuizSTLReportResultAdapterItem extends AbstractItem<QuizSTLReportResultAdapterItem, QuizSTLReportResultAdapterItem.ViewHolder> {
    public AppCompatActivity parent;
    public int height;
    public int width;
    public STLQuizReportResult result;
    public int count;

    public QuizSTLReportResultAdapterItem withParent(AppCompatActivity parent){
        this.parent = parent;
        return this;
    }

    public QuizSTLReportResultAdapterItem withHeight(int height){
        this.height = height;
        return this;
    }

    public QuizSTLReportResultAdapterItem withWidth(int width){
        this.width = width;
        return this;
    }

    public QuizSTLReportResultAdapterItem withCount(int count){
        this.count = count;
        return this;
    }

    public QuizSTLReportResultAdapterItem withRecord(STLQuizReportResult stlQuizReportResult){
        this.result = stlQuizReportResult;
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

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Both height and width are forced, so the caller decides the cell size for the grid.
        viewHolder.itemView.getLayoutParams().height = height;
        viewHolder.itemView.getLayoutParams().width = width;

        // The number shown is the one passed to withCount, not a value taken from the result.
        viewHolder.resultTextView.setText(String.valueOf(count));
        // result must be set before binding. An answered value of 1 gives red and 2 gives blue.
        // Any other value restores the background the cell had when its holder was created.
        if (result.getAnswered() == 1) viewHolder.resultTextView.setBackgroundResource(R.color.md_red_400);
        else if (result.getAnswered() == 2) viewHolder.resultTextView.setBackgroundResource(R.color.md_blue_300);
        else viewHolder.resultTextView.setBackgroundDrawable(viewHolder.defaultBackground);
    }

    //This is our ViewHolder class. Provides a reference to each view in the layout.
    //Used for fast item inflation and bindView
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView resultTextView;
        public Drawable defaultBackground;

        public ViewHolder(View view) {
            super(view);
            resultTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_resultTextView);
            defaultBackground = resultTextView.getBackground();
            // The font is scaled once when the holder is created, not on every bind.
            ScreenUtil.getInstance().scaleFont(resultTextView);
        }
    }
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

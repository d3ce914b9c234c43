/*
 * Binds one row of a quiz report list for FastAdapter, showing either a score record or an
 * achievement name with its image. Items are configured through chained with* setters. The shared
 * factory builds a ViewHolder that finds and font-scales the row's views once, and bindView fills
 * that holder each time the row appears. bindView sizes the row, then sets which group of text
 * views is visible for the chosen mode. The activity passed to withParent serves as the Context
 * for images and strings.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.models.STLQuizReportScore;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class QuizSTLReportUserScoreAdapterItem extends AbstractItem<QuizSTLReportUserScoreAdapterItem, QuizSTLReportUserScoreAdapterItem.ViewHolder> {
    /**
     * Passed directly as the Context to ImageUtil and used for getString, so it must be set before
     * a score or achievement is bound.
     */
    public AppCompatActivity parent;
    /**
     * Pixel height applied to the row on every bind; it defaults to 0.
     */
    public int height;
    public STLQuizReportScore userScore;
    /**
     * If a score and a plan are both set, the plan's branch runs second and decides the final
     * visibility and row image.
     */
    public AchievePlan achievePlan;

    public QuizSTLReportUserScoreAdapterItem withParent(AppCompatActivity parent){
        this.parent = parent;
        return this;
    }

    public QuizSTLReportUserScoreAdapterItem withHeight(int height){
        this.height = height;
        return this;
    }

    public QuizSTLReportUserScoreAdapterItem withRecord(STLQuizReportScore stlQuizReportScore){
        this.userScore= stlQuizReportScore;
        return this;
    }

    public QuizSTLReportUserScoreAdapterItem withAchievePlan(AchievePlan achievePlan){
        this.achievePlan = achievePlan;
        return this;
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.quizstlreport_userscore;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.quizstlreport_cell_userscore;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Reassigned on each bind because the holder and its layout params may be reused for
        // another item.
        viewHolder.itemView.getLayoutParams().height = height;

        // Score mode sets visibility explicitly each time, since a recycled holder may have shown
        // an achievement; the row image in this mode is always the same local drawable.
        if (userScore != null){
            viewHolder.achieveTextView.setVisibility(View.INVISIBLE);
            viewHolder.typeNameTextView.setVisibility(View.VISIBLE);
            viewHolder.itemNameTextView.setVisibility(View.VISIBLE);
            viewHolder.amountTextView.setVisibility(View.VISIBLE);
            viewHolder.statusTextView.setVisibility(View.VISIBLE);
            ImageUtil.imageLocal(parent, viewHolder.raImageButton, R.drawable.reportbody);
            viewHolder.typeNameTextView.setText(userScore.getTypeName());
            viewHolder.itemNameTextView.setText(userScore.getItemName());
            viewHolder.amountTextView.setText(String.valueOf(userScore.getSumAmount()));
            // A status of 0 shows done; any other value shows cancelled.
            if (userScore.getStatus() == 0) {
                viewHolder.statusTextView.setText(parent.getString(R.string.done));
            }else{
                viewHolder.statusTextView.setText(parent.getString(R.string.cancelled));
            }
        }
        // Achievement mode hides the four score views, shows the name view, and resolves the
        // plan's image name to a drawable id before loading it. With neither a score nor a plan
        // set, only the height changes and the views keep the state from their last bind.
        if (achievePlan != null){
            viewHolder.achieveTextView.setVisibility(View.VISIBLE);
            viewHolder.typeNameTextView.setVisibility(View.INVISIBLE);
            viewHolder.itemNameTextView.setVisibility(View.INVISIBLE);
            viewHolder.amountTextView.setVisibility(View.INVISIBLE);
            viewHolder.statusTextView.setVisibility(View.INVISIBLE);

            int showImage = ImageUtil.getDrawableResId(parent,achievePlan.getImageURL());
            ImageUtil.imageLocal(parent, viewHolder.raImageButton, showImage);
            viewHolder.achieveTextView.setText(achievePlan.getName());
        }

    }

    //This is our ViewHolder class. Provides a reference to each view in the layout.
    //Used for fast item inflation and bindView
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton raImageButton;
        public TextView typeNameTextView;
        public TextView itemNameTextView;
        public TextView amountTextView;
        public TextView statusTextView;
        public TextView achieveTextView;

        /**
         * Views are looked up and font-scaled once per holder rather than on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            raImageButton = (ImageButton) view.findViewById(R.id.quizstlreport_cell_raImageButton);
            typeNameTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_typeNameTextView);
            itemNameTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_itemNameTextView);
            amountTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_amountTextView);
            statusTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_statusTextView);
            achieveTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_achieveTextView);
            ScreenUtil.getInstance().scaleFont(typeNameTextView);
            ScreenUtil.getInstance().scaleFont(itemNameTextView);
            ScreenUtil.getInstance().scaleFont(amountTextView);
            ScreenUtil.getInstance().scaleFont(statusTextView);
            ScreenUtil.getInstance().scaleFont(achieveTextView);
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

/*
 * Binds one row of a quiz report list for FastAdapter, showing either a score record or an
 * achievement. Callers build an item through the chained with* setters. The adapter then inflates
 * the row layout, gets a ViewHolder from the shared factory that looks up and font-scales the
 * row's views once, and calls bindView each time the row is shown. bindView sizes the row to the
 * given height, fills either the score views or the achievement views, and switches which group is
 * visible. The Fragment passed to withParent supplies the Context for images and strings, so it
 * must be set before a score or achievement is bound.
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
import com.dorroria.dorroria.models.AchievePlan;
import com.dorroria.dorroria.models.STLQuizReportScore;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class QuizSTDReportUserScoreAdapterItem extends AbstractItem<QuizSTDReportUserScoreAdapterItem, QuizSTDReportUserScoreAdapterItem.ViewHolder> {
    /**
     * Used for its Context and string resources in bindView; binding a score or achievement while
     * this is null throws a NullPointerException.
     */
    public Fragment parent;
    /**
     * Row height in pixels, written into the row's layout params on every bind; it stays 0 if
     * withHeight is never called, which gives a zero-height row.
     */
    public int height;
    public STLQuizReportScore userScore;
    /**
     * When both a score and a plan are set, the plan's branch runs second, so its visibility
     * settings and row image are what remain.
     */
    public AchievePlan achievePlan;

    /**
     * Each with* setter stores its argument and returns this, so an item can be configured in one
     * chained expression.
     */
    public QuizSTDReportUserScoreAdapterItem withParent(Fragment parent){
        this.parent = parent;
        return this;
    }

    public QuizSTDReportUserScoreAdapterItem withHeight(int height){
        this.height = height;
        return this;
    }

    public QuizSTDReportUserScoreAdapterItem withRecord(STLQuizReportScore stlQuizReportScore){
        this.userScore= stlQuizReportScore;
        return this;
    }

    public QuizSTDReportUserScoreAdapterItem withAchievePlan(AchievePlan achievePlan){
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

        // Recycled holders keep the previous item's layout params, so the height is reassigned on
        // every bind rather than once.
        viewHolder.itemView.getLayoutParams().height = height;

        // Score mode hides the three achievement views and shows the four score views; visibility
        // is set explicitly because a recycled holder may last have shown an achievement.
        if (userScore != null){
            viewHolder.achieveTextView.setVisibility(View.INVISIBLE);
            viewHolder.achieveScoreImageButton.setVisibility(View.INVISIBLE);
            viewHolder.achieveScoreTextView.setVisibility(View.INVISIBLE);
            viewHolder.typeNameTextView.setVisibility(View.VISIBLE);
            viewHolder.itemNameTextView.setVisibility(View.VISIBLE);
            viewHolder.amountTextView.setVisibility(View.VISIBLE);
            viewHolder.statusTextView.setVisibility(View.VISIBLE);
            // An rType of 0 selects one local drawable for the row image, and any other value
            // selects the other.
            if (userScore.getrType() == 0) {
                ImageUtil.imageLocal(parent.getContext(), viewHolder.raImageButton, R.drawable.reportbody);
            }else{
                ImageUtil.imageLocal(parent.getContext(), viewHolder.raImageButton, R.drawable.p6);
            }
            viewHolder.typeNameTextView.setText(userScore.getTypeName());

            // For an rItem of 0 the name gets an average and a count appended: a sum of 250 over 3
            // records gives "name@83x3", because the cast to int truncates. A count of 0 skips the
            // division and gives "name@0x0". Any other rItem shows the bare name.
            String text = userScore.getItemName();
            if (userScore.getrItem() == 0){
                if (userScore.getCount() == 0){
                    text = text + "@0";
                }else {
                    text = text + "@" + String.valueOf((int) (userScore.getSumAmount() / userScore.getCount()));
                }
                text = text + "x" + userScore.getCount();
            }

            viewHolder.itemNameTextView.setText(text);
            viewHolder.amountTextView.setText(String.valueOf(userScore.getSumAmount()));

            // Only a status of 0 reads as done; every other value shows the cancelled string.
            if (userScore.getStatus() == 0) {
                viewHolder.statusTextView.setText(parent.getString(R.string.done));
            }else{
                viewHolder.statusTextView.setText(parent.getString(R.string.cancelled));
            }
        }
        // Achievement mode reverses the visibility switch and resolves the plan's image name to a
        // local drawable id for the row image. The reward is prefixed with a plus sign, so a
        // reward of 5 shows "+5". With neither a score nor a plan set, only the height changes.
        if (achievePlan != null){
            viewHolder.achieveTextView.setVisibility(View.VISIBLE);
            viewHolder.achieveScoreImageButton.setVisibility(View.VISIBLE);
            viewHolder.achieveScoreTextView.setVisibility(View.VISIBLE);
            viewHolder.typeNameTextView.setVisibility(View.INVISIBLE);
            viewHolder.itemNameTextView.setVisibility(View.INVISIBLE);
            viewHolder.amountTextView.setVisibility(View.INVISIBLE);
            viewHolder.statusTextView.setVisibility(View.INVISIBLE);

            int showImage = ImageUtil.getDrawableResId(parent.getContext(),achievePlan.getImageURL());
            ImageUtil.imageLocal(parent.getContext(), viewHolder.raImageButton, showImage);
            viewHolder.achieveTextView.setText(achievePlan.getName());
            ImageUtil.imageLocal(parent.getContext(), viewHolder.achieveScoreImageButton, R.drawable.goldpoint);
            viewHolder.achieveScoreTextView.setText("+"+achievePlan.getReward());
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
        public ImageButton achieveScoreImageButton;
        public TextView achieveScoreTextView;

        /**
         * Each view is looked up once when the holder is created, and the text views' fonts are
         * scaled here, so rebinding a recycled holder does not scale them again; the image buttons
         * are not scaled.
         */
        public ViewHolder(View view) {
            super(view);
            raImageButton = (ImageButton) view.findViewById(R.id.quizstlreport_cell_raImageButton);
            typeNameTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_typeNameTextView);
            itemNameTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_itemNameTextView);
            amountTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_amountTextView);
            statusTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_statusTextView);
            achieveTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_achieveTextView);

            achieveScoreImageButton = (ImageButton) view.findViewById(R.id.quizstlreport_cell_achieveScoreImageButton);
            achieveScoreTextView = (TextView) view.findViewById(R.id.quizstlreport_cell_achieveScoreTextView);

            ScreenUtil.getInstance().scaleFont(typeNameTextView);
            ScreenUtil.getInstance().scaleFont(itemNameTextView);
            ScreenUtil.getInstance().scaleFont(amountTextView);
            ScreenUtil.getInstance().scaleFont(statusTextView);
            ScreenUtil.getInstance().scaleFont(achieveTextView);
            ScreenUtil.getInstance().scaleFont(achieveScoreTextView);
        }
    }
    /**
     * One stateless factory is shared by all items of this class; each call wraps an inflated row
     * in a new ViewHolder.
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

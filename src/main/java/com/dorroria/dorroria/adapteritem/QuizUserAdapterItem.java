/*
 * Binds one row of a quiz participant list for FastAdapter, showing a row number, a score and,
 * when one was used, a tool icon. Items are configured through chained setters with the host
 * Fragment, row height, number and a QuizAnswerUpdate record, and bindView reads the record each
 * time the row is shown. Tool images are found through QuizToolService by tool type and resolved
 * to local drawables. Holders come from a shared factory that looks up and font-scales the views
 * once.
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
import com.dorroria.dorroria.models.QuizAnswerUpdate;
import com.dorroria.dorroria.models.QuizTool;
import com.dorroria.dorroria.services.QuizToolService;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class QuizUserAdapterItem extends AbstractItem<QuizUserAdapterItem, QuizUserAdapterItem.ViewHolder> {
    /**
     * Source of the Context for tool images; it is only read when the record has a tool type above
     * 0.
     */
    public Fragment parent;
    public int height;
    /**
     * Shown as given in the number column; the item does not compute it.
     */
    public int num;
    /**
     * Must be set before binding, because its score and tool type are read without a null check.
     */
    public QuizAnswerUpdate quizAnswerUpdate;

    public QuizUserAdapterItem withParent(Fragment parent){
        this.parent = parent;
        return this;
    }

    public QuizUserAdapterItem withHeight(int height){
        this.height = height;
        return this;
    }

    public QuizUserAdapterItem withNum(int num){
        this.num = num;
        return this;
    }

    public QuizUserAdapterItem withRecord(QuizAnswerUpdate quizAnswerUpdate){
        this.quizAnswerUpdate = quizAnswerUpdate;
        return this;
    }

    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.quiz_quizuser;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.quiz_cell_quizuser;
    }

    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Reassigned on each bind because a recycled holder keeps the layout params of the item it
        // last showed.
        viewHolder.itemView.getLayoutParams().height = height;

        viewHolder.numTextView.setText(String.valueOf(this.num));
        viewHolder.scoreTextView.setText(String.valueOf(this.quizAnswerUpdate.getScore()));
        // A tool type above 0 is looked up and shown as an image. A value of 0 or below clears the
        // image, because a recycled holder would otherwise keep the previous row's tool icon.
        if (this.quizAnswerUpdate.getToolType() > 0) {
            QuizTool quizTool = (new QuizToolService()).getTool(this.quizAnswerUpdate.getToolType());
            int drawableId = ImageUtil.getDrawableResId(this.parent.getContext(), quizTool.image);
            ImageUtil.imageLocal(this.parent.getContext(), viewHolder.toolImageButton, drawableId);
        }else{
            viewHolder.toolImageButton.setImageDrawable(null);
        }
    }

    //This is our ViewHolder class. Provides a reference to each view in the layout.
    //Used for fast item inflation and bindView
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numTextView;
        public TextView scoreTextView;
        public ImageButton toolImageButton;

        /**
         * Views are found once per holder, and only the two text views are font-scaled; the tool
         * image button is not.
         */
        public ViewHolder(View view) {
            super(view);
            numTextView = (TextView) view.findViewById(R.id.quizuser_cell_numTextView);
            scoreTextView = (TextView) view.findViewById(R.id.quizuser_cell_scoreTextView);
            toolImageButton = (ImageButton) view.findViewById(R.id.quizuser_cell_toolImageButton);
            ScreenUtil.getInstance().scaleFont(numTextView);
            ScreenUtil.getInstance().scaleFont(scoreTextView);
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

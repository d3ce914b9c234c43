/*
 * Shows one quiz answer choice as a sized button in a FastAdapter list and sends its taps to the
 * quiz screen that hosts it. The caller sets size, label and the checked and disabled flags
 * through chained with* setters. bindView applies them: a checked button gets a blue, rounded
 * background, and an unchecked one a transparent background. ButtonClickEvent, once registered
 * with the adapter, attaches to each holder's answer button and passes clicks to the parent's
 * ansButtonManager, so parent must be a QuizFragment, set before any tap and before a checked item
 * is bound.
 */
package com.dorroria.dorroria.adapteritem;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.List;

public class AnsButtonAdapterItem extends AbstractItem<AnsButtonAdapterItem, AnsButtonAdapterItem.ViewHolder> {

    public Fragment parent;
    public Quiz quiz;
    public String name;
    public int height;
    public int width;
    /**
     * Both flags start false, so an item built without withChecked or withDisable shows an enabled
     * button with no highlight.
     */
    public boolean disable = false;
    public boolean checked = false;


    public AnsButtonAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public AnsButtonAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public AnsButtonAdapterItem withWidth(int width) {
        this.width = width;
        return this;
    }

    public AnsButtonAdapterItem withName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field; passing null throws a
     * NullPointerException.
     */
    public AnsButtonAdapterItem withChecked(Boolean checked) {
        this.checked = checked;
        return this;
    }

    public AnsButtonAdapterItem withDisable(Boolean disable) {
        this.disable = disable;
        return this;
    }

    public AnsButtonAdapterItem withRecord(Quiz quiz) {
        this.quiz = quiz;
        return this;
    }


    @Override
    public int getType() {
        return R.id.quiz_ansbutton;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.quiz_cell_ansbutton;
    }


    /**
     * This is an inner, non-static class, so creating one needs an enclosing AnsButtonAdapterItem;
     * onClick still acts on the clicked item passed in, not on that enclosing instance.
     */
    public class ButtonClickEvent extends ClickEventHook<AnsButtonAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Returning null for any other holder type means the hook has no view to attach to in
            // those rows.
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder) viewHolder).answerButton;
            }
            return null;
        }

        /**
         * Casts the clicked item's parent to QuizFragment and gives the view, adapter position and
         * item to its ansButtonManager, which decides what the tap does.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<AnsButtonAdapterItem> fastAdapter, AnsButtonAdapterItem item) {
            ((QuizFragment) item.parent).ansButtonManager.hookEventListener(v, position, item);
        }
    }


    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);


        // Width and height are both set on every bind, so a recycled row never keeps another
        // answer's size.
        viewHolder.itemView.getLayoutParams().height = height;
        viewHolder.itemView.getLayoutParams().width = width;

        viewHolder.answerButton.setText(name);

        // Both branches set a background, so a recycled button that was highlighted is cleared
        // when this answer is not checked; the blue colour is read from the parent fragment's
        // resources.
        if (checked) {
            viewHolder.answerButton.setBackgroundColor(parent.getResources().getColor(R.color.md_blue_300));
            ShapeUtil.roundViewDirect(viewHolder.answerButton);
        } else {
            viewHolder.answerButton.setBackgroundColor(Color.TRANSPARENT);
        }


        // Both branches call setEnabled, so a recycled disabled button is enabled again when this
        // item is not disabled.
        if (disable) {
            viewHolder.answerButton.setEnabled(false);
        } else {
            viewHolder.answerButton.setEnabled(true);
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder holds the answer button of the cell
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public Button answerButton;

        public ViewHolder(View view) {
            super(view);
            answerButton = (Button) view.findViewById(R.id.ansbutton_answerButton);
            ScreenUtil.getInstance().scaleFont(answerButton);
        }
    }

    //the static class for our factory
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //shared factory instance
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
}

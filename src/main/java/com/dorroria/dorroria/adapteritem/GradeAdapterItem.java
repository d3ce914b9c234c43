/*
 * Renders one selectable grade row in a grade-picking list. bindView shows the display name,
 * colours it red when the row's grade code equals the signed-in user's profile grade and grey
 * otherwise, and picks a rounded background drawable for the side label according to the grade
 * code. The caller configures the item through chained with... setters. The static FACTORY makes
 * holders that look up both TextViews and scale the grade label's font.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.UserSpace;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

/**
 * grade is the code compared with the profile and switched on, while gradeName is the text
 * actually shown. Both must be set, along with parent and height, before binding.
 */
public class GradeAdapterItem extends AbstractItem<GradeAdapterItem, GradeAdapterItem.ViewHolder> {
    public Fragment parent;
    public int height;
    public String grade;
    public String gradeName;

    public GradeAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public GradeAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public GradeAdapterItem withGrade(String grade) {
        this.grade = grade;
        return this;
    }

    public GradeAdapterItem withGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    @Override
    public int getType() {
        return R.id.gradepick_gradepick;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.gradepick_cell_gradepick;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);

        // This is an exact pixel height, so an item left at the default 0 collapses to nothing.
        holder.itemView.getLayoutParams().height = height;
        holder.gradeTextView.setText(gradeName);
        // equals is called on the item's own code, so a null grade throws here, while a null grade
        // on the profile simply compares unequal.
        if (grade.equals(UserSpace.getUserProfile().grade)) {
            holder.gradeTextView.setTextColor(parent.getResources().getColor(R.color.md_red_400));
        } else {
            holder.gradeTextView.setTextColor(parent.getResources().getColor(R.color.md_grey_600));
        }
        // A String switch matches by equals. Ten codes get their own drawable: P4 to P6, S1 to S6,
        // and X. Any other code leaves itemTextView's background as the layout or an earlier
        // binding set it.
        switch (grade) {
            case "P4":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapep4);
                break;
            case "P5":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapep5);
                break;
            case "P6":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapep6);
                break;
            case "S1":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapes1);
                break;
            case "S2":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapes2);
                break;
            case "S3":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapes3);
                break;
            case "S4":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapes4);
                break;
            case "S5":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapes5);
                break;
            case "S6":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapes6);
                break;
            case "X":
                holder.itemTextView.setBackgroundResource(R.drawable.roundshapex);
                break;
        }
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //The viewHolder used for this item
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView gradeTextView;
        public TextView itemTextView;

        public ViewHolder(View view) {
            super(view);

            this.gradeTextView = (TextView) view.findViewById(R.id.gradepick_cell_gradeTextView);
            this.itemTextView = (TextView) view.findViewById(R.id.gradepick_cell_itemTextView);

            // Only the grade label's font is scaled; itemTextView keeps the size from its layout.
            ScreenUtil.getInstance().scaleFont(this.gradeTextView);
        }
    }

    //The factory used for this item. Factory will create the viewHolder when needed.
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //Shared factory instance
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();
}

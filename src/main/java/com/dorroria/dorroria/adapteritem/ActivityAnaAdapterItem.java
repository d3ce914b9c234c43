/*
 * Describes one row of a FastAdapter list of activity history records. The with methods set the
 * owning fragment, row height, a row number and the ActivityHistory, and bindView writes them into
 * the holder's views. The ButtonClickEvent hook wires the report button and forwards clicks to
 * ActivityAnaFragment.hookEventListener with the tapped position and item. bindView reads
 * parent.getContext() to pick the coin icon, so parent must be set before the row is bound, and
 * the click hook requires parent to be an ActivityAnaFragment.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learner.ActivityAnaFragment;
import com.dorroria.dorroria.models.ActivityHistory;
import com.dorroria.dorroria.utils.CoinType;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.List;

public class ActivityAnaAdapterItem extends AbstractItem<ActivityAnaAdapterItem, ActivityAnaAdapterItem.ViewHolder> {

    //===== CONSTANTS ============================================================================
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    //===== VARIABLES ============================================================================
    public Fragment parent;
    /**
     * Row height in pixels applied on each bind.
     */
    public int height;
    /**
     * Number shown in the first column; the caller sets it, and it is not derived from the adapter
     * position.
     */
    public int num;
    public ActivityHistory activityHistory;

    //===== PUBLIC METHODS =======================================================================
    public ActivityAnaAdapterItem withParent(Fragment parent) {
        this.parent = parent;

        return this;
    }

    public ActivityAnaAdapterItem withHeight(int height) {
        this.height = height;

        return this;
    }

    public ActivityAnaAdapterItem withNum(int num) {
        this.num = num;

        return this;
    }

    public ActivityAnaAdapterItem withRecord(ActivityHistory activityHistory) {
        this.activityHistory = activityHistory;

        return this;
    }

    @Override
    public int getType() {
        // The same type id and layout that AdminActivityAdapterItem returns.
        return R.id.learner_activityana;
    }

    //===== PUBLIC METHODS FROM SUPER CLASS ======================================================
    @Override
    public int getLayoutRes() {
        return R.layout.learner_cell_activityana;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // Reset on every bind so recycled views do not keep a previous item's height.
        viewHolder.itemView.getLayoutParams().height = height;

        viewHolder.numTextView.setText(String.valueOf(this.num));

        // Only CoinType.GOLD gets the gold coin; any other value, including null, falls to the
        // silver icon.
        if (this.activityHistory.getCoinType() == CoinType.GOLD) {
            ImageUtil.imageLocal(parent.getContext(), viewHolder.coinImageButton, R.drawable.goldcoin);
        } else {
            ImageUtil.imageLocal(parent.getContext(), viewHolder.coinImageButton, R.drawable.silvercoin);
        }

        viewHolder.aidTextView.setText(String.valueOf(this.activityHistory.getaId()));
        viewHolder.scoreTextView.setText(String.valueOf(this.activityHistory.getScore()));

        // Shows correct quizzes over total quizzes, so 7 correct of 10 reads "7/10".
        String countText = String.format("%d/%d", this.activityHistory.getCorrectQuiz(), this.activityHistory.getNumQuiz());

        viewHolder.countTextView.setText(countText);

        viewHolder.nameTextView.setText(this.activityHistory.getaName());

        // The pattern gives day, month and two-digit year with a 12-hour time and AM/PM marker;
        // both ends of the activity use it and are joined as "start - end".
        String timeB = String.valueOf(DateFormat.format("dd-MM-yy hh:mm:ss a", this.activityHistory.getCreateDT()));
        String timeE = String.valueOf(DateFormat.format("dd-MM-yy hh:mm:ss a", this.activityHistory.getLastDT()));
        String timeText = String.format("%s - %s", timeB, timeE);

        viewHolder.timeTextView.setText(timeText);

        // Runs on every bind, so whatever alphaTouch sets on the button is applied again for
        // recycled holders.
        ShapeUtil.alphaTouch(viewHolder.reportButton);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    //===== INNER CLASSES ========================================================================
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numTextView;
        public Button reportButton;
        public ImageButton coinImageButton;
        public TextView aidTextView;
        public TextView scoreTextView;
        public TextView countTextView;
        public TextView nameTextView;
        public TextView timeTextView;

        /**
         * Children are found once per holder, and the text sizes of the seven text views are
         * scaled here once rather than on each bind.
         */
        public ViewHolder(View view) {
            super(view);

            this.numTextView = (TextView) view.findViewById(R.id.activityana_cell_numTextView);
            this.reportButton = (Button) view.findViewById(R.id.activityana_cell_reportButton);
            this.coinImageButton = (ImageButton) view.findViewById(R.id.activityana_cell_coinImageButton);
            this.aidTextView = (TextView) view.findViewById(R.id.activityana_cell_aidTextView);
            this.scoreTextView = (TextView) view.findViewById(R.id.activityana_cell_scoreTextView);
            this.countTextView = (TextView) view.findViewById(R.id.activityana_cell_countTextView);
            this.nameTextView = (TextView) view.findViewById(R.id.activityana_cell_nameTextView);
            this.timeTextView = (TextView) view.findViewById(R.id.activityana_cell_timeTextView);

            ScreenUtil.getInstance().scaleFont(this.numTextView);
            ScreenUtil.getInstance().scaleFont(this.reportButton);
            ScreenUtil.getInstance().scaleFont(this.aidTextView);
            ScreenUtil.getInstance().scaleFont(this.scoreTextView);
            ScreenUtil.getInstance().scaleFont(this.countTextView);
            ScreenUtil.getInstance().scaleFont(this.nameTextView);
            ScreenUtil.getInstance().scaleFont(this.timeTextView);
        }
    }

    /**
     * VIEW HOLDER FACTORY
     */
    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        @Override
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    //===== INTERFACE AND ABSTRACT CALLBACKS =====================================================
    public class ButtonClickEvent extends ClickEventHook<ActivityAnaAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Holders of any other type yield null, so no listener is attached to them.
            if (viewHolder instanceof ViewHolder) {
                return ((ViewHolder)viewHolder).reportButton;
            }

            return null;
        }

        /**
         * Casts the item's parent to ActivityAnaFragment; a null parent or one of another type
         * makes this throw.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<ActivityAnaAdapterItem> fastAdapter, ActivityAnaAdapterItem item) {
            ((ActivityAnaFragment)item.parent).hookEventListener(v, position, item);
        }
    }
}

/*
 * A FastAdapter row that displays one TeamChallengeDisplay entry as an avatar, a user name and a
 * notice line. The owner sets the parent fragment, height and record through the chained with*
 * setters. FastAdapter then creates a holder through the shared static factory, which looks up the
 * views and scales their fonts once, and calls bindView to fill them. The parent and record must
 * be set before binding, because both are dereferenced without checks. No click hook is defined
 * for this row.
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
import com.dorroria.dorroria.models.TeamChallengeDisplay;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class TeamChallengeAdapterItem extends AbstractItem<TeamChallengeAdapterItem, TeamChallengeAdapterItem.ViewHolder> {

    /**
     * The factory is shared across items, since holder creation uses only the view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new TeamChallengeAdapterItem.ItemFactory();

    public TeamChallengeDisplay teamChallengeDisplay;
    public Fragment parent;
    public int height;

    public TeamChallengeAdapterItem withParent(Fragment parent) {
        this.parent = parent;
        return this;
    }

    public TeamChallengeAdapterItem withHeight(int height) {
        this.height = height;
        return this;
    }

    public TeamChallengeAdapterItem withRecord(TeamChallengeDisplay teamChallengeDisplay) {
        this.teamChallengeDisplay = teamChallengeDisplay;
        return this;
    }

    public TeamChallengeAdapterItem() {
    }

    @Override
    public int getType() { return R.id.teamchalllenge_teamchallenge; }

    @Override
    public int getLayoutRes() { return R.layout.teamchallenge_cell_teamchallenge; }

    @Override
    public void bindView(final ViewHolder viewHolder, List<Object> payloads) {
        super.bindView(viewHolder, payloads);

        // The full given height is used here, not the 17% share used by the referral rows.
        viewHolder.itemView.getLayoutParams().height = height;

        // The avatar path is the common image path plus the user's image name. Both drawable
        // arguments here are the single-profile image, whereas the referral rows pair it with a
        // square background.
        ImageUtil.imageLoad(
                parent.getContext(),
                viewHolder.userImageButton,
                CommonUtil.getImagePath() + teamChallengeDisplay.getUserImage(),
                true,
                R.drawable.singleprofile,
                R.drawable.singleprofile
        );
        viewHolder.nameTextView.setText(teamChallengeDisplay.getUserName());
        // The notice text is replaced on every bind, so a reused holder never keeps an earlier
        // user's notice.
        viewHolder.noticeTextView.setText(teamChallengeDisplay.getUserNotice());
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton userImageButton;
        public TextView nameTextView;
        public TextView noticeTextView;

        /**
         * The two text views are found and font-scaled once per holder, not per bind.
         */
        public ViewHolder(View view) {
            super(view);
            userImageButton = (ImageButton) view.findViewById(R.id.teamchallenge_cell_userImageButton);
            nameTextView = (TextView) view.findViewById(R.id.teamchallenge_cell_nameTextView);
            noticeTextView = (TextView) view.findViewById(R.id.teamchallenge_cell_noticeTextView);
            ScreenUtil.getInstance().scaleFont(nameTextView);
            ScreenUtil.getInstance().scaleFont(noticeTextView);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }
}

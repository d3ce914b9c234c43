/*
 * Renders one quiz participant tile: the user's name and remote profile image, plus a score record
 * with score, elapsed time, count, tool count and rank. Items are filled by chained with-calls
 * that set the parent, size, user and record. bindView reads user, update and parent directly, so
 * all three must be set before the item is bound. The imageButtonClickEvent hook attaches to the
 * tile's profile image button and passes each tap to the profileManager of the parent, which must
 * be a QuizFragment. One static factory creates the holders for all items.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.VFRobi.AnimateViewRobi;
import com.dorroria.dorroria.learncircle.quiz.QuizFragment;
import com.dorroria.dorroria.models.ProfileButtonInfo;
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.utils.ColorUtil;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.TimeUtil;
import com.dorroria.dorroria.widget.ProfileButton;

import java.util.List;

public class QuizProfileAdapterItem extends AbstractItem<QuizProfileAdapterItem,QuizProfileAdapterItem.ViewHolder> {
    public Fragment parent = null;
    public int height;
    public int width;
    public User user = null;
    /**
     * Set through withRecord, and supplies the score, time, count, tool count and rank shown by
     * bindView.
     */
    public ProfileButtonInfo update = null;

    public class imageButtonClickEvent extends ClickEventHook<QuizProfileAdapterItem> {

        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            if(viewHolder instanceof ViewHolder) {
                // The hook targets the image button inside the ProfileButton, not the whole row,
                // so taps elsewhere on the tile are not routed here. Holders of other types return
                // null and get no listener.
                return ((ViewHolder) viewHolder).profileButton.userImageButton;
            }
            return null;
        }

        @Override
        public void onClick(View v, int position, FastAdapter<QuizProfileAdapterItem> fastAdapter, QuizProfileAdapterItem item) {
            ((QuizFragment)item.parent).profileManager.hookEventListener(v,position,item);
        }
    }

    /**
     * Stores the fragment used for image-loading contexts and for routing clicks in
     * imageButtonClickEvent.
     */
    public QuizProfileAdapterItem withParent(Fragment f){

        parent = f;
        return this;
    }
    public QuizProfileAdapterItem withHeight(int h){
        height = h;
        return this;
    }

    public QuizProfileAdapterItem withWidth(int w){
        width = w;
        return this;
    }

    public QuizProfileAdapterItem withUser(User u){
        user = u;
        return this;
    }

    public QuizProfileAdapterItem withRecord(ProfileButtonInfo info){
        update = info;
        return this;
    }
    //The unique ID for this type of item
    @Override
    public int getType() {
        return R.id.quiz_ringprofilebutton;
    }

    //The layout to be used for this type of item
    @Override
    public int getLayoutRes() {
        return R.layout.quiz_cell_profilebutton;
    }

    //The logic to bind your data to the view
    @Override
    public void bindView(ViewHolder viewHolder, List<Object> payloads) {
        //call super so the selection is already handled for you
        super.bindView(viewHolder, payloads);
        // Both dimensions are forced on each bind, so the tile size comes from the item rather
        // than the layout.
        viewHolder.itemView.getLayoutParams().height = height;
        viewHolder.itemView.getLayoutParams().width = width;
        ProfileButton profileButton = viewHolder.profileButton;

        //user
        profileButton.nameTextView.setText(user.getName());
        // The remote image path is the common image path joined directly to the user's image URL.
        // The two drawable ids are passed along to the loader with it.
        ImageUtil.imageLoad(parent.getContext(),profileButton.userImageButton, CommonUtil.getImagePath() + user.getImageURL(),true, R.drawable.vfbgsquare, R.drawable.singleprofile);

        //score record
        profileButton.scoreTextView.setText(String.valueOf(update.getScore()));
        // A time of zero is written as "00:00" directly. Any other value is formatted by
        // TimeUtil.longToMinSec.
        if(update.getTime() == 0)
            profileButton.timeTextView.setText("00:00");
        else
            profileButton.timeTextView.setText(TimeUtil.longToMinSec(update.getTime()));
        profileButton.countTextView.setText(String.valueOf(update.getCount()));
        // The tool count gets an "x" prefix, so 3 tools shows as "x3".
        profileButton.toolTextView.setText("x"+String.valueOf(update.getTools()));
        //tool & rank
        ImageUtil.imageLocal(parent.getContext(),profileButton.toolImageButton,R.drawable.support104);

        // Rank 0 counts as unranked and clears the label. Rank 1 also starts the first-place
        // animation on the label. For example, rank 2 shows "2" without animation, and rank 0
        // shows nothing.
        if(update.getRank() != 0) {
            profileButton.rankTextView.setText(String.valueOf(update.getRank()));
            if (update.getRank() == 1) {
                AnimateViewRobi animator = new AnimateViewRobi();
                animator.aniRankFirstPlay(profileButton.rankTextView);
            }
        }
        else{
            profileButton.rankTextView.setText("");
        }
        // The background colour is set for every rank, including 0, so a recycled tile does not
        // keep an earlier rank's colour.
        profileButton.rankTextView.setBackgroundColor(ColorUtil.getRankColor(update.getRank()));


    }

    //Factory creating the view holders for this item
    protected static class ItemFactory implements ViewHolderFactory<QuizProfileAdapterItem.ViewHolder> {
        @Override
        public QuizProfileAdapterItem.ViewHolder create(View v) {
            return new QuizProfileAdapterItem.ViewHolder(v);
        }
    }
    private static final com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends QuizProfileAdapterItem.ViewHolder> FACTORY = new QuizProfileAdapterItem.ItemFactory();

    @Override
    public com.mikepenz.fastadapter.utils.ViewHolderFactory<? extends QuizProfileAdapterItem.ViewHolder> getFactory(){
        return FACTORY;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ProfileButton profileButton;
        public ViewHolder(View view) {
            super(view);
            // The holder caches only the ProfileButton, and bindView reaches its inner views
            // through that button's fields.
            profileButton = (ProfileButton) view.findViewById(R.id.quizprofilebutton_userProfileButton);
        }
    }

}

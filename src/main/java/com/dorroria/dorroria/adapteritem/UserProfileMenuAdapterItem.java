/*
 * Describes one row of a learner profile menu in a FastAdapter list. Callers fill the public
 * fields through the chained with-methods, the adapter builds a ViewHolder through the shared
 * factory, and bindView draws the icon, label and arrow into it. The Fragment set by withParent
 * supplies the Context and the string lookup during binding. The nested click hook sends taps on
 * the icon button back to that fragment, which must be a LearnerProfileFragment or the cast fails.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.learner.LearnerProfileFragment;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class UserProfileMenuAdapterItem extends AbstractItem<UserProfileMenuAdapterItem, UserProfileMenuAdapterItem.ViewHolder> {
    /**
     * One factory instance is shared by every item, since building a holder needs only the
     * inflated view.
     */
    private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

    /**
     * A string resource id, not text; bindView resolves it through the parent fragment.
     */
    public int menuName;
    public int menuImageResId;
    public int arrowImageResId;
    public int height;
    public String code;
    /**
     * Must be set before the row is bound, because bindView dereferences it for the Context and
     * the string lookup.
     */
    public Fragment parent;

    public UserProfileMenuAdapterItem() {

    }

    /**
     * Each with-method stores its argument and returns this, so a row can be built in one chained
     * expression.
     */
    public UserProfileMenuAdapterItem withParent(Fragment parent) { this.parent = parent; return this; }
    public UserProfileMenuAdapterItem withHeight(int height) { this.height = height; return this; }
    public UserProfileMenuAdapterItem withMenuName(int menuName) { this.menuName = menuName; return this; }
    public UserProfileMenuAdapterItem withMenuImageResId(int menuImageResId) { this.menuImageResId = menuImageResId; return this; }
    public UserProfileMenuAdapterItem withArrowImageResId(int arrowImageResId) { this.arrowImageResId = arrowImageResId; return this; }
    public UserProfileMenuAdapterItem withCode(String code) { this.code = code; return this; }

    @Override
    public int getType() {
        // This type id lets FastAdapter tell these rows apart from other item types and reuse
        // their holders only for the same type.
        return R.id.user_profile_menu;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.learner_menucell_learnerprofile;
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        // Base binding runs first. The row is then sized to 17% of the given height, so 1000 px
        // gives 170 px with the int cast truncating, before the icon, label and arrow are filled
        // in.
        super.bindView(holder, payloads);

        //set image
        holder.itemView.getLayoutParams().height = (int) (height * 0.17);
        // The icon and the arrow are both loaded from local drawable ids through ImageUtil, using
        // the parent fragment's Context.
        ImageUtil.imageLocal(parent.getContext(), holder.itemImageButton, menuImageResId);

        //set text
        holder.menuText.setText(parent.getString(menuName));

        //set arrow image
        ImageUtil.imageLocal(parent.getContext(), holder.arrowImageButton, arrowImageResId);
    }

    @Override
    public ViewHolderFactory<? extends ViewHolder> getFactory() {
        return FACTORY;
    }

    /**
     * Finds the three child views once per inflated row so bindView does not search for them
     * again. The label font is scaled here, at creation, so a recycled holder is not scaled a
     * second time.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageButton itemImageButton;
        public TextView menuText;
        public ImageButton arrowImageButton;

        public ViewHolder(View view) {
            super(view);
            this.itemImageButton = (ImageButton) view.findViewById(R.id.learnerprofile_cell_itemImage);
            this.menuText = (TextView) view.findViewById(R.id.learnerprofile_cell_menuText);
            this.arrowImageButton = (ImageButton) view.findViewById(R.id.learnerprofile_cell_arrowImage);

            ScreenUtil.getInstance().scaleFont(menuText);
        }
    }

    protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
        public ViewHolder create(View v) {
            return new ViewHolder(v);
        }
    }

    /**
     * An inner, non-static class, so it can only be constructed from an item instance. FastAdapter
     * calls onBind to pick the child view that receives the listener, and calls onClick with the
     * item at the tapped position.
     */
    public class MenuImageClickEvent extends ClickEventHook<UserProfileMenuAdapterItem> {
        @Override
        public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Holders of other item types get no hook; returning null leaves them without a
            // listener.
            if (viewHolder instanceof UserProfileMenuAdapterItem.ViewHolder) {
                return ((ViewHolder) viewHolder).itemImageButton;
            }
            return null;
        }

        /**
         * The parent is cast to LearnerProfileFragment, so this hook works only for items built
         * with that fragment as parent.
         */
        @Override
        public void onClick(View v, int position, FastAdapter<UserProfileMenuAdapterItem> fastAdapter, UserProfileMenuAdapterItem item) {
            ((LearnerProfileFragment) item.parent).hookEventListener(v, position, item);
        }
    }
}

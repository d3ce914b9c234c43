/*
 * Shows one user found by a chat search as a FastAdapter row. bindView sizes the row to the given
 * height, loads the user's picture from the image path plus the user's image URL, and fills in the
 * name and slogan. The holder finds the three views and scales the two text fonts when it is
 * created.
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
import com.dorroria.dorroria.models.User;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ChatSearchAdapterItem extends AbstractItem<ChatSearchAdapterItem, ChatSearchAdapterItem.ViewHolder> {

	/**
	 * Used as the image-loading context and for the fallback string, so it must be set before
	 * binding.
	 */
	public AppCompatActivity parent;
	public int height;
	public User user;

	@SuppressWarnings({"unused", "unchecked"})
	public ChatSearchAdapterItem withParent(AppCompatActivity parent) {
		this.parent = parent;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public ChatSearchAdapterItem withHeight(int height) {
		this.height = height;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public ChatSearchAdapterItem withRecord(User user) {
		this.user = user;
		return this;
	}

	@Override
	public int getType() {
		return R.id.chat_chatsearch;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.chat_cell_chatsearch;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List<Object> payloads) {
		super.bindView(viewHolder, payloads);

		// The row takes the height as given, unlike the profile row, which scales it.
		viewHolder.itemView.getLayoutParams().height = height;
		// The path is plain concatenation, so getImageURL must hold a name relative to
		// CommonUtil.getImagePath().
		ImageUtil.imageLoad(parent, viewHolder.userImageButton, CommonUtil.getImagePath() + user.getImageURL(), true, R.drawable.vfbgsquare, R.drawable.singleprofile);
		viewHolder.userNameTextView.setText(user.getName());
		// Only a null slogan falls back to the default string; an empty slogan is shown blank.
		if(user.getSlogan() == null)
			viewHolder.slogonTextView.setText(parent.getString(R.string.using_dorroria_chat));
		else
			viewHolder.slogonTextView.setText(user.getSlogan());
	}

	@Override
	public ViewHolderFactory<? extends ViewHolder> getFactory() {
		return FACTORY;
	}

	//The logic to specify how your ViewHolder class is created. This is done, to reduce the boilerplate code.
	private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

	protected static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageButton userImageButton;
		public TextView userNameTextView;
		public TextView slogonTextView;

		public ViewHolder(View view) {
			super(view);
			userImageButton = (ImageButton) view.findViewById(R.id.chatsearch_cell_userImageButton);
			userNameTextView = (TextView) view.findViewById(R.id.chatsearch_cell_userNameTextView);
			slogonTextView = (TextView) view.findViewById(R.id.chatsearch_cell_slogonTextView);

			ScreenUtil.getInstance().scaleFont(userNameTextView);
			ScreenUtil.getInstance().scaleFont(slogonTextView);
		}
	}

	//our ItemFactory implementation which creates the ViewHolder for our adapter.
	protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
		public ViewHolder create(View v) {
			return new ViewHolder(v);
		}
	}
}

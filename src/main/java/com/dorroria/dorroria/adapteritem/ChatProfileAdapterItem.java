/*
 * Builds one chat profile row for FastAdapter: the item holds a display name and a reference
 * height, and bindView sets the row to a fifth of that height and shows the name. The view holder
 * finds the name view and scales its font once when it is created.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class ChatProfileAdapterItem extends AbstractItem<ChatProfileAdapterItem, ChatProfileAdapterItem.ViewHolder> {

	public AppCompatActivity parent;
	/**
	 * Reference height in pixels, of which the row takes 20%.
	 */
	public int height;
	public String name;

	@SuppressWarnings({"unused", "unchecked"})
	public ChatProfileAdapterItem withParent(AppCompatActivity parent) {
		this.parent = parent;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public ChatProfileAdapterItem withHeight(int height) {
		this.height = height;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public ChatProfileAdapterItem withRecord(String name) {
		this.name = name;
		return this;
	}

	@Override
	public int getType() {
		return R.id.chat_chatprofile;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.chat_cell_chatprofile;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List<Object> payloads) {
		super.bindView(viewHolder, payloads);

		// The cast truncates, so height 1000 gives a 200-pixel row and 1003 (200.6) also gives
		// 200.
		viewHolder.itemView.getLayoutParams().height = (int) (height * 0.2);
		viewHolder.nameTextView.setText(name);
	}

	@Override
	public ViewHolderFactory<? extends ViewHolder> getFactory() {
		return FACTORY;
	}

	//The logic to specify how your ViewHolder class is created. This is done, to reduce the boilerplate code.
	private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

	protected static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView nameTextView;

		public ViewHolder(View view) {
			super(view);
			nameTextView = (TextView) view.findViewById(R.id.chatprofile_cell_nameTextView);

			ScreenUtil.getInstance().scaleFont(nameTextView);
		}
	}

	//our ItemFactory implementation which creates the ViewHolder for our adapter.
	protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
		public ViewHolder create(View v) {
			return new ViewHolder(v);
		}
	}
}

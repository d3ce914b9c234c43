/*
 * Shows one line of a quiz challenge summary as a FastAdapter row. With no prize it names the
 * chosen quiz topic as selected; otherwise it labels the row as a prize and describes either an
 * extra score or a quiz tool. withRecord sets both the prize and the quiz, and the holder scales
 * both text fonts when it is created.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.Prize;
import com.dorroria.dorroria.models.Quiz;
import com.dorroria.dorroria.services.QuizToolService;
import com.dorroria.dorroria.utils.ScreenUtil;

import java.util.List;

public class FullFunChallengeAdapterItem extends AbstractItem<FullFunChallengeAdapterItem, FullFunChallengeAdapterItem.ViewHolder> {

	public Fragment parent;
	public int height;
	public Prize prize;
	public boolean isVF;
	public Quiz quiz;

	@SuppressWarnings({"unused", "unchecked"})
	public FullFunChallengeAdapterItem withParent(Fragment parent) {
		this.parent = parent;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public FullFunChallengeAdapterItem withHeight(int height) {
		this.height = height;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public FullFunChallengeAdapterItem withRecord(Prize prize, Quiz quiz) {
		this.prize = prize;
		this.quiz = quiz;
		return this;
	}

	@Override
	public int getType() {
		return R.id.fullfunchalllenge_fullfunchallenge;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.fullfunchallenge_cell_fullfunchallenge;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List<Object> payloads) {
		super.bindView(viewHolder, payloads);

		viewHolder.itemView.getLayoutParams().height = height;
		if(prize == null) {
			viewHolder.subjectTextView.setText(quiz.getTopicName());
			viewHolder.levelTextView.setText(parent.getString(R.string.selected));
		} else {
			viewHolder.subjectTextView.setText(parent.getString(R.string.prize));
			// Prize type -1 means extra score, shown as the label, then " + " and the amount, so
			// amount 50 ends in "+ 50". Other types are passed to QuizToolService.getTool as a
			// tool id, and that tool's name is shown.
			if(prize.type == -1) {
				viewHolder.levelTextView.setText(parent.getString(R.string.additional_score) + " + " + String.valueOf(prize.amount));
			} else {
				QuizToolService service = new QuizToolService();
				viewHolder.levelTextView.setText(service.getTool(prize.type).name);
			}
		}
	}

	@Override
	public ViewHolderFactory<? extends ViewHolder> getFactory() {
		return FACTORY;
	}

	//The logic to specify how your ViewHolder class is created. This is done, to reduce the boilerplate code.
	private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

	protected static class ViewHolder extends RecyclerView.ViewHolder {
		public TextView subjectTextView;
		public TextView levelTextView;

		public ViewHolder(View view) {
			super(view);
			subjectTextView = (TextView) view.findViewById(R.id.fullfunchallenge_cell_sujectTextView);
			levelTextView = (TextView) view.findViewById(R.id.fullfunchallenge_cell_levelTextView);

			ScreenUtil.getInstance().scaleFont(subjectTextView);
			ScreenUtil.getInstance().scaleFont(levelTextView);
		}
	}

	//our ItemFactory implementation which creates the ViewHolder for our adapter.
	protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
		public ViewHolder create(View v) {
			return new ViewHolder(v);
		}
	}
}

/*
 * Shows one deposit plan as a FastAdapter row with a pay button. bindView picks an icon by plan
 * type, fills in the description, promo and price, and dims the pay button for type 2 plans when
 * parent access is off. ButtonClickEvent catches taps on that button and hands them, with the
 * item, to the hosting PaymentPlanFragment, which decides what a tap does. The holder finds the
 * five views and scales the description and button fonts when it is created.
 */
package com.dorroria.dorroria.adapteritem;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.ClickEventHook;
import com.mikepenz.fastadapter.utils.ViewHolderFactory;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.models.DepositPlan;
import com.dorroria.dorroria.payment.PaymentPlanFragment;
import com.dorroria.dorroria.utils.ImageUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

import java.util.List;

public class DepositPlanAdapterItem extends AbstractItem<DepositPlanAdapterItem, DepositPlanAdapterItem.ViewHolder> {

	public Fragment parent;
	public int height;
	/**
	 * Read only for type 2 plans, where false dims the pay button.
	 */
	public boolean isParentAccess;
	public DepositPlan depositPlan;

	@SuppressWarnings({"unused", "unchecked"})
	public DepositPlanAdapterItem withParent(Fragment parent) {
		this.parent = parent;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public DepositPlanAdapterItem withHeight(int height) {
		this.height = height;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public DepositPlanAdapterItem withParentAccess(boolean isParentAccess) {
		this.isParentAccess = isParentAccess;
		return this;
	}

	@SuppressWarnings({"unused", "unchecked"})
	public DepositPlanAdapterItem withRecord(DepositPlan depositPlan) {
		this.depositPlan = depositPlan;
		return this;
	}

	@Override
	public int getType() {
		return R.id.payment_paymentplan;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.payment_cell_paymentplan;
	}

	@Override
	public void bindView(ViewHolder viewHolder, List<Object> payloads) {
		super.bindView(viewHolder, payloads);

		viewHolder.itemView.getLayoutParams().height = height;

		// Type 1 shows the gold coin icon; every other type, 2 included, shows the other icon.
		if(depositPlan.getType() == 1) {
			ImageUtil.imageLocal(parent.getContext(), viewHolder.itemImageButton, R.drawable.goldcoin);
		} else {
			ImageUtil.imageLocal(parent.getContext(), viewHolder.itemImageButton, R.drawable.paward);
		}
		viewHolder.descTextView.setText(depositPlan.getDescription());
		viewHolder.promoTextView.setText(depositPlan.getPromo());
		// Fills in the label, the base currency and amount, then the transaction currency and
		// amount, e.g. a base of USD 10 charged as EUR 9 prints ": USD 10 (EUR 9)" after the
		// label. %d requires both amounts to be integral types, or format throws
		// IllegalFormatConversionException.
		viewHolder.priceTextView.setText(String.format("%s: %s %d (%s %d)", parent.getString(R.string.price),
				depositPlan.getBaseCurrency(), depositPlan.getBaseAmount(),
				depositPlan.getTxnCurrency(), depositPlan.getTxnAmount()));

		// Type 2 plans are dimmed without parent access
		if(depositPlan.getType() == 2) {
			// Alpha is set in every branch because a recycled button may still be at 0.5 from an
			// earlier type 2 row. Dimming changes only alpha; the button stays clickable and the
			// hook still fires.
			if(isParentAccess == false) {
				viewHolder.payButton.setAlpha(0.5f);
			} else {
				viewHolder.payButton.setAlpha(1f);
			}
		} else {
			viewHolder.payButton.setAlpha(1f);
		}

		ShapeUtil.roundViewOnly(viewHolder.payButton);
	}

	@Override
	public ViewHolderFactory<? extends ViewHolder> getFactory() {
		return FACTORY;
	}

	//The logic to specify how your ViewHolder class is created. This is done, to reduce the boilerplate code.
	private static final ViewHolderFactory<? extends ViewHolder> FACTORY = new ItemFactory();

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ImageButton itemImageButton;
		public TextView descTextView;
		public TextView promoTextView;
		public TextView priceTextView;
		public Button payButton;

		public ViewHolder(View view) {
			super(view);
			itemImageButton = (ImageButton) view.findViewById(R.id.paymentplan_cell_itemImageButton);
			descTextView = (TextView) view.findViewById(R.id.paymentplan_cell_descTextView);
			promoTextView = (TextView) view.findViewById(R.id.paymentplan_cell_promoTextView);
			priceTextView = (TextView) view.findViewById(R.id.paymentplan_cell_priceTextView);
			payButton = (Button) view.findViewById(R.id.paymentplan_cell_payButton);

			ScreenUtil.getInstance().scaleFont(descTextView);
			ScreenUtil.getInstance().scaleFont(payButton);
		}
	}

	//our ItemFactory implementation which creates the ViewHolder for our adapter.
	protected static class ItemFactory implements ViewHolderFactory<ViewHolder> {
		public ViewHolder create(View v) {
			return new ViewHolder(v);
		}
	}

	/**
	 * Inner class, so it is created from an item instance. onClick casts item.parent to
	 * PaymentPlanFragment, so items using this hook must be built withParent of that fragment
	 * type, or the tap throws ClassCastException.
	 */
	public class ButtonClickEvent extends ClickEventHook<DepositPlanAdapterItem> {
		@Override
		public View onBind(@NonNull RecyclerView.ViewHolder viewHolder) {
			if (viewHolder instanceof DepositPlanAdapterItem.ViewHolder) {
				return ((DepositPlanAdapterItem.ViewHolder) viewHolder).payButton;
			}
			return null;
		}

		@Override
		public void onClick(View view, int position, FastAdapter<DepositPlanAdapterItem> fastAdapter, DepositPlanAdapterItem item) {
			PaymentPlanFragment fragment = (PaymentPlanFragment) item.parent;
			fragment.hookEventListener(view, position, item);
		}
	}
}

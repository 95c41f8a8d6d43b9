package com.action;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrodex.womancalendar.R;

/**
 * A popup menu shown by an anchor view, one row (icon and title) per ActionItem. A tap on a row
 * reports its position and action id, then closes the popup.
 */
public class QuickAction {

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}

	private final Context context;
	private final PopupWindow window;
	private final LinearLayout tracks;
	private int count = 0;
	private OnActionItemClickListener itemClickListener;
	private OnDismissListener dismissListener;

	/**
	 * orientation counts as LinearLayout does: 0 lays the items out in a row, 1 in a column.
	 */
	public QuickAction(Context context, int orientation) {
		this.context = context;
		View root = LayoutInflater.from(context).inflate(R.layout.popup_vertical, null);
		tracks = (LinearLayout) root.findViewById(R.id.tracks);
		tracks.setOrientation(orientation);
		window = new PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// a background lets a tap outside the popup close it
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				if (dismissListener != null)
					dismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(ActionItem action) {
		addActionItem(action, true);
	}

	/**
	 * enabled false shows the item but ignores taps on it.
	 */
	public void addActionItem(final ActionItem action, boolean enabled) {
		final int pos = count++;
		View row = LayoutInflater.from(context).inflate(R.layout.action_item_vertical, tracks, false);
		((ImageView) row.findViewById(R.id.iv_icon)).setImageDrawable(action.getIcon());
		((TextView) row.findViewById(R.id.tv_title)).setText(action.getTitle());
		row.setEnabled(enabled);
		if (enabled) {
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
					window.dismiss();
				}
			});
		}
		tracks.addView(row);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		itemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		dismissListener = listener;
	}

	public void show(View anchor) {
		window.showAsDropDown(anchor);
	}

	/**
	 * The popup grows down from its top left corner with 1, from its top right with 2, from its top
	 * centre with 3 and 4; any other value shows and hides it without animation.
	 */
	public void setAnimStyle(int animStyle) {
		switch (animStyle) {
		case 1:
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Left);
			break;
		case 2:
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Right);
			break;
		case 3:
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Center);
			break;
		case 4:
			window.setAnimationStyle(R.style.Animations_PopDownMenu_Reflect);
			break;
		default:
			window.setAnimationStyle(0);
			break;
		}
	}
}

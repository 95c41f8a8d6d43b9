/*
 * An icon-and-text row view that inflates its layout into itself, then hands out the image and
 * label, or sets them directly from a string and a drawable resource id.
 */
package com.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrodex.womancalendar.R;

public class ItemStatusSimple extends RelativeLayout {

	ImageView iv;
	TextView tv;
	
	public ItemStatusSimple(Context context) {
		super(context);
		initComponent();
		// These lookups come after initComponent because only then are the inflated children
		// attached; before that findViewById returns null.
		iv = (ImageView)findViewById(R.id.ivItemHellp);
		tv = (TextView)findViewById(R.id.tvItemHellp);
	}

	private void initComponent() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.item_help_simple, this);
	}

	public ImageView getImage() {
		return iv;
	}
	
	public TextView getTextView() {
		return tv;
	}

	public void setText(String text) {
		tv.setText(text);
	}

	public void setImage(int ImageId) {
		this.iv.setImageResource(ImageId);
	}

}

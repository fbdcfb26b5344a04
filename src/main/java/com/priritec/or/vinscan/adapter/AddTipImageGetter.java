/*
 * Supplies the add-tip icon for each image tag the HTML parser hands it, ignoring the tag's source
 * and sizing it to a fixed 45 by 45 pixel box.
 */
package com.priritec.or.vinscan.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.priritec.or.vinscan.R;

class AddTipImageGetter implements Html.ImageGetter{
	
	final HelpDetailPagerAdapter owner;
	
	AddTipImageGetter(HelpDetailPagerAdapter adapter){
		owner = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = owner.context.getResources().getDrawable(R.drawable.add_tip);
		// Bounds must be set here, because a drawable's default bounds are empty and the inline
		// image would not show.
		drawable.setBounds(0, 0, 45, 45);
		return drawable;
	}
	
}

/*
 * Returns the add-tip icon for every image in HTML text rendered for ShopActivity, ignoring the
 * source name.
 */
package com.priritec.or.vinscan.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.priritec.or.vinscan.R;

class ShopTipImageGetter implements Html.ImageGetter{
	
	final ShopActivity shopActivity;
	
	ShopTipImageGetter(ShopActivity shopActivity) { 
		this.shopActivity = shopActivity;
	}
	
	@Override
	public Drawable getDrawable(String source) {
	     Drawable drawable  = shopActivity.getResources().getDrawable(R.drawable.add_tip);
	      // Html sizes the inline image by these bounds, fixing it at 45 by 45 pixels.
	      drawable.setBounds(0, 0, 45, 45);
	      return drawable;
	   }
}

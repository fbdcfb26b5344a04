/*
 * Supplies the same help icon for every image tag when HTML text is rendered for ShopActivity,
 * whatever the source string.
 */
package com.priritec.or.vinscan.ui;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.priritec.or.vinscan.R;

class HelpImageGetter implements Html.ImageGetter{
	
	final ShopActivity shopActivity;
	
	HelpImageGetter(ShopActivity shopActivity) { 
		this.shopActivity = shopActivity;
	}
	
	@Override
	public Drawable getDrawable(String source) {
	     Drawable drawable  = shopActivity.getResources().getDrawable(R.drawable.help);
	      // Html lays the image out by these bounds, so the icon appears at 45 by 45 pixels.
	      drawable.setBounds(0, 0, 45, 45);
	      return drawable;
	   }
}

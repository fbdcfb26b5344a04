/*
 * Caches a shop row's name and address views in its tag.
 */
package com.priritec.or.vinscan.adapter;

import android.widget.TextView;

class ShopHolder{
	TextView shopName;
	TextView address;
}

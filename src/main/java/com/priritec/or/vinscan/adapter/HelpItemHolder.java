/*
 * Caches a help row's title and icon views in its tag.
 */
package com.priritec.or.vinscan.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class HelpItemHolder{
	TextView title;
	ImageView icon;
}

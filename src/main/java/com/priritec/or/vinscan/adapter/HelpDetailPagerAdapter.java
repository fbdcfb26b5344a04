/*
 * Backs a three-page help ViewPager. The constructor inflates one view per layout up front and
 * keeps them in a list. instantiateItem then fills each page's text, building HTML with an inline
 * icon from the matching image getter, and wires that page's button to the shared click listener
 * before adding the view to the pager. destroyItem only detaches a view, so the same inflated
 * pages are reused and set up again each time. Because the listener is read during instantiation,
 * setClickListener should be called before the pager first asks for pages.
 */
package com.priritec.or.vinscan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.priritec.or.vinscan.R;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailPagerAdapter extends PagerAdapter {

	/**
	 * Array order fixes the positions 0 to 2 that instantiateItem branches on; a layout added here
	 * gets no text or button setup unless a matching branch is added.
	 */
	private static final int[] pageLayouts = { 
		R.layout.help_add_shop,
		R.layout.help_scan_vin, 
		R.layout.help_faq
	};
	private List<View> pages = null;
	/**
	 * Package-visible so the image getters can load their drawables through it.
	 */
	Context context = null;
	private Button toSecondButton = null;
	private Button toThreeButton = null;
	private Button closeButton = null;
	
	private Html.ImageGetter flashGetter = null;
	private Html.ImageGetter addTipGetter = null;
	private Html.ImageGetter inputGetter = null;
	
	private View.OnClickListener clickListener = null;
	
	public HelpDetailPagerAdapter(Context context){
		this.context = context;
		// Getters are built before any page is instantiated, since instantiateItem passes them to
		// Html.fromHtml.
		initImageGetters();
		pages = new ArrayList<View>();
		
		LayoutInflater inflater = LayoutInflater.from(context);
		for(int i=0;i<pageLayouts.length;i++){
			pages.add(inflater.inflate(pageLayouts[i], null));
		}
	}
	
	public void initImageGetters(){
		flashGetter = new FlashImageGetter(this);
		addTipGetter = new AddTipImageGetter(this);
		inputGetter = new InputImageGetter(this);
	}
	
	public void setClickListener(View.OnClickListener listener){
		clickListener = listener;
	}
	
	/**
	 * Only removes the cached view from the pager; it stays in pages and is added back on the next
	 * instantiateItem.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}
	
	/**
	 * Takes the page from the pre-inflated list by position, so position must be 0 to 2.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		View view = pages.get(position);
		if(position==0){
			TextView addContain = (TextView)view.findViewById(R.id.des_containadd);
			// The empty img tag marks where the icon goes; the getter ignores its source and
			// returns a fixed drawable, so the icon lands between the two string halves.
			addContain.setText(Html.fromHtml(context.getString(R.string.addshop4_steps_1)+"<img src=''/>"+context.getString(R.string.addshop4_steps_2), addTipGetter, null));
			toSecondButton = (Button)view.findViewById(R.id.to_second);
			toSecondButton.setOnClickListener(clickListener);
		}else if(position==1){
			TextView splashDes = (TextView)view.findViewById(R.id.splashDes);
			splashDes.setText(Html.fromHtml(context.getString(R.string.scanvin_splash_steps_1)+"<img src=''/>"+context.getString(R.string.scanvin_splash_steps_2), flashGetter, null));
			TextView inputDes = (TextView)view.findViewById(R.id.inputDes);
			inputDes.setText(Html.fromHtml(context.getString(R.string.scanvin_input_steps_1)+"<img src=''/>"+context.getString(R.string.scanvin_input_steps_2), inputGetter, null));
			
			Button toThree = (Button)view.findViewById(R.id.to_three);
			toThree.setOnClickListener(clickListener);
		}else if(position==2){
			TextView historyaddDes = (TextView)view.findViewById(R.id.historyaddDes);
			historyaddDes.setText(Html.fromHtml(context.getString(R.string.help_vinhistoryt_steps_1)+"<img src=''/>"+context.getString(R.string.help_vinhistory_steps_2), addTipGetter, null));
			
			Button closeHelp = (Button)view.findViewById(R.id.closehelp);
			closeHelp.setOnClickListener(clickListener);
		}
		((ViewPager)container).addView(view);
		// Returns the view itself, which isViewFromObject matches by identity.
		return pages.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {	
		return view==object;
	}
	
}

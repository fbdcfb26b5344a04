/*
 * Shows the help pages in a ViewPager with a row of dots below that marks the current page.
 * setupPager creates one dot per adapter page, with the first one highlighted, attaches the
 * adapter and, on a fresh start, jumps to the page index passed under AppConstants.helpIndexKey.
 * onPageSelected then keeps the dots in step with the pager. Clicks from views inside the pages
 * either move to the second or third page or close the screen.
 */
package com.priritec.or.vinscan.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.adapter.HelpDetailPagerAdapter;
import com.priritec.or.vinscan.util.AppConstants;

public class HelpDetailActivity extends BaseActivity implements OnPageChangeListener, OnClickListener 
{
	private HelpDetailPagerAdapter pagerAdapter = null;
	private ViewPager viewPager = null; 
	private ImageView[] pointViews = null;
	private ViewGroup pointsGroup = null;
	
  /**
   * Exactly one dot gets point_focus. A which value outside 0 to length minus 1 leaves every dot
   * at the default image.
   */
  private void highlightPoint( int which )
  {
  	for ( int i = 0; i < pointViews.length; i++ )
  	{
  		if ( i == which )
  		{
  			pointViews[i].setImageResource(R.drawable.point_focus);
  		}
  		else
  		{
  			pointViews[i].setImageResource(R.drawable.point_default);
  		}
  	}
  }
  
  public void setupPager( Bundle savedInstanceState )
  {
  	viewPager = (ViewPager)findViewById(R.id.detail_pager);
  	pointsGroup = (ViewGroup)findViewById(R.id.points_group);
  	viewPager.setOnPageChangeListener(this);
  	
  	pagerAdapter = new HelpDetailPagerAdapter(this);
  	pagerAdapter.setClickListener(this);

  	// The dot array is sized once from getCount, so highlightPoint assumes the page count does not
  	// change afterwards.
  	pointViews = new ImageView[pagerAdapter.getCount()];
  	for ( int i=0; i< pagerAdapter.getCount(); i++ )
  	{
  		ImageView imageView = new ImageView(this);
  		// Sizes are raw pixels: a 20 by 20 dot with a 30 pixel left margin, not scaled for screen
  		// density.
  		LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(20, 20);
  		params.setMargins( 30, 0, 0, 0 ); 
  		imageView.setLayoutParams( params );
  		
  		// The first dot starts focused to match the pager's initial page 0, before any
  		// setCurrentItem.
  		if ( i == 0 )
  		{
  			imageView.setImageResource(R.drawable.point_focus);
  		}
  		else
  		{
  			imageView.setImageResource(R.drawable.point_default);
  		}
  		
  		pointViews[i] = imageView;
  		pointsGroup.addView(imageView);
  	}
  	
  	viewPager.setAdapter(pagerAdapter);
  	
  	// Only a fresh start reads the extra, and it must be present or getExtras returns null. After
  	// re-creation the pager keeps its restored page. Moving to a different page fires
  	// onPageSelected, which updates the dots.
  	if ( savedInstanceState == null )
  	{
  		int selectedIndex = getIntent().getExtras().getInt(AppConstants.helpIndexKey);
  		viewPager.setCurrentItem(selectedIndex);
  	}
  }
	
	@Override
	public void onClick(View v)
	{
		// These ids belong to views inside the adapter's pages, which report here through
		// setClickListener. Items 1 and 2 are the second and third pages.
		if ( v.getId () == R.id.to_second )
		{
			viewPager.setCurrentItem(1);
		}
		else if ( v.getId () == R.id.to_three )
		{
			viewPager.setCurrentItem(2);
		}
		else if ( v.getId() == R.id.closehelp )
		{
			finish();
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0)
	{ 

	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		
	}
	
	@Override
	public void onPageSelected(int position)
	{
		highlightPoint(position);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail);
		setupPager(savedInstanceState);
	}
	

}

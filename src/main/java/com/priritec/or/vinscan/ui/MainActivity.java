package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.os.Bundle;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.data.VinRepository;

public class MainActivity extends Activity
{

	/**
	 * shopStore holds the VinRepository and historyStore the ShopRepository, the reverse of what
	 * their names suggest.
	 */
	VinRepository shopStore = null;
	ShopRepository historyStore = null;
	
	long startTime = 0;
	
	WeakActivityHandler messageHandler = new MainRedirectHandler(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		
		shopStore = new VinRepository(this);
		historyStore = new ShopRepository(this);
	
		new MainLoadTask(this).execute();
	}
	

}

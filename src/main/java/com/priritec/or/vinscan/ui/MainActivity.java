/*
 * Start screen that opens the VIN and shop repositories on creation and starts a MainLoadTask for
 * this activity. Each instance also builds a MainRedirectHandler bound to itself.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.os.Bundle;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.data.VinRepository;

public class MainActivity extends Activity
{

	VinRepository vinStore = null;
	ShopRepository shopStore = null;
	
	long shopCount = 0;
	
	WeakActivityHandler messageHandler = new MainRedirectHandler(this, this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_page);
		
		vinStore = new VinRepository(this);
		shopStore = new ShopRepository(this);
	
		new MainLoadTask(this).execute();
	}
	

}

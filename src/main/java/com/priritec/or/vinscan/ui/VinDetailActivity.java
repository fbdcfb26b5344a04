/*
 * Shows one stored VIN's details and lets the user send it to the server again. onCreate reads the
 * VIN id, shop account and shop id from the intent. VinDetailLoadTask then fetches the record into
 * vinBean and calls showVinDetail. The resend button runs VinResendTask with the same fields when
 * online. The back key finishes the screen directly.
 */
package com.priritec.or.vinscan.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.model.Vin;

public class VinDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView vinMakerView = null;
	private TextView vinEngineView = null;
	private TextView vinCodeView = null;
	private TextView vinModelView = null;
	private TextView vinSubModelView = null;
	private TextView vinYearView = null;
	private TextView titleView = null;
	private Button resendButton = null;
	
	/**
	 * Stays null until VinDetailLoadTask finishes; VinResendTask reads its VIN code when the user
	 * resends.
	 */
	Vin vinBean = null;
	int vinId = 0;
	String scanShopAccount = "";
	
	String shopId = "";
	
    VinRepository vinStore = null;
	
	private void initViews(){
		vinMakerView = (TextView)findViewById(R.id.vin_maker);
		vinEngineView = (TextView)findViewById(R.id.vin_engine);
		vinCodeView = (TextView)findViewById(R.id.vin_code);
		vinModelView = (TextView)findViewById(R.id.vin_model);
		vinSubModelView = (TextView)findViewById(R.id.vin_sub_model);
		vinYearView = (TextView)findViewById(R.id.vin_year);
		resendButton = (Button)findViewById(R.id.resend);
		titleView = (TextView)findViewById(R.id.title);
		resendButton.setOnClickListener(this);
	}

	/**
	 * Fills the title and every field from vinBean; while vinBean is null the views are left
	 * untouched.
	 */
	final void showVinDetail(){
		if(vinBean != null){
			titleView.setText(getString(R.string.vin_detail_title));
			vinMakerView.setText(vinBean.getMake());
			vinEngineView.setText(vinBean.getEngine());
			vinCodeView.setText(vinBean.getVinCode());
			vinModelView.setText(vinBean.getModel());
			vinSubModelView.setText(vinBean.getSubModel());
			vinYearView.setText(vinBean.getYear());			
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        
        // Only the back key's down event is handled here; its up event and all other keys go
        // through the default dispatch.
        boolean isKeyDown = event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
        if (isKeyDown) {
        	finish();
        	result = false;
        } else {
        	result = super.dispatchKeyEvent(event);
        }
        return result;
	}	

	@Override
	public void onClick(View v) {
    	// Without a connection, a dialog with code 10003 is shown and nothing is sent.
    	if (vinStore.isNetworkConnected()) {
        	showTextDialog(null, 10006, "");
        	(new VinResendTask(this)).execute();
      	} else {
       		showTextDialog(null, 10003, "");
    	}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vin_detail);
		vinStore = new VinRepository(this);
		// Extras are read on every create, so a screen re-created from saved state loads its record
		// again.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			vinId = extras.getInt("VIN_ID");
			scanShopAccount = extras.getString("SCAN_SHOP_ACCOUNT");
			shopId = extras.getString("SHOP_ID");
			// VinDetailLoadTask closes this dialog in its onPostExecute.
			showTextDialog(null, 10006, getString(R.string.progress_loading));
			(new VinDetailLoadTask(this)).execute();
		}
		// initViews runs after the task starts, but the task's onPostExecute runs on the main
		// thread only after onCreate returns, so the views are bound before showVinDetail uses
		// them.
		initViews();
		
	}
	
}

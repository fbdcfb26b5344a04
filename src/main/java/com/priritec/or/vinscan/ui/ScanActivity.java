/*
 * Camera screen that scans a QR code when scanType is 0, or a VIN barcode for any other value, as
 * set by the SCAN_TYPE_KEY extra. initViews builds a CameraScanner that reports through
 * scanHandler and places its CameraPreview behind the overlay. Once the preview is ready, a
 * delayed 1001 message goes to scanHandler. Dialogs open after the flash is turned off and the
 * preview paused. Their request ids decide whether to restart scanning, finish, add a VIN or
 * decode one in a background task. The camera is released in onPause and restarted in onResume
 * unless a dialog is showing.
 */
package com.priritec.or.vinscan.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.camera.CameraPreview;
import com.priritec.or.vinscan.camera.PreviewListener;
import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.dialog.DialogCallback;
import com.priritec.or.vinscan.manager.CameraErrorListener;
import com.priritec.or.vinscan.manager.CameraScanner;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.util.AppUtils;

public class ScanActivity extends BaseActivity implements OnClickListener, PreviewListener, DialogCallback, CameraErrorListener 
{
  static
  {
  	// Loaded once when the class is first initialised, before any instance runs.
  	System.loadLibrary("iconv");
  }
  
  private CameraPreview cameraView = null;
  ImageView lightButton = null;
  private ImageView inputButton = null;
  ImageView targetImage = null;
  private TextView titleView = null;
  
  private boolean vibrateOnScan = false; 
  
  int scanType = 0;
  String shopAccount  = "";
  String shopId = "";
  
	CameraScanner cameraScanner = null;
	String scanResult = "";
	VinRepository vinStore = null;
	ShopRepository shopStore = null;
	Shop shopRecord  = null;
	Vin scanRecord = null;
	
	/**
	 * Static, so the value outlives a single activity instance within the process.
	 */
	static int defaultImageRes = R.drawable.onecord_image;
	
	void showVinDialog( int actionType, BaseModel entity )
	{
		// The flash is switched off and the button icon reset before the dialog appears, so the
		// scanner state and the icon stay in step.
		if ( cameraScanner.isFlashOn() )
  	{
  		lightButton.setImageResource(R.drawable.flash_off_background);
  		cameraScanner.setFlashOn(false);
  	}
		
		// The preview stays paused until onCancel or onConfirm restarts the camera with
		// releaseCamera followed by startScanning.
		cameraScanner.pausePreview();
		showEntityDialog(this, actionType, entity);
	}
	
	void showMessageDialog( int actionType, String messageInfo )
	{
		if ( cameraScanner.isFlashOn() )
  	{
  		lightButton.setImageResource(R.drawable.flash_off_background);
  		cameraScanner.setFlashOn(false);
  	}
		
		cameraScanner.pausePreview();
		showTextDialog(this, actionType, messageInfo);
	}
	

	
	private void initViews(  )
	{
		// cameraScanner must exist before CameraPreview, which receives it.
		cameraScanner = new CameraScanner(this, this, scanHandler, scanType);
		cameraView = new CameraPreview( this, this, cameraScanner);
		FrameLayout cameraViewParentLayout = (FrameLayout)findViewById(R.id.cameraPreview);
		targetImage = (ImageView)findViewById(R.id.target);
		
		lightButton = (ImageView)findViewById(R.id.light);
		inputButton = (ImageView)findViewById(R.id.input);
		titleView = (TextView)findViewById(R.id.title);
		
		lightButton.setOnClickListener(this);
		inputButton.setOnClickListener(this);
		
		// Index 0 places the preview beneath the target image and buttons from the layout.
		cameraViewParentLayout.addView(cameraView, 0);
		
		cameraScanner.setFlashOn(false); 
		
		// scan type 0 is QR code, otherwise VIN barcode
		if ( scanType == 0 )
		{
			targetImage.setImageResource(R.drawable.qrcode_image);
			targetImage.setScaleType(ScaleType.CENTER);
			titleView.setText(this.getString(R.string.scan_qr));
			inputButton.setVisibility(View.GONE);
		}
		else
		{
			targetImage.setImageResource(R.drawable.onecord_image);
			// Only VIN mode sets defaultImageRes; QR mode leaves its previous value.
			defaultImageRes = R.drawable.onecord_image;
			titleView.setText(this.getString(R.string.scan_vin));
			inputButton.setVisibility(View.VISIBLE);
			
			// Accelerometer updates run only in VIN mode. onResume registers the listener again
			// and onPause removes it.
			sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
			sensorManager.registerListener( sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL  );
		}
		
	}
	
	final void vibrate(  )
	{
		// vibrateOnScan stays false until the first onResume, so no vibration happens before the
		// screen is visible. When enabled, the vibration lasts 200 ms.
		if ( vibrateOnScan )
	  {
			Vibrator vibrator = (Vibrator)this.getSystemService(Service.VIBRATOR_SERVICE);
	  	vibrator.vibrate(200);
	  }
	}
	
	@Override
	public void onCancel(int requestId)
	{
		cameraScanner.releaseCamera();
		cameraScanner.startScanning();
		// The flash is restored only if the scanner still reports it on after the restart.
		if ( cameraScanner.isFlashOn() )
		{
			lightButton.setImageResource(R.drawable.flash_on_background);
			cameraScanner.setFlashOn(true);
		}				
  }

	@Override
	public void onConfirm(int requestId, Object msg) 
	{
		// Request ids: 10002 finishes the screen. 10005 drops scanRecord and resumes scanning.
		// 10001 posts 1003 after 200 ms and starts AddVinTask. 10008 decodes the current
		// scanResult behind a loading dialog with id 10006. 10009 first takes the typed text from
		// msg, which must not be null. Other ids do nothing.
		switch (requestId)
		{
			case 10002:
				finish();
			break;

			case 10005:
				scanRecord = null;
				cameraScanner.releaseCamera();
				cameraScanner.startScanning();
				if ( cameraScanner.isFlashOn() )
				{
					lightButton.setImageResource(R.drawable.flash_on_background);
					cameraScanner.setFlashOn(true);
				}
			break;
			
			case 10001:
				messageHandler.sendMessageDelayed(messageHandler.obtainMessage(1003), 200);
				new AddVinTask(this).execute();		
			break;
			
			case 10008:
				showTextDialog(this, 10006, this.getString(R.string.progress_loading));
				new VinDecodeTask(this).execute();
			break;
			
			case 10009:
				scanResult = msg.toString();
				showTextDialog(this, 10006, this.getString(R.string.progress_loading));
				new VinDecodeTask(this).execute();
			break;
		}
		
	}

	@Override
	public void onError( String errorStr ) 
	{
		// The error text is not shown. Confirming this empty 10002 dialog finishes the activity
		// through onConfirm.
		showMessageDialog(10002, "");
	}
	



	WeakActivityHandler scanHandler = new ScanHandler(this, this);
	
	@Override
	public void onPreviewReady()
	{
    // The first 1001 message is delayed 400 ms after the preview reports ready.
    scanHandler.sendMessageDelayed( scanHandler.obtainMessage(1001), 400 );
	}
	
	private SensorManager sensorManager = null;
	SensorEventListener sensorListener = new OrientationListener(this);
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only scanType 1 returns to VinHistoryActivity with the same shop; other non-zero types
		// use the VIN layout but skip this. The event still reaches super, so default back
		// handling runs as well.
		if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN  )
		{
			if ( scanType == 1 )
			{
				Intent intent = new Intent( this, VinHistoryActivity.class );
				intent.putExtra("SCAN_SHOP_ACCOUNT", shopAccount);
				intent.putExtra("SHOP_ID", shopId);
				startActivity(intent);
				finish();
			}
		}
		
		return super.dispatchKeyEvent(event);
	}

	
	@Override
	public void onClick(View v) 
	{
		switch ( v.getId() )
		{
			case R.id.light:
				// Without flash support, only a toast is shown and the flash state is left
				// unchanged.
				if ( !cameraScanner.isFlashSupported() )
				{
					AppUtils.showToast(this, this.getString(R.string.toast_no_flash_light), Toast.LENGTH_SHORT);
				}
				else
				{
					if ( cameraScanner.isFlashOn() )
					{
						lightButton.setImageResource(R.drawable.flash_off_background);
						cameraScanner.setFlashOn(false);
					}
					else
					{
						lightButton.setImageResource(R.drawable.flash_on_background);
						cameraScanner.setFlashOn(true);
					}
				}
			break;
			
			case R.id.input:
				// The 10009 dialog collects a typed VIN, which onConfirm receives as msg.
				// scanHandler gets message 1002 200 ms later.
				showMessageDialog( 10009, "" );
				scanHandler.sendMessageDelayed( scanHandler.obtainMessage(1002), 200 );
			break;
		}		
		
	}


	@Override
  public void onCreate(Bundle savedInstanceState) 
  {
      super.onCreate(savedInstanceState);
      // Keeps the display awake for as long as this window is shown.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      setContentView(R.layout.activity_camera_scan);
      
      // Extras are read on every create, so a scan re-created from saved state keeps its type
      // and shop.
      Bundle extrasFromIntent = getIntent().getExtras();
      if ( extrasFromIntent != null )
      {
      	// A missing key gives 0, which means QR mode. Missing shop strings become empty so later
      	// putExtra calls never carry null.
      	scanType = extrasFromIntent.getInt("SCAN_TYPE_KEY");
      	shopAccount = extrasFromIntent.getString("SCAN_SHOP_ACCOUNT");
      	shopId = extrasFromIntent.getString("SHOP_ID");
      	
      	if ( shopAccount == null )
      	{
      		shopAccount = "";
      	}
      		
      	if ( shopId == null )
      	{
      		shopId = "";
      	}
      }
      
      initViews(  );
      
  }
  
  @Override
  public void onPause() 
  {
      super.onPause();
      // Whenever the screen leaves the foreground, the camera is released, the flash forced off
      // and the sensor listener removed.
      cameraScanner.releaseCamera();
      lightButton.setImageResource(R.drawable.flash_off_background);
      cameraScanner.setFlashOn(false);
      
      if ( sensorManager != null )
      {
      	sensorManager.unregisterListener(sensorListener);
      }
      
  }

  @Override
  protected void onResume() 
  {
      super.onResume();
     
      // The camera restarts only if it is closed and no dialog is up. A dialog still showing on
      // resume keeps scanning stopped until its callback restarts it. If startScanning fails, a
      // toast appears and the screen finishes.
      if ( cameraScanner.isCameraClosed() )
      {
      	if ( isDialogShowing() == false )
      	{
      		if ( cameraScanner.startScanning() == false )
          {
      			AppUtils.showToast(this, this.getString(R.string.toast_camera_error), Toast.LENGTH_SHORT);
          	finish();
          }
      	}
      }
      
      if ( scanType != 0 )
      {
      	// Covers the case where initViews did not obtain the sensor manager.
      	if ( sensorManager == null )
      	{
      		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
      	}
      	sensorManager.registerListener( sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL  );
      }
      
      vibrateOnScan = true;
  }
  
}

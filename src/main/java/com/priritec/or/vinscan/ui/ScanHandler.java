/*
 * Dispatches messages for ScanActivity: 1002 toggles the soft keyboard, 1001 resumes the camera
 * preview, and 19999 handles a decoded scan. A scan first turns off the torch and vibrates. In
 * shop mode (scanType 0) it parses the text as a shop record and starts AddShopTask behind a
 * loading dialog. Otherwise it strips unwanted characters from the VIN text and asks the user to
 * confirm it in a dialog with code 10008.
 */
package com.priritec.or.vinscan.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.util.ApiJsonHelper;
import com.priritec.or.vinscan.util.AppConstants;

class ScanHandler extends WeakActivityHandler {

	final ScanActivity scanActivity;
	ScanHandler(ScanActivity scanActivity, Activity activity) {
		super(activity);
		this.scanActivity = scanActivity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		
		case 1002: 
	        InputMethodManager imm = (InputMethodManager)scanActivity.getSystemService( 
                    Context.INPUT_METHOD_SERVICE); 
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			break;
			
		case 1001:
			if (scanActivity.isDialogShowing()) {
				scanActivity.cameraScanner.resumePreview();
			}
			break;
		
		case 19999:
			if (scanActivity.cameraScanner.isFlashOn()) {
				scanActivity.lightButton.setImageResource(R.drawable.flash_off_background);
				scanActivity.cameraScanner.setFlashOn(false);
			} 
			scanActivity.vibrate();
			if (scanActivity.scanType == 0) {
				String qrcode = message.obj.toString();

				scanActivity.shopRecord = ApiJsonHelper.parseShopResponse(qrcode);
				
				if (scanActivity.shopRecord != null) {
					// The creation date is set to the scan time in milliseconds before AddShopTask
					// saves the record.
					scanActivity.shopRecord.setCreateDate(System.currentTimeMillis());
					scanActivity.showTextDialog(scanActivity, 10006, scanActivity.getString(R.string.progress_loading));
					(new AddShopTask(scanActivity)).execute();				
				} else {
          scanActivity.showMessageDialog(10005,
              scanActivity.getString(R.string.incorrect_qr));
				}
			} else {
				scanActivity.scanResult = message.obj.toString().trim();

				// replaceAll treats each invalidVinChars entry as a regular expression, so entries
				// containing regex metacharacters match as patterns rather than literally.
				for (int i = 0; i < AppConstants.invalidVinChars.length; i++) {
					scanActivity.scanResult = scanActivity.scanResult.replaceAll(
						AppConstants.invalidVinChars[i], "");
				}

        scanActivity.showMessageDialog(10008,
            "VIN Code:\n" + scanActivity.scanResult);
			}
			break;
		}
		super.handleMessage(message);			
	}
}

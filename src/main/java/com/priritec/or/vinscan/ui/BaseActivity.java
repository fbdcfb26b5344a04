/*
 * Base for the app's fragment screens. It gives each subclass one DialogCreater, attached to the
 * support FragmentManager in onCreate, through which entity and text dialogs are shown, checked
 * and dismissed. The dialog methods must not run before onCreate, because dialogCreator is null
 * until then. Each instance also builds a BaseActivityHandler bound to itself.
 */
package com.priritec.or.vinscan.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.priritec.or.vinscan.dialog.DialogCallback;
import com.priritec.or.vinscan.dialog.DialogCreater;
import com.priritec.or.vinscan.model.BaseModel;

public class BaseActivity extends FragmentActivity
{
	private DialogCreater dialogCreator = null;
	WeakActivityHandler messageHandler = new BaseActivityHandler(this, this);
	
  public void showEntityDialog( DialogCallback dialogCallback, int requestId, BaseModel entity )
  { 
  	dialogCreator.showCheckDialog(dialogCallback, requestId, entity);
  }
  
  public void showTextDialog( DialogCallback dialogCallback, int requestId, String messageInfo )
  {
  	dialogCreator.showMessageDialog(dialogCallback, requestId, messageInfo);
  }
  
  public boolean isDialogShowing(  )
  {
  	// A dialog counts as showing whenever the creator currently holds one.
  	if ( dialogCreator.getDialog() != null )
  	{
  		return true;
  	}
  	else
  	{
  		return false;
  	}
  }
  
  public void dismissDialog(  )
  {
  	dialogCreator.dismissAllowingStateLoss();
  }
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		dialogCreator = new DialogCreater();
		dialogCreator.attach(this, getSupportFragmentManager());
	}
	
	@Override
	public void onDestroy() 
	{ 
		super.onDestroy();
	}
	
}

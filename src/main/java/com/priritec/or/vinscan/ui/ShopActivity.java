/*
 * Lists the user's shops, or shows step-by-step empty-state text when the INTENT_KEY_NO_SHOP extra
 * says there are none. onCreate lays out the views, then loadShops shows a loading dialog with
 * request 10006 and starts ShopLoadTask for this activity. Taps go to ShopHandler as messages:
 * 1001 from the add button when the network is up, and 1002 with the row position for item clicks.
 * A long press opens VinHistoryActivity for that shop. Result code 1002 from a started activity
 * reloads the list.
 */
package com.priritec.or.vinscan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Html.ImageGetter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.adapter.ShopListAdapter;
import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;
import com.priritec.or.vinscan.util.AppConstants;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener
{
	ListView shopList = null;
	List<BaseModel> shops = null;
	ShopListAdapter shopAdapter = null;
	ShopRepository shopStore = null;
	
	private Button addButton = null;
	private Button helpButton = null;
	TextView noShopView = null;
	TextView noTipView = null;
	TextView noTipContentView = null;
	/**
	 * These getters supply the drawables for the <img> tags embedded in the step texts.
	 */
	private ImageGetter shopImageGetter = null;
	private ImageGetter tipImageGetter = null;
	
	public void setupViews( Bundle savedInstanceState )
	{
		shopList = (ListView)findViewById(R.id.shop_list);
		noShopView = (TextView)findViewById(R.id.no_shop);
		noTipView = (TextView)findViewById(R.id.no_tip);
		noTipContentView = (TextView)findViewById(R.id.no_tipcontent);
		shopList.setOnItemClickListener(this);
		shopList.setOnItemLongClickListener(this);
		
		addButton = (Button)findViewById(R.id.add);
		helpButton = (Button)findViewById(R.id.help);
		addButton.setOnClickListener(this);
		helpButton.setOnClickListener(this);
		
		shopImageGetter = new ShopTipImageGetter(this);
		tipImageGetter = new HelpImageGetter(this);
		
		// The empty-state or list layout is chosen on every create, so a re-created screen shows
		// its texts again. INTENT_KEY_NO_SHOP defaults to true, and the extras must be non-null.
		Bundle extras = getIntent().getExtras();
		boolean noShop = extras.getBoolean("INTENT_KEY_NO_SHOP", true);
		
		if ( noShop )
		{
			shopList.setVisibility(View.GONE);
			
			// The text is two strings joined by an <img> tag with an empty src. Html.fromHtml asks
			// the image getter for that tag, so the getter alone decides which picture appears.
			noShopView.setText(Html.fromHtml(this.getString(R.string.no_shop_steps_1)+"<img src='"+""+"'/>"+this.getString(R.string.no_shop_steps_2), shopImageGetter, null));
			noShopView.setVisibility(View.VISIBLE);
			
			noTipContentView.setText(Html.fromHtml(this.getString(R.string.tip_steps_1)+"<img src='"+""+"'/>"+this.getString(R.string.tip_steps_2), tipImageGetter, null));
			noTipContentView.setVisibility(View.VISIBLE);
			
			noTipView.setVisibility(View.VISIBLE);
			// Fake bold makes the paint draw this title bold without needing a bold font.
			noTipView.getPaint().setFakeBoldText(true);
		}
		else
		{
			shopList.setVisibility(View.VISIBLE);
			noShopView.setVisibility(View.GONE);
			
			noTipView.setVisibility(View.VISIBLE);
			noTipContentView.setText(Html.fromHtml(this.getString(R.string.tip_steps_1)+"<img src='"+""+"'/>"+this.getString(R.string.tip_steps_2), tipImageGetter, null));
			noTipContentView.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void loadShops(   )
	{
		shopStore = new ShopRepository(this);
		// shops and shopStore are recreated on every load, so a reload after result 1002 starts
		// from an empty list.
		shops = new ArrayList<BaseModel>();
		// The loading dialog has no callback, so nothing here reacts to its buttons.
		this.showTextDialog(null, 10006, this.getString(R.string.progress_loading));
		new ShopLoadTask(this).execute();
	}

	WeakActivityHandler shopHandler = new ShopHandler(this, this);
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1002 triggers a reload; requestCode is ignored.
		if ( resultCode == 1002 )
		{
			loadShops(  );
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		if ( v.getId() == R.id.help )
		{
			Intent intent = new Intent( this, HelpDetailActivity.class );
			intent.putExtra(AppConstants.helpIndexKey, 0);
			startActivity(intent);
		}
		else
		{
			// Any click other than help is treated as the add button. shopStore is non-null here
			// because onCreate already called loadShops.
			if ( shopStore.isNetworkConnected() )
			{
				shopHandler.sendMessage(shopHandler.obtainMessage(1001));
			}
			else
			{
				showTextDialog(null, 10003, "");
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_list);
		setupViews(savedInstanceState);
		loadShops();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			// The position is sent in both arg1 and arg2 of message 1002.
			shopHandler.sendMessage(shopHandler.obtainMessage(1002, position, position));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent( ShopActivity.this, VinHistoryActivity.class );
		// Relies on shops matching the list positions. Returning true consumes the long press, so
		// no item click follows it.
		intent.putExtra("SCAN_SHOP_ACCOUNT", ((Shop)shops.get(position)).getAccountNum());
		intent.putExtra("SHOP_ID", ((Shop)shops.get(position)).getQrId());
		startActivity(intent);
		return true;
	}
	


}

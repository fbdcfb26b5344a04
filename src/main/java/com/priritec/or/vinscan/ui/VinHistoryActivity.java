/*
 * Lists the VINs scanned for one shop, identified by the account and shop id in the intent.
 * Loading runs through VinHistoryLoadTask behind a progress dialog, and runs again whenever a
 * child screen returns result 1002. Tapping a row opens VinDetailActivity, and the context menu
 * deletes the long-pressed row through VinDeleteTask. The add button asks HistoryHandler to open
 * the scanner when online. Fields are package-visible so these tasks and the handler can read and
 * write them.
 */
package com.priritec.or.vinscan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.adapter.VinHistoryAdapter;
import com.priritec.or.vinscan.data.ShopRepository;
import com.priritec.or.vinscan.data.VinRepository;
import com.priritec.or.vinscan.dialog.DialogCallback;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;

import java.util.List;

public class VinHistoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogCallback {
    ListView historyList = null;
    /**
     * Row data shared with the load and delete tasks; list positions from clicks and the context
     * menu index straight into it.
     */
    List<BaseModel> vins = null;
    private List<BaseModel> cachedVins = null;
    VinHistoryAdapter historyAdapter = null;
    VinRepository vinStore = null;
    ShopRepository shopStore = null;
    private Button addButton = null;
    
    ViewGroup shopInfoGroup = null;     
    TextView shopNameView = null;
    TextView addressView = null;
    TextView accountView = null;
    
    String scanShopAccount = "";
    String shopId = "";

    Shop shop = null;
    
    /**
     * Position of the row whose context menu was opened. It is set in onCreateContextMenu, read by
     * VinDeleteTask, and set back to -1 when that task finishes.
     */
    int selectedPosition = -1;
    
    TextView noHistoryView = null;
    
    /**
     * Given this activity both as its typed history screen and as the parent kept by the weak
     * reference.
     */
    WeakActivityHandler handler = new HistoryHandler(this, this); 
    
	/**
	 * Binds the views, hides the shop header and the list until data arrives, and creates both
	 * repositories. It must run before any click, because onClick reads vinStore.
	 */
	public void initViews() {
    	historyList = (ListView)findViewById(R.id.vin_history_list);
    	historyList.setOnItemClickListener(this);
    	registerForContextMenu(historyList);

    	shopNameView = (TextView)findViewById(R.id.shopname);
		shopInfoGroup = (ViewGroup)findViewById(R.id.shop_info_group);
		shopInfoGroup.setVisibility(View.GONE);
		addressView = (TextView)findViewById(R.id.address);
		accountView = (TextView)findViewById(R.id.account);
    	noHistoryView = (TextView)findViewById(R.id.no_history);
		addButton = (Button)findViewById(R.id.add);
    	addButton.setOnClickListener(this);
    	vinStore = new VinRepository(this);
    	shopStore = new ShopRepository(this);
    	historyList.setVisibility(View.GONE);
    }
    
	public void loadVins() {
		showTextDialog(this, 10006, getString(R.string.progress_loading));
    	(new VinHistoryLoadTask(this)).execute();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 reloads; AddVinTask returns it after a scan started from this
		// screen is confirmed.
		if (resultCode == 1002) {
			loadVins();
		} 
	}

    @Override
    public void onClick(View v) { 
    	if (vinStore.isNetworkConnected()) {
    		handler.sendMessage(handler.obtainMessage(1002));
        } else {
        	showTextDialog(null, 10003, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> l, View arg1, int position, long id) {
            Intent intent = new Intent(this, VinDetailActivity.class);
            // Passes only the row's stored id; VinDetailActivity loads the full record itself.
            intent.putExtra("VIN_ID", vins.get(position).getId());            
            intent.putExtra("SCAN_SHOP_ACCOUNT", scanShopAccount);
            intent.putExtra("SHOP_ID", shop.getQrId());
            startActivity(intent);
    }
     
    @Override
    public boolean onContextItemSelected(MenuItem item) {
		    	
    	// Every context item starts a delete, since the menu built in onCreateContextMenu holds
    	// only the delete entry (item id 2).
    	showTextDialog(this, 10006, "");
    	(new VinDeleteTask(this)).execute();	
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vin_history_list);

        Bundle extras = getIntent().getExtras();
        // Read on every create, so a screen re-created from saved state lists the same shop.
        scanShopAccount = extras.getString("SCAN_SHOP_ACCOUNT");
        shopId = extras.getString("SHOP_ID");
    	initViews();    	
    	loadVins();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Stored here because VinDeleteTask needs the position after the menu has closed.
        selectedPosition = info.position;
        menu.setHeaderTitle(getString(R.string.dialog_title));
        menu.add(0, 2, 0, getString(R.string.btn_delete));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (cachedVins != null) {
            cachedVins.clear();
        }
        if (vins != null) {
            vins.clear();
        }

    }


	@Override
	public void onConfirm(int requestCode, Object data) {
	}

	@Override
	public void onCancel(int requestCode) {
	}         
 }

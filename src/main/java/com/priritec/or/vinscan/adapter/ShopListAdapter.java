/*
 * Shows a list of shops, one row each with name and address, from a list of BaseModel entries.
 * Rows are inflated only when no recycled view is given, and their text views are cached in a
 * ShopHolder set as the view's tag.
 */
package com.priritec.or.vinscan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.model.BaseModel;
import com.priritec.or.vinscan.model.Shop;

import java.util.List;

public class ShopListAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's list, with no setter, so it is the adapter's only data source.
	 */
	private List<BaseModel> shops = null;
	private ShopHolder holder = null;
	private LayoutInflater inflater = null;
	
	public ShopListAdapter(Context context,List<BaseModel> shops){
		this.shops = shops;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry must be a Shop; any other BaseModel subtype makes this cast throw
		// ClassCastException.
		Shop shop = (Shop)shops.get(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.shop_list_item_row, null);
			 
			holder = new ShopHolder();
			holder.shopName = (TextView)convertView.findViewById(R.id.shop_name);
			holder.address = (TextView)convertView.findViewById(R.id.shop_address);
			convertView.setTag(holder);
		}else{
			holder = (ShopHolder)convertView.getTag();
		}
		holder.shopName.setText(shop.getName());
		holder.address.setText(shop.getAddress());
		return convertView;
	}

}

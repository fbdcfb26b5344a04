/*
 * Shows saved VIN records as rows of year, make and model with a formatted creation time, from a
 * list of BaseModel entries. setVins swaps in a new list and notifies the view to redraw. Row
 * views are recycled, with their text views cached in a VinHolder set as the tag.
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
import com.priritec.or.vinscan.model.Vin;
import com.priritec.or.vinscan.util.AppUtils;

import java.util.List;

public class VinHistoryAdapter extends BaseAdapter {

	private List<BaseModel> vins = null;
	private VinHolder holder = null;
	private LayoutInflater inflater = null;
	/**
	 * Kept only for AppUtils.formatDateTime in getView.
	 */
	private Context context = null;
	
	public VinHistoryAdapter(Context context,List<BaseModel> vins){
		this.context = context;
		this.vins = vins;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Replaces the list reference; notifyDataSetChanged makes the ListView ask again for getCount
	 * and the visible rows.
	 */
	public void setVins(List<BaseModel> vins){
		this.vins = vins;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return vins.size();
	}

	@Override
	public Object getItem(int position) {
		return vins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every entry must be a Vin, or this cast throws ClassCastException.
		Vin vin = (Vin)vins.get(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.vin_history_list_item_row, null);
			holder = new VinHolder();
			holder.vinText = (TextView)convertView.findViewById(R.id.name);
			holder.dateText = (TextView)convertView.findViewById(R.id.create_date);
			convertView.setTag(holder);
		}else{
			holder = (VinHolder)convertView.getTag();
		}
		// A null year, make or model shows as the word null, because string concatenation converts
		// null that way.
		holder.vinText.setText(vin.getYear()+" "+vin.getMake()+" "+vin.getModel());
		// The stored creation time is a long, and its text form is left entirely to AppUtils with
		// this context.
		holder.dateText.setText(AppUtils.formatDateTime(context, vin.getCreateDate()));
		return convertView;
	}

}

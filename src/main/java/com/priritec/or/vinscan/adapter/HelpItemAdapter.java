/*
 * Lists the help topics from the help_items string array for a ListView, pairing each row with an
 * icon by index. A row view is inflated only when no recycled view is passed in, and its child
 * views are cached in a HelpItemHolder stored as the view's tag, so later calls skip the lookups.
 */
package com.priritec.or.vinscan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritec.or.vinscan.R;

public class HelpItemAdapter extends BaseAdapter{

	/**
	 * Indexed by the same position as help_items, so this array needs at least as many entries as
	 * that string array or getView throws.
	 */
	private static final int[] icons = { 
		R.drawable.help_register, 
		R.drawable.help_icon_add_shop,// 添加修理商
		R.drawable.help_scan_tips,	// 车辆识别号提示
		R.drawable.help_manual,	// 手工添加
		R.drawable.help_resend, // 重新发送vin
		R.drawable.help_delete, // 删除车辆识别号
		R.drawable.help_faq
		};
	private String[] items = null;
	private HelpItemHolder holder = null;
	private LayoutInflater inflater = null;
	
	public HelpItemAdapter(Context context){
		items = context.getResources().getStringArray(R.array.help_items);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row already carries its holder in the tag, so only fresh rows pay for
		// findViewById.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.help_list_item_row, null);
			holder = new HelpItemHolder();
			holder.title = (TextView)convertView.findViewById(R.id.help_name);
			holder.icon = (ImageView)convertView.findViewById(R.id.icon);
			convertView.setTag(holder);
		}else{
			holder = (HelpItemHolder)convertView.getTag();
		}
		String title = items[position];
		holder.title.setText(title);
		holder.icon.setImageResource(icons[position]);
		return convertView;
	}

}

/*
 * Lists the help topics from HelpItemAdapter, with a footer text built from six string resources.
 * Tapping a row opens HelpDetailActivity at that row's position.
 */
package com.priritec.or.vinscan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.priritec.or.vinscan.R;
import com.priritec.or.vinscan.adapter.HelpItemAdapter;
import com.priritec.or.vinscan.util.AppConstants;

public class HelpListActivity extends BaseActivity implements OnItemClickListener
{
	private HelpItemAdapter listAdapter = null;
	private ListView listView  = null;

	public void setupList( Bundle instanceState )
	{
		listView = (ListView)findViewById(R.id.help_list);
		View view = LayoutInflater.from(this).inflate(R.layout.help_list_foot_view, null);
		TextView helpDes = (TextView)view.findViewById(R.id.help_des);
		StringBuffer strBuf = new StringBuffer();
		// The odd-numbered strings are added as plain text. Each _green string replaces the word
		// key in a bold green font template, so a value X becomes <font
		// color='#31ad73'><b>X</b></font>. The text is then rendered by Html.fromHtml, and markup
		// inside the strings is interpreted too.
		strBuf.append(this.getString(R.string.help_list_des_1)).append(
				"<font color='#31ad73'><b>key</b></font>".replace("key", this.getString(R.string.help_list_des_2_green))).append(
						this.getString(R.string.help_list_des_3)).append(
				"<font color='#31ad73'><b>key</b></font>".replace("key", this.getString(R.string.help_list_des_4_green))).append(
						this.getString(R.string.help_list_des_5)).append(
				"<font color='#31ad73'><b>key</b></font>".replace("key", this.getString(R.string.help_list_des_6_green)));

		helpDes.setText(Html.fromHtml(strBuf.toString()));
		
		listView.setOnItemClickListener(this);
		
		// The footer is added before setAdapter, which older platform versions require for footer
		// views.
		listView.addFooterView(view);
		listAdapter = new HelpItemAdapter(this);
		listView.setAdapter(listAdapter);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_list);
		setupList(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent( this, HelpDetailActivity.class );
		// The row position becomes the pager's page index, so row n opens help page n.
		intent.putExtra(AppConstants.helpIndexKey, position);
		startActivity(intent);
	}

}

/*
 * Binds stored history entries to list rows. Each row shows the app icon and name looked up
 * through Extra from the entry's package name, plus a date and a time formatted from its
 * timestamp. Rows are read from the list passed to the constructor, not from the ArrayAdapter's
 * own storage.
 */
package com.dorvivia.app.lock.secure.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.database.HistoryData;
import com.dorvivia.app.lock.secure.utils.Extra;

import java.util.ArrayList;
import java.util.List;

public class HistoryListAdapter extends ArrayAdapter<HistoryData> {
	
	private List<HistoryData> historylist;
	private Activity act;
	
	
	public HistoryListAdapter(Activity act, ArrayList<HistoryData> arraylist) {
		// The superclass is given no items, so the count and items come only from historylist
		// through the overrides below.
		super(act, 0);
		this.historylist=arraylist;
		this.act=act;
	}

	@Override
	public int getCount() {
		
		return historylist.size();
	}

	@Override
	public HistoryData getItem(int position) {		
		return historylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The row position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// A new row is inflated on every call, and convertView is not reused.
		View view = ( act.getLayoutInflater().inflate(R.layout.history_item, null));
	    ((ImageView)view.findViewById(R.id.appIcon)).setImageDrawable(new Extra(act,historylist.get(position).getPackName()).appIcon);
	    ((TextView)view.findViewById(R.id.appName)).setText("     "+new Extra(act,historylist.get(position).getPackName()).appName);
	    ((TextView)view.findViewById(R.id.date)).setText(Extra.getDate(historylist.get(position).getTimeStamp()));
	    ((TextView)view.findViewById(R.id.time)).setText(Extra.getTime(historylist.get(position).getTimeStamp()));
	    return view ; 
	}
	
	

	

}

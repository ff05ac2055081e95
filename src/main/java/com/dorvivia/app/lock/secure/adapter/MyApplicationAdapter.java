/*
 * Lists apps (PInfo), each with a lock switch and a "fake" toggle, and saves every toggle change
 * to MyPreferences. getView binds a row and makes this adapter the listener for both toggles.
 * onCheckedChanged finds the row's app from the position stored in the button's tag. The lock
 * state is stored under the package name, and the fake state under the package name plus "fake".
 * Turning a lock off also clears its fake flag and sets Home.statusFlag to false.
 */
package com.dorvivia.app.lock.secure.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dorvivia.app.lock.secure.Home;
import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.utils.PInfo;

import java.util.ArrayList;

public class MyApplicationAdapter extends ArrayAdapter<PInfo> implements
		CompoundButton.OnCheckedChangeListener {

	private ArrayList<PInfo> apps;
	private Activity activity;
	/**
	 * Both fields are overwritten on each getView call, so they only hold the row bound most
	 * recently.
	 */
	private PInfo item;
	private ViewHolder viewHolder;
	private MyPreferences prefs;

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		protected TextView textView;
		protected ImageView imageView;
		protected ToggleButton fakeButton, switchButton;
	}

	public MyApplicationAdapter(Activity context, int textViewResourceId,
			ArrayList<PInfo> apps) {
		super(context, textViewResourceId, apps);
		this.activity = context;
		this.apps = apps;

		prefs = new MyPreferences(context);

	}

	public int getCount() {
		return apps.size();
	}

	public PInfo getItem(int i) {
		return apps.get(i);
	}

	/**
	 * Every row reports the same id, 0.
	 */
	public long getItemId(int i) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder = null;

		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(R.layout.adapterlayoutversion, null);

			viewHolder = new ViewHolder();
			viewHolder.imageView = convertView
					.findViewById(R.id.appicon);

			viewHolder.textView = convertView
					.findViewById(R.id.appname);

			viewHolder.fakeButton = convertView
					.findViewById(R.id.faketoggle);
			viewHolder.switchButton = convertView
					.findViewById(R.id.switchtoggle);

			// The untagged holder is what the recycled-row branch reads back; the keyed tags also
			// store each child under its own id.
			convertView.setTag(viewHolder);
			convertView.setTag(R.id.appname, viewHolder.textView);
			convertView.setTag(R.id.appicon, viewHolder.imageView);
			convertView.setTag(R.id.faketoggle, viewHolder.fakeButton);
			convertView.setTag(R.id.switchtoggle, viewHolder.switchButton);

		} else
			viewHolder = (ViewHolder) convertView.getTag();

		item = apps.get(position);

		// Listeners are detached first so the setChecked calls below, which restore saved state on
		// a possibly recycled row, do not fire onCheckedChanged and write preferences.
		viewHolder.fakeButton.setOnCheckedChangeListener(null);
		viewHolder.switchButton.setOnCheckedChangeListener(null);

		viewHolder.textView.setText(item.getAppName());
		viewHolder.imageView.setImageDrawable(item.getIcon());

		// The position tag is cast back to Integer in onCheckedChanged to index apps.
		viewHolder.switchButton.setTag(position);
		viewHolder.switchButton.setChecked(item.isStatus());
		viewHolder.switchButton.setOnCheckedChangeListener(this);

		viewHolder.fakeButton.setTag(position);
		// The fake state comes from preferences and defaults to false when the key has never been
		// saved.
		viewHolder.fakeButton.setChecked(prefs.getBoolean(item.packageName
				+ "fake", false));
		viewHolder.fakeButton.setOnCheckedChangeListener(this);

		// The fake toggle is shown only while the app's lock is on.
		if (item.isStatus())
			viewHolder.fakeButton.setVisibility(View.VISIBLE);
		else
			viewHolder.fakeButton.setVisibility(View.GONE);

		return convertView;

	}

	/**
	 * Tells the two toggles apart by view id; both map to their app through the position tag.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

		case R.id.faketoggle:

			if (isChecked)
				prefs.saveBoolean(apps.get((Integer) buttonView.getTag())
						.getPackageName() + "fake", true);

			else
				prefs.saveBoolean(apps.get((Integer) buttonView.getTag())
						.getPackageName() + "fake", false);

			break;

		case R.id.switchtoggle:

			if (isChecked) {

				// Updates the in-memory status as well as preferences; notifyDataSetChanged then
				// rebinds rows so the fake toggle's visibility follows the new state.
				apps.get((Integer) buttonView.getTag()).setStatus(true);

				prefs.saveBoolean(apps.get((Integer) buttonView.getTag())
						.getPackageName(), true);

				notifyDataSetChanged();

			} else {

				apps.get((Integer) buttonView.getTag()).setStatus(false);

				prefs.saveBoolean(apps.get((Integer) buttonView.getTag())
						.getPackageName(), false);

				notifyDataSetChanged();

				Home.statusFlag = false;

				// The fake flag is reset, so a later getView shows the fake toggle unchecked when
				// the lock is turned on again.
				prefs.saveBoolean(apps.get((Integer) buttonView.getTag())
						.getPackageName() + "fake", false);

			}

			break;

		}

	}
}

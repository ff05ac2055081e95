/*
 * Shows a non-cancelable dialog with three radio choices for the background and stores the chosen
 * index under "theme_type" in MyPreferences. The ids array maps the stored index 0, 1 or 2 to a
 * radio button, so the initial selection and onCheckedChanged use the same mapping. Tapping the
 * gallery option also opens an image picker through the host activity, and OK returns to Settings.
 */
package com.dorvivia.app.lock.secure.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.Settings;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;

public class MyBackgroundDialog extends Dialog implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private final RadioGroup radioGroup;

	private final RadioButton gallery;

	private final Button ok;

	private final Activity activity;

	private final MyPreferences mPrefs;

	/**
	 * Request code passed to startActivityForResult, so the host activity's onActivityResult can
	 * recognise the picked image.
	 */
	private final int PICK_FROM_FILE;

	/**
	 * Array position equals the stored "theme_type" value.
	 */
	int[] ids = { R.id.theme_default, R.id.syst_wl, R.id.theme_gallery };

	public MyBackgroundDialog(Activity activity, MyPreferences pref,
			int PICK_FROM_FILE, Button ok) {
		super(activity);
		this.activity = activity;
		this.mPrefs = pref;
		this.PICK_FROM_FILE = PICK_FROM_FILE;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(false);
		setContentView(R.layout.theme);
		this.ok = this.findViewById(R.id.theme_ok);
		this.radioGroup = findViewById(R.id.theme_rg);
		radioGroup.setOnCheckedChangeListener(this);
		this.ok.setOnClickListener(this);
		gallery = this.findViewById(R.id.theme_gallery);
		gallery.setOnClickListener(this);
		// The listener is already attached, so this check runs onCheckedChanged and re-saves the
		// same value; a missing preference defaults to 1, which selects syst_wl.
		radioGroup.check(ids[pref.getInt("theme_type", 1)]);

	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.theme_default:
			mPrefs.saveInt("theme_type", 0);
			break;
		case R.id.syst_wl:
			mPrefs.saveInt("theme_type", 1);
			break;
		case R.id.theme_gallery:

			// While this flag is set, the gallery choice is not saved and the selection snaps back
			// to the stored one.
			if (Settings.rgGallerychecker) {
				radioGroup.check(ids[mPrefs.getInt("theme_type", 1)]);
			} else {

				mPrefs.saveInt("theme_type", 2);
			}
			break;
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.theme_gallery:

			Intent intent = new Intent();
			// open the gallery picker
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_PICK);
			activity.startActivityForResult(Intent.createChooser(intent,
					"Complete action using"), PICK_FROM_FILE);

			break;

		case R.id.theme_ok:
			Intent it = new Intent(activity, Settings.class);
			// REORDER_TO_FRONT brings an existing Settings instance forward instead of stacking a
			// new one.
			it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			activity.startActivity(it);
			this.dismiss();
			break;

		}
	}
}

package com.dorvivia.app.lock.secure.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.receiver.PackageAdded;

/**
 * Dialog to show some info/messages. This dialog can be customized by title,
 * message, icon and the texts of its positive and negative buttons. The
 * dialog is not canceled on outside touch and is shown right away.
 * 
 */
public class MyDialog extends Dialog implements android.view.View.OnClickListener {

	/**
	 * This dialog's buttons.
	 */
	public TextView yesbtn, nobtn;

	/**
	 * Initialize the dialog components and setup the view.
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param icon
	 * @param yes
	 * @param no
	 */
	public MyDialog(Context context, String title, String message, int icon, String yes, String no) {
		super(context);
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		setCanceledOnTouchOutside(false);
		TextView titleTV = findViewById(R.id.dialog_title);
		// Concatenating with "" shows a null argument as the text "null".
		titleTV.setText(title + "");
		TextView msgTV = findViewById(R.id.dialog_msge);
		msgTV.setText(message + "");
		ImageView iconView = findViewById(R.id.dialog_icon);
		iconView.setImageResource(icon);
		yesbtn = findViewById(R.id.yesbtn);
		nobtn = findViewById(R.id.nobtn);
		yesbtn.setText(yes + "");
		nobtn.setText(no + "");
		yesbtn.setOnClickListener(this);
		nobtn.setOnClickListener(this);
		// The dialog is already on screen when construction returns.
		show();
	}

	/**
	 * This has the same layout and behaviour, but the icon is a Drawable rather than a resource
	 * id.
	 */
	public MyDialog(PackageAdded context, String title, String message, Drawable icon, String yes, String no) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		setCanceledOnTouchOutside(false);
		TextView titleTV = findViewById(R.id.dialog_title);
		titleTV.setText(title + "");
		TextView msgTV = findViewById(R.id.dialog_msge);
		msgTV.setText(message + "");
		ImageView iconView = findViewById(R.id.dialog_icon);
		iconView.setImageDrawable(icon);
		yesbtn = findViewById(R.id.yesbtn);
		nobtn = findViewById(R.id.nobtn);
		yesbtn.setText(yes + "");
		nobtn.setText(no + "");
		yesbtn.setOnClickListener(this);
		nobtn.setOnClickListener(this);
		show();
	}

	/**
	 * These are empty hooks for subclasses to override. They run after the dialog is dismissed.
	 */
	public void onNo() {

	}

	public void onYes() {

	}

	/*
	 * close the dialog after any button click
	 */
	@Override
	public void onClick(View view) {
		// The dialog is dismissed before either hook runs, whichever button was pressed.
		dismiss();
		switch (view.getId()) {
		case R.id.nobtn:
			onNo();
			break;
		case R.id.yesbtn:
			onYes();
			break;
		}

	}
}

/*
 * Static display helpers: screen size in pixels, plus layout weights and text-size factors picked
 * by density bucket. getDensityImage stores the activity and button array in static fields that
 * setBtnStyle then reads, so those fields must be set before setBtnStyle runs. getDensityText also
 * overwrites the stored activity.
 */
package com.dorvivia.app.lock.secure.display;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ScreenDensity 
{
	/**
	 * Shared state holding the arguments of the most recent getDensityImage or getDensityText
	 * call.
	 */
	private static Activity activity;
	private static Button[] btn;

	/**
	 * Width and getWidth both return Display.getWidth in pixels; they differ only in how the
	 * display is reached, through a Context system service or through the Activity's window
	 * manager.
	 */
	public static int Width(Context context) {
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		return d.getWidth();
	}

	public static int Height(Context context) {
		Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		return d.getHeight();
	}

	public static int getWidth(Activity act) {
		return act.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getHeight(Activity act) {
		return act.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Gives rel and imv LinearLayout params with height 0 and a weight, so both must sit in a
	 * LinearLayout that splits height by weight. On XHIGH, for example, rel gets 4.5 of 6.3 parts
	 * (about 71%) of the space the two share. LOW and 400 give imv weight 0 and skip setBtnStyle.
	 * Densities not listed leave the layout unchanged.
	 */
	public static void getDensityImage(Activity act, RelativeLayout rel, TextView imv, Button[] btn    , TextView tx){

		DisplayMetrics metrics = new DisplayMetrics();
		ScreenDensity.btn = btn;
		activity = act;

		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		switch (metrics.densityDpi) {

		case DisplayMetrics.DENSITY_LOW:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.3f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f));
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 5.0f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.3f));
			setBtnStyle(tx);
			break;

		case DisplayMetrics.DENSITY_HIGH:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 5.0f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.3f));
			setBtnStyle(tx);
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.5f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.8f));
			setBtnStyle(tx);
			break;

		case DisplayMetrics.DENSITY_TV:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.3f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.0f));
			setBtnStyle(tx);
			break;

		case DisplayMetrics.DENSITY_XXHIGH:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.3f));
			setBtnStyle(tx);
			break;

		case DisplayMetrics.DENSITY_400:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 6.3f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.0f));
			break;

		case DisplayMetrics.DENSITY_XXXHIGH:
			rel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 4.0f));
			imv.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0, 2.3f));
			setBtnStyle(tx);
			break;
		}

	}

	/**
	 * Scales rs by a factor for the density bucket. For example, rs 10 gives 25.0 on HIGH and 10
	 * on 400. Any density not listed returns 15 whatever rs is.
	 */
	public static float getDensityText( int rs, Activity act) {

		DisplayMetrics metrics = new DisplayMetrics();
		activity = act;
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		switch (metrics.densityDpi) {

		case DisplayMetrics.DENSITY_TV:
			return (float) (rs * 5.5);

		case DisplayMetrics.DENSITY_HIGH:
			return (float) (rs * 2.5);

		case DisplayMetrics.DENSITY_MEDIUM:
			return rs * 2;

		case DisplayMetrics.DENSITY_XHIGH:
			return (float) (rs * 2.8);

		case DisplayMetrics.DENSITY_400:
			return rs;

		case DisplayMetrics.DENSITY_XXHIGH:
			return (float) (rs * 3.2);

		case DisplayMetrics.DENSITY_LOW:
			return (float)(rs*1.5);

		case DisplayMetrics.DENSITY_XXXHIGH:
			return (float) (rs * 3.5);
		}

		return 15.0f;
	}
	
	/**
	 * Sets tx to the device-default large text style, using the activity stored by
	 * getDensityImage.
	 */
	private static void setBtnStyle(TextView tx)
	{
		tx.setTextAppearance(activity, android.R.style.TextAppearance_DeviceDefault_Large);
		for(int i = 0 ; i <btn.length ; i++)
		{
		}
	}

}

/*
 * Static helpers shared across the app: date and time strings in Chinese format, system bar and
 * window styling for activities, and null, blank and collection checks used by the parsers and
 * device readers. It also handles permission checks and image loading through the RequestManager's
 * Volley ImageLoader. Several methods that touch Android services catch exceptions, log them
 * through LogUtil and return a default instead.
 */
package com.zalvabex.news.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalvabex.news.cache.RequestManager;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.sh.sdk.shareinstall.business.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class Utils2 {
	
	/**
	 * A new SimpleDateFormat per call means no formatter instance is shared between threads. The
	 * output is 24-hour text such as "09:05".
	 */
	public static String getCurrentTime() {
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINESE);
		return formatter.format(new Date());
	}
	
	public static String getCurrentDate() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so January is 0 and needs +1. For example, 5 March formats
		// as "3月5日", with no zero padding.
		int month = cal.get(Calendar.MONTH) + 1;
		return month + "月" + cal.get(Calendar.DAY_OF_MONTH) + "日";
	}

	public static String getWeekday() {
		String[] weekdayList = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

		Calendar cal = Calendar.getInstance();
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one indexes this array,
		// which starts with Sunday.
		return weekdayList[weekday - 1];
	}
	
	
	/**
	 * Asks ActivityManager to end the background processes of one hard-coded package and two of
	 * its named processes. Any failure, including a SecurityException from a missing permission,
	 * is logged and ignored.
	 */
	public static void killBackgroundApps(Context context) {
		if (context == null) {
			return;
		}

		try {
			ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			
			activityManager.killBackgroundProcesses("com.huaqian");
			activityManager.killBackgroundProcesses("com.huaqian:remote");
			activityManager.killBackgroundProcesses("com.huaqian:bdservice_v1");
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
	}
	
	public static void hideSystemUi(Activity activity) {
		if(activity == null) {
			return;
		}

		try {
			// From KitKat, the immersive full-screen flags are ORed into the existing visibility,
			// so other flags survive. On API 16 to 18 the raw value 8 is set instead, which
			// replaces all existing flags.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				View decorView = activity.getWindow().getDecorView();
				int uiOptions = decorView.getSystemUiVisibility()
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				decorView.setSystemUiVisibility(uiOptions);
			} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				activity.getWindow().getDecorView().setSystemUiVisibility(8);
			}
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
	}

	public static void setLightStatusBar(Window window, boolean light) {
		try {
			// Only the light-status-bar bit is toggled; other visibility flags stay intact. Below
			// API 23 nothing happens, and a null window throws inside the try and is only logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				View decor = window.getDecorView();
				if (decor != null) {
					int vis = decor.getSystemUiVisibility();
					if (light) {
						vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
					} else {
						vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
					}
					decor.setSystemUiVisibility(vis);
				}
			}
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
	}
	
	/**
	 * There is no null check, so a null activity throws. On Lollipop and later, the layout extends
	 * under a transparent status bar. On API 23+ it keeps any existing light-status-bar bit, so
	 * calling this after setLightStatusBar does not undo it. KitKat falls back to the
	 * translucent-status window flag.
	 */
	public static void makeStatusBarTransparent(Activity activity) {
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			return;
		}

		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			int option;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				option = (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			} else {
				option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			}
			window.getDecorView().setSystemUiVisibility(option);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		try {
			// Looks up the platform's status_bar_height dimension by name. The result stays 0 when
			// the resource is missing or the lookup throws.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		} catch (Exception e) {
			LogUtil.log(e.getMessage());
		}
		return result;
	}
	
	public static boolean isNull(Object o) {
		return o == null;
	}
	
	/**
	 * Null, empty, whitespace-only and the text "null" in any letter case all count as blank, e.g.
	 * " NULL " is blank. This catches the "null" strings that optString produces for JSON null
	 * values.
	 */
	public static boolean isBlankString(String str) {
		return TextUtils.isEmpty(str)
				|| TextUtils.isEmpty(str.trim())
				|| str.trim().toLowerCase().equals("null");
	}
	
	public static boolean isEmptyCollection(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
	
	public static boolean hasPermission(Context context, String permission) {
		boolean result = false;
		if (isNull(context) || TextUtils.isEmpty(permission)) {
			return false;
		}

		// Apps targeting API 23 or later use ContextCompat's runtime-permission check, and older
		// targets go through PermissionChecker. Either way, the result is true only for
		// PERMISSION_GRANTED.
		if (context.getApplicationInfo().targetSdkVersion >= 23) {
			int permissionCheck = ContextCompat.checkSelfPermission(context, permission);
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} else {
			if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Returns the default for null, empty or unparsable text. For example, ("12", 0) gives 12,
	 * while ("12a", 0) and (" 12", 0) give 0, since whitespace is not trimmed.
	 */
	public static long parseLongOrDefault(String str, long defaultValue) {
		if(str != null && str.length() > 0) {
			//just continue to parse number below
		} else {
			return defaultValue;
		}
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException e) {
			LogUtil.log(e.getMessage());
		}
		return defaultValue;
	}

	/**
	 * Returns true for a null or empty list whatever the index, so callers can index safely only
	 * when this returns false.
	 */
	public static boolean isInvalidIndex(List<?> list, int index) {
		if(isEmptyCollection(list)) {
			return true;
		}
		return index >= list.size() || index < 0;
	}
	
	public static void loadImage(Context context, String url, ImageLoader.ImageListener imageListener) {
		if(isNull(context)) {
			return;
		}
		// Sizes of 0, 0 impose no maximum decode size. The context is used only to reach the
		// shared RequestManager instance.
		RequestManager.getInstance(context).imageLoader.get(url, imageListener, 0, 0, ImageView.ScaleType.CENTER_INSIDE);
	}
	
	public static void displayImage(Context context, String url, NetworkImageView imageView, int defaultImage) {
		if(isNull(context) || isNull(imageView)) {
			return;
		}
		
		// The same resource is shown while loading and after a failed load.
		imageView.setDefaultImageResId(defaultImage);
		imageView.setErrorImageResId(defaultImage);
		imageView.setImageUrl(url, RequestManager.getInstance(context).imageLoader);
	}
	
	/**
	 * Returns true for the same reference, including both null. Otherwise it defers to equals, so
	 * a String and a StringBuilder holding the same text compare as not equal.
	 */
	public static boolean isCharSequenceEqual(CharSequence cs1, CharSequence cs2) {
		if(cs1 == cs2) {
			return true;
		}
		if(isNull(cs1) || isNull(cs2)) {
			return false;
		}
		return cs1.equals(cs2);
	}
}

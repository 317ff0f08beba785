/*
 * Builds custom-styled toasts: each factory call inflates a fresh view into a new Toast, sets its
 * text and duration, stores it in lastToast and returns it without showing it, so callers must
 * call show. Overloads without a Context use the application instance from
 * KitchenDiaryApplication, and all of them funnel into makeTextRes or makeTextWithDuration.
 */
package com.dalrafen.smartkitchen.utils;

import android.content.Context;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.R;

public class ToastUtil {
	/**
	 * Both constants equal Toast.LENGTH_LONG, as do the durations the context-free overloads pass.
	 */
	public static final int DEFAULT_DURATION = Toast.LENGTH_LONG;
	public static final int DURATION_LONG = Toast.LENGTH_LONG;
	Context context;
	Toast toast;
	TextView textView;
	private static ToastUtil lastToast;

	public ToastUtil(Context context) {
		this.context = context;
		toast = new Toast(this.context);
		// Anchored at the top with a 120-pixel vertical offset instead of the platform's default
		// toast position.
		toast.setGravity(Gravity.TOP, 0, 120);
		View toastRoot = View.inflate(context, R.layout.toast_view, null);
		textView = toastRoot.findViewById(R.id.toast_text);
		TextPaint tp = textView.getPaint();
		// setTextSize with a plain number uses sp units; fake bold thickens the glyph strokes
		// without a bold font.
		textView.setTextSize(18);
		tp.setFakeBoldText(true);
		toast.setView(toastRoot);
	}

	public static ToastUtil makeText(int strId) {
		return makeTextRes(KitchenDiaryApplication.getInstance(), strId, Toast.LENGTH_LONG);
	}

	public static ToastUtil makeTextRes(Context context, int strId, int duration) {
		// Overwritten by every factory call, so it always refers to the most recently built toast.
		lastToast = new ToastUtil(context);
		// An unknown strId throws Resources.NotFoundException before anything is shown.
		String str = context.getResources().getString(strId);
		lastToast.setText(str);
		lastToast.setDuration(duration);
		return lastToast;
	}

	public static ToastUtil makeTextWithDuration(Context context, String str, int duration) {
		lastToast = new ToastUtil(context);
		lastToast.setText(str);
		lastToast.setDuration(duration);
		return lastToast;
	}

	public static ToastUtil makeText(String text) {
		return makeTextWithDuration(KitchenDiaryApplication.getInstance(), text, Toast.LENGTH_LONG);
	}

	// The same toasts under the other names the screens call them by.
	public static ToastUtil makeText(Context context, String str, int duration) { return makeTextWithDuration(context, str, duration); }
	public static ToastUtil make(Context context, String str, int duration) { return makeTextWithDuration(context, str, duration); }
	public static ToastUtil makeText(Context context, int strId, int duration) { return makeTextRes(context, strId, duration); }
	public static ToastUtil makeResText(Context context, int strId, int duration) { return makeTextRes(context, strId, duration); }
	/**
	 * This calls the one-argument int overload, not itself, which then passes the application
	 * context with LENGTH_LONG.
	 */
	public static ToastUtil makeTextRes(int strId) { return makeText(strId); }
	public static ToastUtil fromText(String text) { return makeText(text); }
	public static ToastUtil create(String text) { return makeText(text); }
	public static ToastUtil makeAppText(String text) { return makeText(text); }

	public void setDuration(int duration) {
		toast.setDuration(duration);
	}

	public void setText(String text) {
		textView.setText(text);
	}

	public void show() {
		toast.show();
	}
}

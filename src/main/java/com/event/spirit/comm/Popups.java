/*
 * Shows Android dialogs from static helpers. These are a cancelable spinner kept in the static
 * loadProgress field, an unshown builder for a non-cancelable confirm dialog, and a shown dialog
 * with one button.
 */
package com.event.spirit.comm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

/**
 * Only one progress dialog is tracked. Each showLoadDialog call dismisses the one still shown and
 * replaces loadProgress.
 */
public class Popups {
	public static ProgressDialog loadProgress = null;
	private static AlertDialog.Builder dialog = null;

	public static void showLoadDialog(Context context) {
		// This overload logs and swallows any failure while creating or showing the spinner; the
		// message overload below lets exceptions propagate.
		try {
			dissLoadDialog();
			loadProgress = new ProgressDialog(context);
			loadProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadProgress.setCancelable(true);
			loadProgress.show();
		} catch (Exception e) {
			Log.v("showLoadDialog Exception", e.toString());
		}
	}

	public static void showLoadDialog(Context context, String msg) {
		dissLoadDialog();
		loadProgress = new ProgressDialog(context);
		loadProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadProgress.setMessage(msg);
		loadProgress.setCancelable(true);
		loadProgress.show();
	}

	/**
	 * Exceptions are swallowed and the finally block clears loadProgress, so the field is null
	 * after every call whatever happened.
	 */
	public static void dissLoadDialog() {
		try {
			if (loadProgress != null) {
				loadProgress.dismiss();
			}
			if (loadProgress.isShowing()) {
				loadProgress.hide();
			}
		} catch (Exception e) {
		} finally {
			loadProgress = null;
		}
	}

	/**
	 * Returns the builder unshown, so buttons and show() are left to the caller; it is also stored
	 * in the static dialog field, replaced on each call.
	 */
	public static AlertDialog.Builder showNormalDialog(Context context, String msg) {
		dialog = new AlertDialog.Builder(context);
		dialog.setCancelable(false);
		dialog.setTitle("请确认");
		dialog.setMessage(msg);

		return dialog;
	}

	public static Dialog DialogSingleButton(Context context, String title,
			String msg, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// show() creates and displays the dialog in one step and returns it, so the caller can
		// dismiss it later.
		builder.setNeutralButton("确定", listener);
		return builder.show();
	}
}

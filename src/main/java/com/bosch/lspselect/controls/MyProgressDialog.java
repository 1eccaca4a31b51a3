/*
 * Builds a dialog with no title whose only content is one progress bar. The static show method
 * creates it, sets it up, displays it and returns it so the caller can dismiss it later.
 */
package com.bosch.lspselect.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A modal dialog that shows only a spinning progress bar.
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context) {
		super(context);
		// Window features must be requested before any content is set, so this happens in the
		// constructor, ahead of setContentView in show.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static MyProgressDialog show(Context context, boolean indeterminate, boolean cancelable) {
		MyProgressDialog dialog = new MyProgressDialog(context);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(indeterminate);
		dialog.setContentView(progressBar);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}

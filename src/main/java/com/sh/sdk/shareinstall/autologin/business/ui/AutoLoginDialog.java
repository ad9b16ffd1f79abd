/*
 * Holds the auto-login dialog's views, context and screen display, plus the listener through which
 * the click handlers in AutoLoginDialog$1 to $5 report accept, decline and link opens.
 */
package com.sh.sdk.shareinstall.autologin.business.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class AutoLoginDialog
{
  Button loginButton;
  /**
   * Null until assigned; every click handler checks it before calling.
   */
  DialogListener listener;
  TextView privacyText;
  Display display;
  Button cancelButton;
  Context context;
  Dialog dialog;

  public AutoLoginDialog(Context context)
  {
    this.context = context;
    // Reads the default display from the window service of the given context.
    this.display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
  }

  public interface DialogListener{
    void onAccept();
    void onDecline();
    void onOpenUrl(String url);
  }
}

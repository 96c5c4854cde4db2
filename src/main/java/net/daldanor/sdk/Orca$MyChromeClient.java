/*
 * Shows and hides a full-screen custom view inside the host Orca activity by swapping visibility
 * between its content and target frames, and keeps the view and its callback in Orca's fields
 * between the two calls.
 */
package net.daldanor.sdk;

import android.view.View;
import android.webkit.WebChromeClient;

class Orca$MyChromeClient extends WebChromeClient
{
  
  final Orca orca;
  
  Orca$MyChromeClient(Orca orca)
  {
    this.orca = orca;
  }

  public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback)
  {
	this.orca.mCustomViewCallback = callback;
	this.orca.mTargetView.addView(view);
	this.orca.mCustomView = view;
	this.orca.mContentView.setVisibility(View.GONE);
	this.orca.mTargetView.setVisibility(View.VISIBLE);
	this.orca.mTargetView.bringToFront();
  }

  public void onHideCustomView()
  {
	// Because onShowCustomView sets mCustomView, a hide with no prior show, or a repeated hide,
	// does nothing.
	if (this.orca.mCustomView == null)
	  return;
	this.orca.mCustomView.setVisibility(View.GONE);
	this.orca.mTargetView.removeView(this.orca.mCustomView);
	this.orca.mCustomView = null;
	this.orca.mTargetView.setVisibility(View.GONE);
	this.orca.mCustomViewCallback.onCustomViewHidden();
	this.orca.mContentView.setVisibility(View.VISIBLE);
  }
}

package com.sdk.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * The web page panel shown over the game.
 */
public class WebManager
{
	private static final String PANEL_TAG = "WebManager.panel";

	/**
	 * Shows url in a WebView added to the activity's content at x,y, replacing the panel a former
	 * call showed. A width or height of 0 fills the content. The fifth argument is not used
	 * (NxGameSystem passes 0).
	 */
	public static void showWebPage(Activity activity, String url, int width, int height, int unused, float x, float y)
	{
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		View old = content.findViewWithTag(PANEL_TAG);
		if (old != null)
		{
			content.removeView(old);
		}

		WebView webView = new WebView(activity);
		webView.setTag(PANEL_TAG);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the panel, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT);
		params.leftMargin = (int) x;
		params.topMargin = (int) y;
		content.addView(webView, params);
		webView.loadUrl(url);
	}
}

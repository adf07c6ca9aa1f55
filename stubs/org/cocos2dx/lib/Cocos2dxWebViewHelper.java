// Stand-in for the Cocos2d-x web view helper (not rebuilt): a real WebView filling the activity,
// known by the tag that createWebViewFill returns.
package org.cocos2dx.lib;

import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * No removal exists here: each WebView stays in the activity and in webViews, while Cocos2d-x's
 * helper removes one by tag.
 */
public class Cocos2dxWebViewHelper {
	private static final SparseArray<WebView> webViews = new SparseArray<WebView>();
	private static int viewTag = 0;

	public static int createWebViewFill() {
		final int tag = viewTag++;
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView webView = new WebView(Cocos2dxHelper.getActivity());
				Cocos2dxHelper.getActivity().addContentView(webView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				webViews.put(tag, webView);
			}
		});
		return tag;
	}

	public static void setScalesPageToFit(final int tag, final boolean scalesPageToFit) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webViews.get(tag).getSettings().setLoadWithOverviewMode(scalesPageToFit);
				webViews.get(tag).getSettings().setUseWideViewPort(scalesPageToFit);
			}
		});
	}

	public static void loadUrl(final int tag, final String url) {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webViews.get(tag).loadUrl(url);
			}
		});
	}
}

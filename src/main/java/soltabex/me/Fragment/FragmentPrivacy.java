/*
 * Shows the page whose URL is stored under the "PrivacyPolicy" preference in a JavaScript-enabled
 * WebView. A modal progress dialog covers the load, and the WebViewClient closes it when a page
 * finishes.
 */
package soltabex.me.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import soltabex.me.Constant.Constant;
import soltabex.me.R;

public class FragmentPrivacy extends Fragment {
	private String myUrl;
	private ProgressDialog progressBar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_privacy, container, false);
		// An absent key yields an empty string, which is still passed to loadUrl below.
		myUrl = Constant.sPref.getString("PrivacyPolicy","");

		WebView myWebView = (WebView) view.findViewById(R.id.textFaqs);

		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Shown before the client is set and the load begins; only onPageFinished closes it.
		progressBar = ProgressDialog.show(getActivity(), "", "Loading...");
		try {
			myWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.i("", "Processing webview url click...");
					view.loadUrl(url);
					// Returning true after loading the URL itself keeps followed links inside this
					// WebView instead of handing them to another app.
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					Log.i("", "Finished loading URL: " +url);
					// Pages opened from links finish too, so this check avoids dismissing a dialog
					// that is already closed.
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					Log.e("", "Error: " + description);
					Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
				}
			});
			myWebView.loadUrl(myUrl);
		} catch (Exception e) {
			Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return view;
	}
}

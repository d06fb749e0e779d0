package soltabex.me.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import soltabex.me.Constant.Constant;
import soltabex.me.R;

/**
 * Shows the terms and conditions page at the URL stored under "TermsCondition", as
 * FragmentPrivacy does for the privacy policy.
 */
public class ActivityTermsCondition extends BaseActivity {

    @Override
    int GetContentView() {
        return R.layout.activity_terms_condition;
    }

    @Override
    Context GetContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetToolBar(true);

        WebView webView = (WebView) findViewById(R.id.wv_terms_condition);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view rather than in another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(Constant.sPref.getString("TermsCondition", ""));
    }

    @Override
    public void onClick(View view) {
    }
}

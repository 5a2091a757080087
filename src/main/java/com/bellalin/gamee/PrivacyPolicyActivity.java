/*
 * Shows a web page full-screen in a WebView subclass created in onCreate. That view's
 * single-argument constructor turns on JavaScript, image loading, DOM storage and geolocation, and
 * attaches a WebChromeClient. It then switches to a desktop-style user agent through
 * setDesktopMode and loads the policy address. The other constructors only pass their arguments to
 * WebView, so views built through them get none of these settings.
 */
package com.bellalin.gamee;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PrivacyPolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyView mywebview = new MyView(this);
        setContentView(mywebview);
    }

    public void setDesktopMode(WebView webView, boolean enabled) {
        String newUserAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            try {
                String ua = webView.getSettings().getUserAgentString();
                // Takes the platform part of the user agent, from the first '(' through the first
                // ')', such as "(Linux; Android ...)". It swaps this for a desktop Linux string so
                // that sites serve their desktop layout.
                String androidOSString = webView.getSettings().getUserAgentString().substring(ua.indexOf("("), ua.indexOf(")") + 1);
                newUserAgent = webView.getSettings().getUserAgentString().replace(androidOSString, "(X11; Linux x86_64)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null agent makes the WebView go back to its default user agent.
            newUserAgent = null;
        }
        webView.getSettings().setUserAgentString(newUserAgent);
        // Wide viewport together with overview mode lays the page out at its declared width and
        // zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(enabled);
        webView.getSettings().setLoadWithOverviewMode(enabled);
        // reload applies the new settings to a page that is already showing.
        webView.reload();
    }

    class MyView extends WebView {
        public MyView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public MyView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
            super(context, attrs, defStyle, privateBrowsing);
        }

        public MyView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public MyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public MyView(Context context) {
            super(context);
            getSettings().setJavaScriptEnabled(true);
            getSettings().setLoadsImagesAutomatically(true);
            getSettings().setDomStorageEnabled(true);
            getSettings().setGeolocationEnabled(true);
            setWebChromeClient(new WebChromeClient());
            PrivacyPolicyActivity.this.setDesktopMode(this, true);
            loadUrl("https://policy.example/gdpr?language=us");
        }
    }
}

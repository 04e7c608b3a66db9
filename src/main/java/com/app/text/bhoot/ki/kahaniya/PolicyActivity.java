package com.app.text.bhoot.ki.kahaniya;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the privacy policy page whose address the native library gives.
 */
public class PolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView fills the screen. With default settings, JavaScript stays off for the policy
        // page.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(SplashActivity.stringFromJNIPrivacy());
    }
}

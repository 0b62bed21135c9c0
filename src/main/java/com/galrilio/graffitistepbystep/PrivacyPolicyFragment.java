/*
 * Shows a bundled HTML privacy policy in a WebView inside the fragment's layout.
 */
package com.galrilio.graffitistepbystep;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

public class PrivacyPolicyFragment extends Fragment {

    WebView webView;

    // Creates the fragment's view.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_privacy_policy, null);

        webView = (WebView)view.findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/Privacy Policy.html");
        return view;
    }
}

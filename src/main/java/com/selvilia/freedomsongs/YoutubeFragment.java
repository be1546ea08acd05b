/*
 * Builds a WebView in place of an inflated layout and points it at the embed page of one YouTube
 * video, whose id comes from the fragment's arguments under YOUTUBE_ID.
 */
package com.selvilia.freedomsongs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the YouTube video whose id it is handed, on the video's embed page
 */
public class YoutubeFragment extends Fragment {

    /**
     * Argument key; the creator must put the video id under it before the fragment's view is
     * created.
     */
    public static final String YOUTUBE_ID = "com.selvilia.freedomsongs.models.YOUTUBE_ID";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("https://www.youtube.com/embed/" + getArguments().getString(YOUTUBE_ID));
        return webView;
    }
}

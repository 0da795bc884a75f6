/*
 * Plays the media at the "url" argument in an ExoPlayer bound to the layout's PlayerView. The
 * player is built in onCreateView and released in onPause and onStop. The released flag makes
 * onResume build a fresh one only after a pause. The inner WebViewClient keeps followed links
 * inside the WebView it serves and hides the progress bar when a page finishes loading.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Adapter.HomeListAdapter;
import com.dalnetra.ilakalpacha.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoFragment extends Fragment
{
    private ImageView _ivImage;
    private RecyclerView _rvList;
    private HomeListAdapter videoadapter;
    /**
     * Left as "" when no arguments are given, and then parsed as the media address as it stands.
     */
    private String url = "";
    private WebView webVideo;
    private SimpleExoPlayer simpleExoPlayer;
    private ProgressBar progressBar;
    private PlayerView playerView;

    private String type;
    private int chapter;
    private DefaultDataSourceFactory mediaDataSourceFactory;
    private PlayerView exoplayer;
    private SimpleExoPlayer player;

    private ProgressDialog dialog;
    /**
     * Set only by onPause and cleared by onResume, so a resume without a prior pause leaves the
     * existing player alone.
     */
    private boolean released;

    public VideoFragment()
    {

    }
    /**
     * onPause and onStop both release the same player; the second release follows the first, and
     * onResume builds a new player for a released one.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        simpleExoPlayer.release();
        released = true;
            }

    @Override
    public void onResume()
    {
        super.onResume();
        if (released)
        {
            released = false;
            InitializePlayer();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        simpleExoPlayer.release();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.chapter_video, null);
        ((MainActivity) getActivity()).setBack(true);
        ((MainActivity) getActivity()).bottomVisibility(false);

        if (getArguments() != null)
        {
            type = getArguments().getString("type");
            // getInt returns 0 when "chapter" is absent.
            chapter = getArguments().getInt("chapter");
            url = getArguments().getString("url");
        }

        System.out.println("tyype"+type);
        System.out.println("chapter"+chapter);

        webVideo = (WebView) rootView.findViewById(R.id.webVideo);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        playerView=(PlayerView) rootView.findViewById(R.id.video_player_view);
        // Runs after playerView is looked up, because InitializePlayer binds the new player to it.
        InitializePlayer();

        return rootView;
    }

    private void InitializePlayer()
    {
        // A new player replaces the field on every call, so a player rebuilt after a pause starts
        // the video from its beginning.
        simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(getActivity());
        mediaDataSourceFactory = new DefaultDataSourceFactory(getActivity(), Util.getUserAgent(getActivity(), "mediaPlayerSample"));

        // ExtractorMediaSource treats the address as a single media file.
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));
        // In ExoPlayer 2 the two false flags keep the position and state, which this fresh player
        // does not have yet.
        simpleExoPlayer.prepare(videoSource, false, false);
        // Playback starts by itself as soon as enough has buffered.
        simpleExoPlayer.setPlayWhenReady(true);
        // A transparent shutter lets the layout behind show through until the first frame is
        // drawn.
        playerView.setShutterBackgroundColor(Color.TRANSPARENT);
        playerView.setPlayer(simpleExoPlayer);
        playerView.requestFocus();
    }


    private void playVideo(String url)
    {
    }



    public class WebViewClient extends android.webkit.WebViewClient
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url)
        {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // The bar is hidden after every page finish, including pages reached through links.
            progressBar.setVisibility(View.GONE);

        }
    }

}

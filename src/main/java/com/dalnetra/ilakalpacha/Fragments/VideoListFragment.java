/*
 * Lists the items of a fixed video playlist. It requests them through a Retrofit instance built
 * for googleapis.com and binds the reply to a RecyclerView through HomeListAdapter. The pgProgress
 * bar is shown while the request runs and hidden in both outcomes. getList must run after the
 * views are looked up, because its callbacks use rvList and pgProgress.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Adapter.HomeListAdapter;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.MainYoutube;
import com.dalnetra.ilakalpacha.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 */
public class VideoListFragment extends Fragment
{
    private ImageView _ivImage;
    private RecyclerView _rvList;
    private HomeListAdapter videoadapter;

    private WebView webVideo;

    private String type;
    private int chapter;
    private PlayerView exoplayer;
    private SimpleExoPlayer player;
    private ProgressBar progressBar;

    private ProgressDialog dialog;

    /**
     * Built anew from each successful reply; until then the list has no adapter and shows nothing.
     */
    private HomeListAdapter adapter;
    private RecyclerView rvList;
    private ProgressBar pgProgress;

    public VideoListFragment()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_videos, null);
        ((MainActivity) getActivity()).setBack(true);
        ((MainActivity) getActivity()).bottomVisibility(true);
        ((MainActivity) getActivity()).setTitle("Video");

        rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        pgProgress = (ProgressBar) rootView.findViewById(R.id.pgProgress);
        // The layout manager is set before any adapter arrives, so the list can lay out items as
        // soon as they are bound.
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getList();

        return rootView;
    }

    private void getList()
    {
        pgProgress.setVisibility(View.VISIBLE);
        // A separate Retrofit instance for googleapis.com, distinct from the app's own API client.
        Retrofit retrofit=new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The same call that TaketestFragment uses, but with a different fixed list id, so this
        // screen shows a different playlist.
        Call<MainYoutube> call = retrofit.create(APIinterface.class).getYoutubeDetails("snippet","YOUR_YOUTUBE_API_KEY","50","PLSWcrNxcmG3am71k3gfHofXwo2lIFEJhS","UCqLjKNcFoWn0SQ7bW7pVtvl");
        call.enqueue(new Callback<MainYoutube>()
        {

            @Override
            public void onResponse(Call<MainYoutube> call, Response<MainYoutube> response)
            {
                // Hidden before the result is checked, so the bar also goes away for unsuccessful
                // or empty replies.
                pgProgress.setVisibility(View.GONE);
                if (response.isSuccessful())
                {
                    // An empty playlist leaves the list without an adapter, and no message is
                    // shown.
                    if(response.body().getItems().size()>0)
                    {
                        adapter =new HomeListAdapter(getActivity(), response.body().getItems());
                        rvList.setAdapter(adapter);
                        System.out.println("works.........");

                    }
                }
            }
            @Override
            public void onFailure(Call<MainYoutube> call, Throwable t) {
                // A failed request only hides the bar, which leaves an empty screen with no
                // message.
                pgProgress.setVisibility(View.GONE);
            }
        });
    }

}

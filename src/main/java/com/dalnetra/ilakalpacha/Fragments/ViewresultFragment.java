/*
 * Shows the result screen after a test: when the "keyVal" argument is "quiz" it fetches a fixed
 * YouTube playlist and shows the thumbnail, title and channel of the item whose index equals the
 * "result" argument; otherwise it hides that block and prints the result as an IQ value. The
 * playlist request fills the shared videoId field asynchronously, and the thumbnail's click
 * handler reads it later to open the standalone YouTube player. The view lookups in onCreateView
 * must run before the response arrives, because the callback writes into those widgets.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;
import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Interface.APIClient;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.Item;
import com.dalnetra.ilakalpacha.Pojo.MainYoutube;
import com.dalnetra.ilakalpacha.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ViewresultFragment extends Fragment {

    /**
     * Built from the shared APIClient in onCreateView; getList does not use it and builds its own
     * Retrofit for the YouTube host.
     */
    private APIinterface apiInterface;
    /**
     * Shared by showProgressDialog and dismissProgressDialog and created lazily on the first show;
     * it is a different object from the local dialog in getList.
     */
    private ProgressDialog pDialog;
    private SharedPreferences prefs;
    /**
     * Read from the "useridval" preference and null if that key was never saved.
     */
    private String userId;
    /**
     * result starts as "" and keyVal as null until the arguments bundle replaces them;
     * onCreateView calls keyVal.equals, so the arguments must carry "keyVal".
     */
    private String result = "", keyVal;


    private ImageView ivYoutube;
    private TextView tvPoint, tvTitle, tvChannel, tvIq;
    private LinearLayout rlcontainer;
    /**
     * Stays "" until a playlist response sets it, so a tap before then does nothing.
     */
    String videoId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters come from the fragment
        // container when it is attached.
        View view = inflater.inflate(R.layout.fragment_viewresult, null);
        ((MainActivity) getActivity()).bottomVisibility(true);
        ((MainActivity) getActivity()).setTitle("ILAKAL PACHA");
        // Without arguments, result stays "" and keyVal stays null.
        if (getArguments() != null) {
            result = getArguments().getString("result");
            keyVal = getArguments().getString("keyVal");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        apiInterface = APIClient.getClient().create(APIinterface.class);
        userId = prefs.getString("useridval", null);

        ivYoutube = (ImageView) view.findViewById(R.id.ivYoutube);
        tvPoint = (TextView) view.findViewById(R.id.tvPoint);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvChannel = (TextView) view.findViewById(R.id.tvChannel);
        rlcontainer = (LinearLayout) view.findViewById(R.id.rlcontainer);
        tvIq = (TextView) view.findViewById(R.id.tvIq);

        // Arguments to createVideoIntent are activity, developer key, video id, start time 0 ms,
        // autoplay true and lightbox mode false, so playback starts at once in full screen.
        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoId != "") {
                    System.out.println("videoId" + videoId);
                    try {
                        Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                                getActivity(), "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
                        getActivity().startActivity(intent);
                    } catch (Exception ex) {
                    }


                }
            }
        });

        // Only "quiz" triggers the network call and shows the video block; any other value shows
        // the result as plain IQ text.
        if (keyVal.equals("quiz")) {
            getList();
            rlcontainer.setVisibility(View.VISIBLE);
            tvIq.setVisibility(View.GONE);
        } else {
            rlcontainer.setVisibility(View.GONE);
            tvIq.setVisibility(View.VISIBLE);
            // For example, result "110" is shown as "IQ is 110".
            tvIq.setText("IQ is " + result);
        }

        return view;
    }

    // Loads the playlist and shows the video whose position matches the result
    private void getList() {
        // This dialog is local to the call and is dismissed by both onResponse and onFailure, so
        // it closes whether or not the request succeeds.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        // Uses a separate Retrofit instance with the googleapis base URL, because the playlist
        // endpoint lives on the YouTube Data API host.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(APIinterface.YOUTUBEGETURL).addConverterFactory(GsonConverterFactory.create()).build();
        APIinterface youtubeApi = retrofit.create(APIinterface.class);
        // Requests the snippet part for up to 50 playlist items, filtered by the given playlist
        // and channel ids.
        Call<MainYoutube> call = youtubeApi.getYoutubeDetails("snippet", "YOUR_YOUTUBE_API_KEY", "50", "PLKDqkXyogN2tq-Fcuh7lzDagFbjiC8PuC", "UCqLjKNcFoWn0SQ7bW7pVtvl");
        // The call runs asynchronously, and Retrofit on Android delivers both callbacks on the
        // main thread, so views can be updated directly.
        call.enqueue(new Callback<MainYoutube>() {
            @Override
            public void onResponse(Call<MainYoutube> call, Response<MainYoutube> response) {
                dialog.dismiss();
                if (response.isSuccessful()) {
                    // body() is treated as non-null whenever the response is successful, and at
                    // least one item must be present before anything is read.
                    if (response.body().getItems().size() > 0) {
                        // getActivity() can be null if the fragment was detached while the request
                        // was in flight, so nothing is drawn in that case.
                        if (result != null && result != "" && result.length() > 0 && getActivity() != null) {
                            String url = "", title = "", channelTitle = "";
                            // result picks a zero-based playlist index; for example, result "3"
                            // reads item 3, the fourth entry. A value outside "0" to "7" leaves
                            // url, title and channelTitle empty.
                            if (result.equals("0")) {
                                url = response.body().getItems().get(0).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(0).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(0).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(0).getSnippet().getResourceId().getVideoId();
                            }
                            if (result.equals("1")) {
                                url = response.body().getItems().get(1).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(1).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(1).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(1).getSnippet().getResourceId().getVideoId();
                            } else if (result.equals("2")) {
                                url = response.body().getItems().get(2).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(2).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(2).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(2).getSnippet().getResourceId().getVideoId();
                            } else if (result.equals("3")) {
                                url = response.body().getItems().get(3).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(3).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(3).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(3).getSnippet().getResourceId().getVideoId();
                            } else if (result.equals("4")) {
                                url = response.body().getItems().get(4).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(4).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(4).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(4).getSnippet().getResourceId().getVideoId();
                            } else if (result.equals("5")) {
                                url = response.body().getItems().get(5).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(5).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(5).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(5).getSnippet().getResourceId().getVideoId();
                            } else if (result.equals("6")) {
                                url = response.body().getItems().get(6).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(6).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(6).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(6).getSnippet().getResourceId().getVideoId();
                            } else if (result.equals("7")) {
                                url = response.body().getItems().get(7).getSnippet().getThumbnails().getHigh().getUrl();
                                title = response.body().getItems().get(7).getSnippet().getTitle();
                                channelTitle = response.body().getItems().get(7).getSnippet().getChannelTitle();
                                videoId = response.body().getItems().get(7).getSnippet().getResourceId().getVideoId();
                            }
                            // Puts the chosen thumbnail into the clickable image, and videoId,
                            // already set above, is what that click later plays.
                            Picasso.with(getActivity()).load(url).into(ivYoutube);
                            tvTitle.setText(title);
                            tvChannel.setText(channelTitle);
                        }
                    }
                }
            }

            // On failure only the local loading dialog is dismissed.
            @Override
            public void onFailure(Call<MainYoutube> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dismisses only when the dialog exists and is showing; any exception during dismissal is
     * swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the dialog once as a non-cancelable indeterminate "Loading" spinner, then reuses the
     * same instance on each later call.
     */
    private void showProgressDialog() {
        try {
            if (pDialog == null) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
            }
            pDialog.show();
        } catch (Exception e) {
        }

    }
}

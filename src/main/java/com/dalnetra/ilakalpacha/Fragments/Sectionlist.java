/*
 * Shows one chapter of a reading course as a list of sections and sends each tapped section to its
 * screen. onCreateView reads a "type" and a "chapter" argument, sets the header picture and intro
 * text for that chapter, and gives a SectionAdapter a callback that acts on the tapped row. Row 0
 * plays a lesson video: chapter 0 goes through the YouTube Data API in getList, other chapters
 * through Vimeo stream extraction in getUrlVimeo. Rows 1 to 5 replace this fragment in
 * fl_container with an activity, game, reading test or assessment fragment. Before opening any of
 * these except the reading test, a zero-point ChapterPoints row is stored in Realm. getUrlVimeo
 * and getList share one progress dialog field.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Activity.VideoActivity;
import com.dalnetra.ilakalpacha.Adapter.SectionAdapter;
import com.dalnetra.ilakalpacha.Interface.APIinterface;
import com.dalnetra.ilakalpacha.Pojo.MainYoutube;
import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.Realm.ChapterPoints;
import com.dalnetra.ilakalpacha.utils.RealmController;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import vimeoextractor.OnVimeoExtractionListener;
import vimeoextractor.VimeoExtractor;
import vimeoextractor.VimeoVideo;

/**
 * Expects arguments with a "type" String ("malayalam", or anything else for English) and a
 * "chapter" int. The host activity must be a MainActivity, because onCreateView casts
 * getActivity() to it.
 */
public class Sectionlist extends Fragment {

    /**
     * Vertical list of sections; its adapter comes from SectionAdapter and reports taps through
     * readingMethodObj.
     */
    private RecyclerView rvSection;
    private TextView txtTitle;
    /**
     * Row-tap callback given to the adapter; it maps a row position and language to a video or a
     * destination fragment.
     */
    private SectionAdapter.readingMethod readingMethodObj;
    /**
     * Language of the course, read from the arguments; it picks the header text set and is passed
     * on to SectionAdapter and VideoActivity.
     */
    private String type;
    /**
     * Chapter number from the arguments. It selects the header, the video and the ChapterPoints
     * row, and it is forwarded to every destination.
     */
    private int chapter;
    private ImageView ivCloud;
    private ImageView ivReading, ivActivity, ivGame, ivAssessment;
    /**
     * Realm instance from RealmController, set in Initilaize_Components; createPointTableRow
     * queries and writes it on the calling thread.
     */
    private Realm realm;
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    private static int CODE_AUTHENTICATION_VERIFICATION = 241;
    /**
     * Dialog shown while a video link is resolved; each call to getUrlVimeo or getList replaces
     * it, and their callbacks dismiss whichever one is current.
     */
    private ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section, null);
        ((MainActivity)getActivity()).hideVolumeview();
        ((MainActivity)getActivity()).setTitle("Chapters");
        ((MainActivity)getActivity()).bottomVisibility(true);
        // Must run before the chapter switch below, which writes to ivCloud and txtTitle, and
        // before the adapter is set on rvSection.
        Initilaize_Components(view);
        ((MainActivity)getActivity()).setImagevolume();
        // Without arguments, type and chapter keep their field defaults.
        if (getArguments()!=null){
            type = getArguments().getString("type");
            chapter = getArguments().getInt("chapter");

        }
        // The match is case-insensitive; any other value falls to the English texts. Malayalam has
        // texts for chapters 1 to 16 and English for 1 to 18. Any other chapter leaves the
        // layout's own image and text in place.
        if (type.equalsIgnoreCase("malayalam")){
            if (chapter == 1){
                // The header images cycle through five drawables: chapter n uses ic_chapter_top((n
                // - 1) % 5 + 1). For example, chapter 7 gives (6 % 5) + 1 = 2, so ic_chapter_top2,
                // and chapter 16 gives (15 % 5) + 1 = 1.
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("അക്ഷരങ്ങൾ: സ്വരാക്ഷരങ്ങളും വ്യഞ്ജനാക്ഷരങ്ങളും പഠിക്കാം. പെട്ടിക്കുള്ളിൽ എടുത്തു സൂക്ഷിക്കുന്ന വഴി പഠിക്കാം. ആക്ടിവിറ്റികൾ ചെയ്യാം, അറിഞ്ഞു പഠിക്കാം.");
            }else if (chapter == 2){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("സ്വരം വ്യഞ്ജനം: സ്വരവും വ്യഞ്ജനവും മാത്രം വരുന്ന വാക്കുകൾ പഠിക്കാം. ചിഹ്നങ്ങളും, ചന്ദ്രക്കലയും ഒന്നുമില്ലാതെ നമുക്ക് തുടങ്ങാം.");
            }else if (chapter == 3){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("ബ്രേക്ക് ദി സൗണ്ട്: ശബ്ദം മുറിച്ച്  പദത്തിലെ അക്ഷരങ്ങൾ എങ്ങനെ അറിയാം?");
            }else if (chapter == 4){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top4));
                txtTitle.setText("ചില്ലക്ഷരങ്ങൾ: ചില്ലക്ഷരങ്ങൾ വ്യഞ്ജനങ്ങളുടെ കൂടെ വരുമ്പോൾ എങ്ങനെ വായിക്കാം, എഴുതാം? എന്താണ് വ്യത്യസ്ത നിറങ്ങൾ ഉപയോഗിച്ച് പഠിക്കുന്ന രീതി?");
            }else if (chapter == 5){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top5));
                txtTitle.setText("ചന്ദ്രക്കല: ചന്ദ്രക്കല തെറ്റാതെ പഠിക്കാം. പൂർണ്ണം അല്ലാത്ത ചന്ദ്രൻ, പൂർണ്ണമല്ലാത്ത വ്യഞ്ജന ശബ്ദം.");
            }else if (chapter == 6){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("കൂട്ടക്ഷരങ്ങൾ: കൂട്ടക്ഷരങ്ങൾ മൂന്ന് വിധം. എളുപ്പത്തിൽ പഠിക്കാം.");
            }else if (chapter == 7){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("ചിഹ്നങ്ങൾ 1 : ചിഹ്നങ്ങൾ പഠിക്കാം, വലത് ഭാഗത്ത് വരുന്നവ.");
            }else if (chapter == 8){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("ചിഹ്നങ്ങൾ 2 : ചിഹ്നങ്ങൾ കൂടുതൽ പഠിക്കാം, വലത് ഭാഗത്ത് വരുന്നവ.");
            }else if (chapter == 9){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top4));
                txtTitle.setText("ചിഹ്നങ്ങൾ 3 : ചിഹ്നങ്ങൾ പഠിക്കാം, ഇടത് ഭാഗത്ത് വരുന്നവ.");
            }else if (chapter == 10){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top5));
                txtTitle.setText("ചിഹ്നങ്ങൾ 4 : ചിഹ്നങ്ങൾ പഠിക്കാം, രണ്ട്  ഭാഗത്ത് വരുന്നവ.");
            }else if (chapter == 11){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("ചിഹ്നങ്ങൾ 5 : സ്വരങ്ങൾക്ക് മാത്രമല്ല, വ്യഞ്ജനങ്ങൾക്കും ചിഹ്നങ്ങൾ ഉണ്ട്. അവയും പഠിക്കാം.");
            }else if (chapter == 12){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("ഴ യ: ഴ, യ തെറ്റാതെ എങ്ങനെ എഴുതാം വായിക്കാം?");
            }else if (chapter == 13){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("ഉച്ചാരണ ഭേദം : മഗൻ എന്നാണല്ലോ കേൾക്കുന്ന ശബ്ദം, പക്ഷെ മകൻ എന്നാണല്ലോ എഴുതുന്നത്. എന്ത് കൊണ്ട്?");
            }else if (chapter == 14){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top4));
                txtTitle.setText("സന്ധികൾ 1 : വാക്കുകളെ എങ്ങനെ ചേർത്ത് വലിയ വാക്ക് ആക്കാം? സന്ധികൾ പഠിക്കാം.");
            }else if (chapter == 15){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top5));
                txtTitle.setText("സന്ധികൾ 2 : വാക്കുകളെങ്ങനെ കൂട്ടിച്ചേർത്ത് വലിയവാക്കാക്കാം? കൂടുതൽ നിയമങ്ങൾ പഠിക്കാം.");
            }else if (chapter == 16){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("കൂട്ടക്ഷരങ്ങൾ: കൂടുതൽ ബുദ്ധിമുട്ടുള്ള കൂട്ടക്ഷരങ്ങൾ പഠിക്കാം.");
            }
        }else{
            // The English chapters use the same five-image cycle, so chapter 17 gives (16 % 5) + 1
            // = 2, ic_chapter_top2.
            if (chapter == 1){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("Basic Consonant sounds : Let us learn the sounds of consonants. b is not bee, c is not cee. Let us learn with activities and orthographic techniques.");
            }else if (chapter == 2){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("Vowel A: What are the four types of sounds for Vowel A? Let us learn the rules.");
            }else if (chapter == 3){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("Break the sound: Let us learn how to break the sounds of a word. Let us learn how to spell a word by breaking it !!!");
            }else if (chapter == 4){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top4));
                txtTitle.setText(" Vowel E: What are the two types of sounds for Vowel E? Let us learn the rules.");
            }else if (chapter == 5){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top5));
                txtTitle.setText("Vowel I: What are the two types of sounds for Vowel I? Let us learn the rules. ");
            }else if (chapter == 6){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("Vowel O: What are the two types of sounds for Vowel O? Let us learn the rules. ");
            }else if (chapter == 7){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("Vowel U: What are the three types of sounds for Vowel U? Let us learn the rules.");
            }else if (chapter == 8){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("Vowel Y: Is Y a vowel or a consonant? What are the types of sounds for Vowel Y? When will Y behave as a consonant? Let us learn the rules. ");
            }else if (chapter == 9){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top4));
                txtTitle.setText("Vowel combination: Consonants combine to make sounds similar to those of individual consonants, but how about Vowels? Let us learn new sounds.");
            }else if (chapter == 10){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top5));
                txtTitle.setText("L&R: L and R combine with other consonants in a good set of words. Let us try those.");
            }else if (chapter == 11){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("S&T- What happens when S & T combine? Learn it in a meaningful way.");
            }else if (chapter == 12){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("Consonant combination: We know what happens when Vowels combine, but what about consonants? ");
            }else if (chapter == 13){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("Final blend 1: Let us learn the common combinations of alphabets found at the end of words. ");
            }else if (chapter == 14){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top4));
                txtTitle.setText("Final blend 2: Let us learn the common combinations of alphabets found at the end of words. Let us learn even more.");
            }else if (chapter == 15){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top5));
                txtTitle.setText("Silent alphabets: Some alphabets are silent in certain words. How to identify them?");
            }else if (chapter == 16){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top1));
                txtTitle.setText("Combination: Learn a new set of alphabet combinations.");
            }else if (chapter == 17){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top2));
                txtTitle.setText("Final blend 3:  Let us learn the common combinations of alphabets found at the end of words. Let us learn even more.");
            }else if (chapter == 18){
                ivCloud.setImageDrawable(getResources().getDrawable(R.drawable.ic_chapter_top3));
                txtTitle.setText("Final blend 4:  Let us learn the common combinations of alphabets found at the end of words. Let us learn even more.");
            }
        }

        // langType comes from the adapter, not from the type field. Row positions map as 0 video,
        // 1 first activity, 2 second activity, 3 game, 4 reading test, 5 assessment; any other
        // position does nothing.
        readingMethodObj = new SectionAdapter.readingMethod() {
            @Override
            public void onReading(int pos, String langType) {
                // Every destination fragment gets only the chapter number; the language is implied
                // by which fragment class is opened.
                Bundle bundle = new Bundle();
                bundle.putInt("chapter", chapter);
                System.out.println("type......."+langType);
                if (langType.equalsIgnoreCase("malayalam")){
                    // Chapter 0 plays from the YouTube playlist through getList. Malayalam
                    // chapters 1 to 13 each have a Vimeo page, and any other chapter only shows a
                    // toast.
                    if (pos==0){
                        if (chapter == 0){
                            getList("malayalam","PLBQpiRxhvJ5r5g8_xMQfKGF0NsDpXR_C0");
                        }else{
                            System.out.println("chapter"+chapter);
                            if (chapter == 1){
                                getUrlVimeo("https://player.vimeo.com/video/497139611");
                            }else if(chapter == 2){
                                getUrlVimeo("https://player.vimeo.com/video/500732840");
                            }else if(chapter == 3){
                                getUrlVimeo("https://player.vimeo.com/video/500732070");
                            }else if(chapter == 4){
                                getUrlVimeo("https://player.vimeo.com/video/500733278");
                            }else if(chapter == 5){
                                getUrlVimeo("https://player.vimeo.com/video/500733924");
                            }else if(chapter == 6){
                                getUrlVimeo("https://player.vimeo.com/video/506359911");
                            }else if(chapter == 7){
                                getUrlVimeo("https://player.vimeo.com/video/506361964");
                            }else if(chapter == 8){
                                getUrlVimeo("https://player.vimeo.com/video/506360699");
                            }else if(chapter == 9){
                                getUrlVimeo("https://player.vimeo.com/video/506359263");
                            }else if(chapter == 10){
                                getUrlVimeo("https://player.vimeo.com/video/506361367");
                            }else if(chapter == 11){
                                getUrlVimeo("https://player.vimeo.com/video/507869183");
                            }else if(chapter == 12){
                                getUrlVimeo("https://player.vimeo.com/video/507873256");
                            }else if(chapter == 13){
                                getUrlVimeo("https://player.vimeo.com/video/507871691");
                            }else {
                                Toast.makeText(getActivity(),"You can access this video later",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }else if (pos==5){
                        createPointTableRow(chapter,"malayalam","assessment");
                        MalayalamAssessment section = new MalayalamAssessment();
                        section.setArguments(bundle);
                        // Adding to the back stack lets the back button return to this section
                        // list.
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, section).addToBackStack("").commit();
                    }else if (pos==1){
                        createPointTableRow(chapter,"malayalam","activity1");
                        MalayalamActivity1 activity1 = new MalayalamActivity1();
                        activity1.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, activity1).addToBackStack("").commit();
                    }else if (pos==2){
                        createPointTableRow(chapter,"malayalam","activity2");
                        MalayalamActivity2 activity2 = new MalayalamActivity2();
                        activity2.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, activity2).addToBackStack("").commit();
                    }else if (pos==3){
                        createPointTableRow(chapter,"malayalam","game");
                        MalayalamGame gamepage = new MalayalamGame();
                        gamepage.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, gamepage).addToBackStack("").commit();
                    }else if (pos==4){
                        MalayalamReadingTest section = new MalayalamReadingTest();
                        section.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, section).addToBackStack("").commit();
                    }
                }else if (langType.equalsIgnoreCase("english")){
                    System.out.println("english.......");
                    if (pos==0){
                        if (chapter == 0){
                            getList("english","PLBQpiRxhvJ5r5g8_xMQfKGF0NsDpXR_C0");
                        }else if (chapter == 1){
                            getUrlVimeo("https://player.vimeo.com/video/497139349");
                        }else if(chapter == 2){
                            getUrlVimeo("https://player.vimeo.com/video/500731644");
                        }else if(chapter == 3){
                            getUrlVimeo("https://player.vimeo.com/video/502870032");
                        }else if(chapter == 4){
                            getUrlVimeo("https://player.vimeo.com/video/500735404");
                        }else if(chapter == 5){
                            getUrlVimeo("https://player.vimeo.com/video/500734667");
                        }else if(chapter == 6){
                            getUrlVimeo("https://player.vimeo.com/video/502870536");
                        }else if(chapter == 7){
                            getUrlVimeo("https://player.vimeo.com/video/506362769");
                        }else if(chapter == 8){
                            getUrlVimeo("https://player.vimeo.com/video/506363232");
                        }else if(chapter == 9){
                            getUrlVimeo("https://player.vimeo.com/video/507872181");
                        }else if(chapter == 10){
                            getUrlVimeo("https://player.vimeo.com/video/507870744");
                        }else if(chapter == 11){
                            getUrlVimeo("https://player.vimeo.com/video/507871142");
                        }else {
                            Toast.makeText(getActivity(),"You can access this video later",Toast.LENGTH_SHORT).show();
                        }

                    }else if (pos==5){
                        createPointTableRow(chapter,"english","assessment");
                        EnglishAssessment section = new EnglishAssessment();
                        section.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, section).addToBackStack("").commit();
                    }else if (pos==1){
                        createPointTableRow(chapter,"english","activity1");
                        EnglishAcivity1 activity1 = new EnglishAcivity1();
                        activity1.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, activity1).addToBackStack("").commit();
                    }else if (pos==2){
                        System.out.println("activity 2 english.......");
                        createPointTableRow(chapter,"english","activity2");
                        EnglishAcivity2 activity2 = new EnglishAcivity2();
                        activity2.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, activity2).addToBackStack("").commit();
                    }else if (pos==3){
                        createPointTableRow(chapter,"english","game");
                        EnglishGame game = new EnglishGame();
                        game.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, game).addToBackStack("").commit();
                    }else if (pos==4){
                        EnglishReadingTest section = new EnglishReadingTest();
                        section.setArguments(bundle);
                        getFragmentManager().beginTransaction().replace(R.id.fl_container, section).addToBackStack("").commit();

                    }
                }
            }
        };

        // The adapter gets the fragment's type field, and that value comes back as langType in
        // onReading.
        SectionAdapter adapter = new SectionAdapter(type, getActivity(),getFragmentManager());
        adapter.setreadingMethod(readingMethodObj);
        rvSection.setAdapter(adapter);
        return view;
    }

    /**
     * Resolves a Vimeo page into a playable stream on an asynchronous extractor and opens
     * VideoActivity with it. An exception while creating or showing the dialog is ignored, so the
     * fetch still starts.
     */
    private void getUrlVimeo(String url) {
        try {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading");
            dialog.show();
        }catch (Exception e){}
        VimeoExtractor.getInstance().fetchVideoWithURL(url, null, new OnVimeoExtractionListener() {
            @Override
            public void onSuccess(VimeoVideo vimeoVideo) {
                dialog.dismiss();
                // getStreams is a map keyed by quality label; Map.get returns null when there is
                // no "720p" entry, and that value is passed on as the "url" extra.
                String hdStream = vimeoVideo.getStreams().get("720p");
                System.out.println("hdStream...."+hdStream);
                // VideoActivity receives the language, the chapter and the stream address as the
                // extras "type", "chapter" and "url".
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("chapter", chapter);
                intent.putExtra("url", hdStream);
                startActivity(intent);
            }

            // On extraction failure the loading dialog is closed and nothing is played.
            @Override
            public void onFailure(Throwable throwable) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Here the parameter type hides the field, so the language checks in the callback use the
     * argument passed in. A new Retrofit client is built on each call, with Gson decoding the
     * reply into MainYoutube.
     */
    private void getList(String type, String id) {
        try {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading");
            dialog.show();
        }catch (Exception e){}
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://www.googleapis.com")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIinterface apIinterface = retrofit.create(APIinterface.class);
        // The five String arguments are passed in position order to
        // APIinterface.getYoutubeDetails, and id is the playlist id handed in by the caller.
        Call<MainYoutube> call = apIinterface.getYoutubeDetails("snippet","YOUR_API_KEY","50",id,"UCqLjKNcFoWn0SQ7bW7pVtvl");
        // enqueue runs the request off the main thread, and Retrofit on Android delivers
        // onResponse and onFailure on the main thread, so the dialog and toasts can be touched
        // there.
        call.enqueue(new Callback<MainYoutube>() {
            @Override
            public void onResponse(Call<MainYoutube> call, Response<MainYoutube> response) {
                try {
                    dialog.dismiss();
                }catch (Exception e){}
                // Only a successful reply with at least one item goes on to play. Malayalam takes
                // the second item (index 1) and English the first (index 0). Any exception while
                // building or starting the player is swallowed, which leaves the screen as it was.
                if (response.isSuccessful()){
                    if (response.body().getItems().size() >0){
                        if (type.equals("malayalam")){
                            try {
                                // createVideoIntent gets the start time 0 ms, autoplay true and
                                // lightbox mode false, so playback begins at once in full-screen
                                // mode.
                                Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_API_KEY", response.body().getItems().get(1).getSnippet().getResourceId().getVideoId(),0, true, false);
                                getActivity(). startActivity(intent);
                            }catch (Exception e){}
                        }else if (type.equals("english")){
                            try {
                                Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_API_KEY", response.body().getItems().get(0).getSnippet().getResourceId().getVideoId(),0, true, false);
                                getActivity().startActivity(intent);
                            }catch (Exception e){}
                        }
                    }
                }
            }

            // Network failure closes the dialog, says so and plays nothing.
            @Override
            public void onFailure(Call<MainYoutube> call, Throwable t) {
                try {
                    dialog.dismiss();
                }catch (Exception e){}
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"Unable to load the video",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Makes sure a points row exists for this syllabus, chapter and activity without resetting one
     * that exists. Opening English chapter 3 activity1 the first time stores syllabus "english",
     * chapterPos 3, chapterName "chapter3", activityName "activity1" and activityPoint 0. A second
     * visit finds that row, so nothing is written and any points earned are kept.
     */
    private void createPointTableRow(int chapter, String syllabus,String activity) {
        ChapterPoints list = realm.where(ChapterPoints.class).equalTo("syllabus",syllabus).equalTo("chapterPos",chapter).equalTo("activityName",activity).findFirst();
        if (list == null) {
            // Realm throws when beginTransaction is called inside an open transaction, so a
            // pending one is committed first.
            if (realm.isInTransaction()) {
                realm.commitTransaction();
            }

            realm.beginTransaction();
            ChapterPoints chapterPoints = realm.createObject(ChapterPoints.class);
            chapterPoints.setSyllabus(syllabus);
            chapterPoints.setChapterPos(chapter);
            chapterPoints.setChapterName("chapter"+chapter);
            chapterPoints.setActivityName(activity);
            chapterPoints.setActivityPoint(0);
            realm.commitTransaction();
        }
    }

    /**
     * Must run before the views are used: it takes the Realm instance, finds the list, title and
     * header image, and gives the list a default vertical LinearLayoutManager.
     */
    private void Initilaize_Components(View view) {
        realm = RealmController.with(this).getRealm();
        rvSection = view.findViewById(R.id.rvSection);
        rvSection.setLayoutManager(new LinearLayoutManager(getActivity()));
        txtTitle = view.findViewById(R.id.txtTitle);
        ivCloud = view.findViewById(R.id.ivCloud);
    }

    /**
     * With this request code, RESULT_OK opens the reading test for the current language and
     * RESULT_CANCELED shows "Cancelled". Any other combination of result and request code shows
     * the failure toast, and any exception inside is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == Activity.RESULT_OK && requestCode == CODE_AUTHENTICATION_VERIFICATION) {
                // Only "malayalam", in any case, opens the Malayalam test; every other type opens
                // the English one, with the same chapter bundle.
                if(type.equalsIgnoreCase("malayalam")){
                    Bundle bundle = new Bundle();
                    bundle.putInt("chapter", chapter);
                    MalayalamReadingTest section = new MalayalamReadingTest();
                    section.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, section).addToBackStack("").commit();
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putInt("chapter", chapter);
                    EnglishReadingTest section = new EnglishReadingTest();
                    section.setArguments(bundle);
                    getFragmentManager().beginTransaction().replace(R.id.fl_container, section).addToBackStack("").commit();
                }
            }else if (resultCode == Activity.RESULT_CANCELED && requestCode == CODE_AUTHENTICATION_VERIFICATION) {
                Toast.makeText(getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            } else {
                // Failure
                Toast.makeText(getActivity(), "Failure: Unable to verify user's identity", Toast.LENGTH_SHORT).show();

            }
        }catch (Exception e){}
    }

}

/*
 * A Fragment that shows an on-screen keyboard of image keys for composing text in a custom
 * Malayalam font and saves each finished line to a text file on external storage. onCreateView
 * inflates the layout, binds every key in Initialize_Components, and only then registers this
 * fragment as the one click listener in Setup_Listeners, because registering first would
 * dereference null fields. onClick routes each tap by layout id: glyph keys append one or two
 * characters to tvType, one key deletes its last character, and another hands the text to
 * savetofile. tvType and the append-mode writer opened in onCreateView are the state these methods
 * share.
 */
package com.dalnetra.ilakalpacha.Fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnetra.ilakalpacha.R;
import com.dalnetra.ilakalpacha.utils.Typewriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import lal.adhish.gifprogressbar.GifView;

/**
 * One instance serves as the click listener for every key, so all input handling is in the single
 * onClick switch rather than in per-view listeners.
 */
public class MalayalamActivityText extends Fragment implements View.OnClickListener {

    private LinearLayout llTopview;
    /**
     * tvPoint, btnReply and btnNewword are only styled with the aardc font in
     * Initialize_Components; onClick has no case for the layout ids they are bound to.
     */
    private TextView tvPoint, btnReply, btnNewword;
    /**
     * Each field holds one key of the on-screen keyboard; the field name does not say which
     * character the key types, because onClick decides that from the layout id the field was bound
     * to.
     */
    private ImageView ivFirst, ivSecond, ivThird, ivFour, ivFive, ivSix, ivSeven, ivEight, ivNine, ivTen,
            ivElevan, ivTwelve, ivThirteen, ivFourteen, ivFifteen, ivSixteen, ivSeventeen, ivEighteen,
            ivNinteen, ivTwenty, ivTwentyOne, ivTwentyTwo, ivTwentyThree, iv24, iv25, iv26, iv27,
            iv28, iv29, iv30, iv31, iv32, iv33, iv34, iv35, iv36, iv37, iv38, iv39, iv40, iv41,
            iv42, iv43, iv44, iv45, iv46, iv47, iv48, iv49,
            iv50, iv51, iv52, iv53, iv54, iv55, iv56, iv57, iv58, iv59,
            iv60, iv61, iv62, iv63, iv64, iv65, iv66, iv67, iv68, iv69,
            iv70, iv71, iv72, iv73, iv74, iv75, iv76, iv77, iv78, iv79,
            iv80, iv81, iv82, iv83, iv84, iv85, iv86, iv87, iv88, iv89,
            iv90, iv91, iv92, iv93, iv94, iv95, ivRemove, btnCheck;
    /**
     * The text being composed; glyph keys append to it, backspace trims it, and the save key reads
     * it and then clears it.
     */
    private Typewriter tvType;

    /**
     * Read once in Initialize_Components to choose the font for tvType; as an int field it starts
     * at 0 unless something sets it before onCreateView runs.
     */
    private int position;
    private MediaPlayer mp, my_mediaPlayer;
    private GifView gifView, gifView2, gifView3, gifView4, gifView5, gifView6;
    private SharedPreferences prefs;
    private int wordposition = -1;
    private int Star_Score = 0;
    private int chance_no, mus_status;
    private NestedScrollView scrollContainer;
    /**
     * Opened in append mode by onCreateView and shared with savetofile, which writes and flushes
     * through it on each save.
     */
    private FileWriter writer;
    /**
     * rootDir, file and gpxfile form the path built in onCreateView: the external storage root,
     * its ILA subfolder, and Malayalam.txt inside that folder.
     */
    private File rootDir;
    private File file;
    private File gpxfile;
    private String newWordtext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root returns the layout detached; the fragment framework attaches
        // the returned view, so nothing here adds it to container.
        View view = inflater.inflate(R.layout.fragment_malayalam, null);

        // Views must be looked up before Setup_Listeners runs, since that method calls
        // setOnClickListener on every field and would throw a NullPointerException on any that is
        // still null.
        Initialize_Components(view);
        Setup_Listeners();


        // Writing under the shared external storage root requires the app to hold storage write
        // access; without it the folder creation or the FileWriter open below fails.
        rootDir = Environment.getExternalStorageDirectory();
        file = new File(rootDir, "ILA");
        // mkdir creates only the ILA folder itself, so the storage root must already exist; its
        // boolean result is ignored, and a failure shows up later when opening the writer throws
        // and is caught.
        if (!file.exists()) {
            file.mkdir();
        }
        // Every instance of this fragment writes to this same file, and because the writer
        // appends, lines from earlier sessions are kept.
        gpxfile = new File(file, "Malayalam.txt");
        try {
            // The writer appends, so lines saved earlier stay in Malayalam.txt. If opening fails,
            // writer stays null and savetofile's append throws a NullPointerException, which its
            // catch prints.
            writer = new FileWriter(gpxfile, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Reads the malayalamactivity1.json asset into memory and decodes it as UTF-8, returning the
     * text or null when opening or reading throws an IOException. It calls getActivity(), so it
     * must run while the fragment is attached.
     */
    public String loadJSONFromAsset() {

        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("malayalamactivity1.json");
            // The buffer length comes from what available() reports, and a single read call fills
            // it before the stream is closed.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoding as UTF-8 means the asset must be stored in that encoding for non-ASCII text
            // to come back intact.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }


    /**
     * Registers this fragment as the listener on every key and button bound in
     * Initialize_Components, so it must be called after that method. Dispatch happens later in
     * onClick by view id, so adding a key means binding it here and adding a matching case there.
     */
    private void Setup_Listeners() {
        ivFirst.setOnClickListener(this);
        ivSecond.setOnClickListener(this);
        ivThird.setOnClickListener(this);
        ivFour.setOnClickListener(this);
        ivFive.setOnClickListener(this);
        ivSix.setOnClickListener(this);
        ivSeven.setOnClickListener(this);
        ivEight.setOnClickListener(this);
        ivNine.setOnClickListener(this);
        ivTen.setOnClickListener(this);
        ivElevan.setOnClickListener(this);
        ivTwelve.setOnClickListener(this);
        ivThirteen.setOnClickListener(this);
        ivFourteen.setOnClickListener(this);
        ivFifteen.setOnClickListener(this);
        ivSixteen.setOnClickListener(this);
        ivSeventeen.setOnClickListener(this);
        ivEighteen.setOnClickListener(this);
        ivNinteen.setOnClickListener(this);
        ivTwenty.setOnClickListener(this);
        ivTwentyOne.setOnClickListener(this);
        ivTwentyTwo.setOnClickListener(this);
        ivTwentyThree.setOnClickListener(this);
        iv24.setOnClickListener(this);
        iv25.setOnClickListener(this);
        iv26.setOnClickListener(this);
        iv27.setOnClickListener(this);
        iv28.setOnClickListener(this);
        iv29.setOnClickListener(this);
        iv30.setOnClickListener(this);
        iv31.setOnClickListener(this);
        iv32.setOnClickListener(this);
        iv33.setOnClickListener(this);
        iv34.setOnClickListener(this);
        iv35.setOnClickListener(this);
        iv36.setOnClickListener(this);
        iv37.setOnClickListener(this);
        iv38.setOnClickListener(this);
        iv39.setOnClickListener(this);
        iv40.setOnClickListener(this);
        iv41.setOnClickListener(this);
        iv42.setOnClickListener(this);
        iv43.setOnClickListener(this);
        iv44.setOnClickListener(this);
        iv45.setOnClickListener(this);
        iv46.setOnClickListener(this);
        iv47.setOnClickListener(this);
        iv48.setOnClickListener(this);
        iv49.setOnClickListener(this);
        iv50.setOnClickListener(this);
        iv51.setOnClickListener(this);
        iv52.setOnClickListener(this);
        iv53.setOnClickListener(this);
        iv54.setOnClickListener(this);
        iv55.setOnClickListener(this);
        iv56.setOnClickListener(this);
        iv57.setOnClickListener(this);
        iv58.setOnClickListener(this);
        iv59.setOnClickListener(this);
        iv60.setOnClickListener(this);
        iv61.setOnClickListener(this);
        iv62.setOnClickListener(this);
        iv63.setOnClickListener(this);
        iv64.setOnClickListener(this);
        iv65.setOnClickListener(this);
        iv66.setOnClickListener(this);
        iv67.setOnClickListener(this);
        iv68.setOnClickListener(this);
        iv69.setOnClickListener(this);
        iv70.setOnClickListener(this);
        iv71.setOnClickListener(this);
        iv72.setOnClickListener(this);
        iv73.setOnClickListener(this);
        iv74.setOnClickListener(this);
        iv75.setOnClickListener(this);
        iv76.setOnClickListener(this);
        iv77.setOnClickListener(this);
        iv78.setOnClickListener(this);
        iv79.setOnClickListener(this);
        iv80.setOnClickListener(this);
        iv81.setOnClickListener(this);
        iv82.setOnClickListener(this);
        iv83.setOnClickListener(this);
        iv84.setOnClickListener(this);
        iv85.setOnClickListener(this);
        iv86.setOnClickListener(this);
        iv87.setOnClickListener(this);
        iv88.setOnClickListener(this);
        iv89.setOnClickListener(this);
        iv90.setOnClickListener(this);
        iv91.setOnClickListener(this);
        iv92.setOnClickListener(this);
        iv93.setOnClickListener(this);
        iv94.setOnClickListener(this);
        iv95.setOnClickListener(this);
        // The field named ivRemove is bound to R.id.ivOne, which onClick treats as the backspace
        // key.
        ivRemove.setOnClickListener(this);
        // btnCheck is bound to R.id.btnCancel, the id onClick uses for the save key.
        btnCheck.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        btnNewword.setOnClickListener(this);


    }


    /**
     * Looks up every view from the inflated layout and applies fonts and the header color. Field
     * names and layout ids do not match: for example ivRemove is bound to R.id.ivOne, which
     * onClick treats as backspace, while ivSeventeen is bound to R.id.ivRemove, which appends a
     * glyph. When changing a key, follow the id used here into onClick, not the field name.
     */
    private void Initialize_Components(View view) {

        // Loads the host activity's default shared preferences; getActivity() must be non-null
        // here, which holds during onCreateView.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        scrollContainer = (NestedScrollView) view.findViewById(R.id.rvSection);

        llTopview = (LinearLayout) view.findViewById(R.id.llQuiz);
        // The quiz header is tinted with the activity1Color resource each time the view is
        // created.
        llTopview.setBackgroundColor(getResources().getColor(R.color.activity1Color));

        tvPoint = (TextView) view.findViewById(R.id.tvCountry);

        // Each of the following casts assumes the layout declares that id as an ImageView; a
        // different view type there throws a ClassCastException when the view is created.
        ivFirst = (ImageView) view.findViewById(R.id.ivNinteen);
        ivSecond = (ImageView) view.findViewById(R.id.ivTwentysix);
        ivThird = (ImageView) view.findViewById(R.id.ivThird);
        ivFour = (ImageView) view.findViewById(R.id.ivFiftieen);
        ivFive = (ImageView) view.findViewById(R.id.ivFifteen);
        ivSix = (ImageView) view.findViewById(R.id.ivSeven);
        ivSeven = (ImageView) view.findViewById(R.id.ivRefresh);
        ivEight = (ImageView) view.findViewById(R.id.ivCover);
        ivNine = (ImageView) view.findViewById(R.id.ivMalayalm);
        ivTen = (ImageView) view.findViewById(R.id.ivSixteen);
        ivElevan = (ImageView) view.findViewById(R.id.ivEighteen);
        ivTwelve = (ImageView) view.findViewById(R.id.ivThirteen);
        ivThirteen = (ImageView) view.findViewById(R.id.ivStatus);
        ivFourteen = (ImageView) view.findViewById(R.id.ivFirst);
        ivFifteen = (ImageView) view.findViewById(R.id.ivEleven);
        ivSixteen = (ImageView) view.findViewById(R.id.ivSeventeen);
        ivSeventeen = (ImageView) view.findViewById(R.id.ivRemove);
        ivEighteen = (ImageView) view.findViewById(R.id.ivDemo);
        ivNinteen = (ImageView) view.findViewById(R.id.ivMenu);

        ivTwenty = (ImageView) view.findViewById(R.id.ivThirtieen);
        ivTwentyOne = (ImageView) view.findViewById(R.id.ivThree);
        ivTwentyTwo = (ImageView) view.findViewById(R.id.ivTwenty);
        ivTwentyThree = (ImageView) view.findViewById(R.id.ivTwelve);
        // iv24 is bound to the id item_touch_helper_previous_elevation, and onClick has a case for
        // that same id, so this view works as a normal glyph key.
        iv24 = (ImageView) view.findViewById(R.id.item_touch_helper_previous_elevation);
        // From here on each field ivN is bound to R.id.iv(N-1); for example iv25 uses R.id.iv24,
        // so the character it types is the one in the case R.id.iv24 branch of onClick.
        iv25 = (ImageView) view.findViewById(R.id.iv24);
        iv26 = (ImageView) view.findViewById(R.id.iv25);
        iv27 = (ImageView) view.findViewById(R.id.iv26);
        iv28 = (ImageView) view.findViewById(R.id.iv27);
        iv29 = (ImageView) view.findViewById(R.id.iv28);
        iv30 = (ImageView) view.findViewById(R.id.iv29);
        iv31 = (ImageView) view.findViewById(R.id.iv30);
        iv32 = (ImageView) view.findViewById(R.id.iv31);
        iv33 = (ImageView) view.findViewById(R.id.iv32);
        iv34 = (ImageView) view.findViewById(R.id.iv33);
        iv35 = (ImageView) view.findViewById(R.id.iv34);
        iv36 = (ImageView) view.findViewById(R.id.iv35);
        iv37 = (ImageView) view.findViewById(R.id.iv36);
        iv38 = (ImageView) view.findViewById(R.id.iv37);
        iv39 = (ImageView) view.findViewById(R.id.iv38);
        iv40 = (ImageView) view.findViewById(R.id.iv39);

        iv41 = (ImageView) view.findViewById(R.id.iv40);
        iv42 = (ImageView) view.findViewById(R.id.iv41);
        iv43 = (ImageView) view.findViewById(R.id.iv42);
        iv44 = (ImageView) view.findViewById(R.id.iv43);
        iv45 = (ImageView) view.findViewById(R.id.iv44);
        iv46 = (ImageView) view.findViewById(R.id.iv45);
        iv47 = (ImageView) view.findViewById(R.id.iv46);
        iv48 = (ImageView) view.findViewById(R.id.iv47);
        iv49 = (ImageView) view.findViewById(R.id.iv48);

        iv50 = (ImageView) view.findViewById(R.id.iv49);
        iv51 = (ImageView) view.findViewById(R.id.iv50);
        iv52 = (ImageView) view.findViewById(R.id.iv51);
        iv53 = (ImageView) view.findViewById(R.id.iv52);
        iv54 = (ImageView) view.findViewById(R.id.iv53);
        iv55 = (ImageView) view.findViewById(R.id.iv54);
        iv56 = (ImageView) view.findViewById(R.id.iv55);
        iv57 = (ImageView) view.findViewById(R.id.iv56);
        iv58 = (ImageView) view.findViewById(R.id.iv57);
        iv59 = (ImageView) view.findViewById(R.id.iv58);

        iv60 = (ImageView) view.findViewById(R.id.iv59);
        iv61 = (ImageView) view.findViewById(R.id.iv60);
        iv62 = (ImageView) view.findViewById(R.id.iv61);
        iv63 = (ImageView) view.findViewById(R.id.iv62);
        iv64 = (ImageView) view.findViewById(R.id.iv63);
        iv65 = (ImageView) view.findViewById(R.id.iv64);
        iv66 = (ImageView) view.findViewById(R.id.iv65);
        iv67 = (ImageView) view.findViewById(R.id.iv66);
        iv68 = (ImageView) view.findViewById(R.id.iv67);
        iv69 = (ImageView) view.findViewById(R.id.iv68);

        iv70 = (ImageView) view.findViewById(R.id.iv69);
        iv71 = (ImageView) view.findViewById(R.id.iv70);
        iv72 = (ImageView) view.findViewById(R.id.iv71);

        iv73 = (ImageView) view.findViewById(R.id.iv72);
        iv74 = (ImageView) view.findViewById(R.id.iv73);
        iv75 = (ImageView) view.findViewById(R.id.iv74);
        iv76 = (ImageView) view.findViewById(R.id.iv75);
        iv77 = (ImageView) view.findViewById(R.id.iv76);
        iv78 = (ImageView) view.findViewById(R.id.iv77);
        iv79 = (ImageView) view.findViewById(R.id.iv78);

        iv80 = (ImageView) view.findViewById(R.id.iv79);
        iv81 = (ImageView) view.findViewById(R.id.iv80);
        iv82 = (ImageView) view.findViewById(R.id.iv81);
        iv83 = (ImageView) view.findViewById(R.id.iv82);
        iv84 = (ImageView) view.findViewById(R.id.iv83);
        iv85 = (ImageView) view.findViewById(R.id.iv84);
        iv86 = (ImageView) view.findViewById(R.id.iv85);
        iv87 = (ImageView) view.findViewById(R.id.iv86);

        iv88 = (ImageView) view.findViewById(R.id.iv87);
        iv89 = (ImageView) view.findViewById(R.id.iv88);
        iv90 = (ImageView) view.findViewById(R.id.iv89);
        iv91 = (ImageView) view.findViewById(R.id.iv90);
        iv92 = (ImageView) view.findViewById(R.id.iv91);
        iv93 = (ImageView) view.findViewById(R.id.iv92);
        iv94 = (ImageView) view.findViewById(R.id.iv93);
        iv95 = (ImageView) view.findViewById(R.id.iv94);
        // This id is the backspace key in onClick, even though the field name matches a different
        // id.
        ivRemove = (ImageView) view.findViewById(R.id.ivOne);
        btnCheck = (ImageView) view.findViewById(R.id.btnCancel);
        // The two text buttons are TextViews, unlike the keys, and their ids have no case in
        // onClick, so taps on them reach the default branch.
        btnReply = (TextView) view.findViewById(R.id.btnRegister);
        btnNewword = (TextView) view.findViewById(R.id.btnMalayalmsat);

        // A position of 12 selects the kartika font and any other value selects mal_font2; both
        // branches bind the same tvMessage view, and only the font differs.
        if (position == 12) {
            tvType = (Typewriter) view.findViewById(R.id.tvMessage);
            // The font is loaded from assets each time the view is created; glyph strings sent by
            // onClick only show as intended when they match the font chosen here.
            Typeface typefaceText = Typeface.createFromAsset(getActivity().getAssets(), "fonts/kartika.TTF");
            tvType.setTypeface(typefaceText);
        } else {
            tvType = (Typewriter) view.findViewById(R.id.tvMessage);
            Typeface typefaceText = Typeface.createFromAsset(getActivity().getAssets(), "fonts/mal_font2.TTF");
            tvType.setTypeface(typefaceText);
        }


        // The aardc font is applied only to the two text buttons and the point label, not to
        // tvType.
        Typeface typefacecustom = Typeface.createFromAsset(getActivity().getAssets(), "fonts/aardc.ttf");
        btnNewword.setTypeface(typefacecustom);
        btnReply.setTypeface(typefacecustom);
        tvPoint.setTypeface(typefacecustom);

    }


    // Each key appends its glyph code in the custom Malayalam font encoding
    @Override
    public void onClick(View v) {
        // The switch is keyed by layout id, so the case label decides what a key does, whatever
        // field it is stored in. Ids with no case here fall to default and change nothing.
        switch (v.getId()) {
            case R.id.btnCancel:
                // The save key writes the current text only if it is non-empty, otherwise it shows
                // a prompt. The field is then cleared, except after a failed write, which keeps
                // the typed text.
                if (tvType.getText().toString().length() != 0) {
                    if (!savetofile()) {
                        break;
                    }
                } else
                    Toast.makeText(getActivity(), "Please enter word", Toast.LENGTH_SHORT).show();
                tvType.setText("");
                break;
            // Each glyph case passes a fixed string to _funSetmalayalmletter; the strings are
            // character codes in the custom font, not Unicode Malayalam, so tvType shows them
            // correctly only with that font.
            case R.id.ivEighteen:
                _funSetmalayalmletter("g");
                break;
            case R.id.ivEleven:
                _funSetmalayalmletter("t");
                break;
            case R.id.ivNinteen:
                _funSetmalayalmletter("D");
                break;
            case R.id.ivOne:
                // R.id.ivOne is the only case that deletes instead of appending.
                _funRemovelastletter();
                break;
            case R.id.ivSixteen:
                _funSetmalayalmletter("r");
                break;
            case R.id.ivStatus:
                // Non-ASCII codes are written as Unicode escapes; each escape is a single UTF-16
                // char, so backspace removes it in one tap.
                _funSetmalayalmletter("\u00ef");
                break;
            case R.id.ivTwentysix:
                _funSetmalayalmletter("E");
                break;
            case R.id.item_touch_helper_previous_elevation:
                _funSetmalayalmletter("k");
                break;
            case R.id.iv24:
                _funSetmalayalmletter("K");
                break;
            case R.id.iv25:
                _funSetmalayalmletter("i");
                break;
            case R.id.iv26:
                _funSetmalayalmletter("I");
                break;
            case R.id.iv27:
                _funSetmalayalmletter("U");
                break;

            case R.id.iv28:
                _funSetmalayalmletter("\u00f2");
                break;
            case R.id.iv29:
                _funSetmalayalmletter("\u00f1");
                break;
            case R.id.iv30:
                _funSetmalayalmletter("p");
                break;
            case R.id.iv31:
                _funSetmalayalmletter("P");
                break;
            case R.id.iv32:
                _funSetmalayalmletter("\u00c2");
                break;
            case R.id.iv33:
                _funSetmalayalmletter("\u00eb");
                break;
            case R.id.iv34:
                _funSetmalayalmletter("\u00e6");
                break;
            case R.id.iv35:
                _funSetmalayalmletter("\u00f8");
                break;
            case R.id.iv36:
                _funSetmalayalmletter("\u00fc");
                break;
            case R.id.iv37:
                _funSetmalayalmletter("C");
                break;
            case R.id.iv38:
                _funSetmalayalmletter("l");
                break;
            case R.id.iv39:
                _funSetmalayalmletter("L");
                break;
            case R.id.iv40:
                _funSetmalayalmletter("o");
                break;
            case R.id.iv41:
                _funSetmalayalmletter("O");
                break;
            case R.id.iv42:
                _funSetmalayalmletter("v");
                break;
            case R.id.iv43:
                _funSetmalayalmletter("h");
                break;
            case R.id.iv44:
                _funSetmalayalmletter("H");
                break;
            case R.id.iv45:
                _funSetmalayalmletter("y");
                break;
            case R.id.iv46:
                _funSetmalayalmletter("Y");
                break;
            case R.id.iv47:
                _funSetmalayalmletter("c");
                break;
            case R.id.iv48:
                _funSetmalayalmletter("\u00e3");
                break;
            case R.id.iv49:
                _funSetmalayalmletter("j");
                break;
            case R.id.iv50:
                _funSetmalayalmletter("n");
                break;
            case R.id.iv51:
                _funSetmalayalmletter("b");
                break;
            case R.id.iv52:
                _funSetmalayalmletter("M");
                break;
            case R.id.iv53:
                _funSetmalayalmletter("\u00f3");
                break;
            case R.id.iv54:
                _funSetmalayalmletter("m");
                break;
            case R.id.iv55:
                _funSetmalayalmletter("u");
                break;
            case R.id.iv56:
                _funSetmalayalmletter("\u00e4");
                break;
            case R.id.iv57:
                _funSetmalayalmletter("B");
                break;
            case R.id.iv58:
                _funSetmalayalmletter("J");
                break;
            case R.id.iv59:
                _funSetmalayalmletter("T");
                break;
            case R.id.iv60:
                // Two-character keys such as this one append both characters in one tap, but
                // _funRemovelastletter removes one character per tap, so undoing this key takes
                // two backspaces.
                _funSetmalayalmletter("i\u00ae");
                break;
            case R.id.iv61:
                _funSetmalayalmletter("~");
                break;
            case R.id.iv62:
                // Same pattern as the two-character key above: one tap adds both characters, and
                // removing them needs two backspaces.
                _funSetmalayalmletter("\u00f2\u00aa");
                break;
            case R.id.iv63:
                _funSetmalayalmletter("\u00c3");
                break;

            case R.id.iv64:
                _funSetmalayalmletter("\u00e5");
                break;
            case R.id.iv65:
                _funSetmalayalmletter("\u00f6");
                break;
            case R.id.iv66:
                _funSetmalayalmletter("C\u00db");
                break;

            case R.id.iv67:
                _funSetmalayalmletter("\u00e8");
                break;
            case R.id.iv68:
                _funSetmalayalmletter("\u00d1");
                break;
            case R.id.iv69:
                _funSetmalayalmletter("\u00ff");
                break;

            case R.id.iv70:
                _funSetmalayalmletter("h\u00a5");
                break;
            case R.id.iv71:
                _funSetmalayalmletter("\u00ee");
                break;
            case R.id.iv72:
                _funSetmalayalmletter("\u00ec");
                break;

            case R.id.iv73:
                _funSetmalayalmletter("\u00e1");
                break;
            case R.id.iv74:
                _funSetmalayalmletter("\u00e9");
                break;
            case R.id.iv75:
                _funSetmalayalmletter("\u00e7");
                break;

            case R.id.iv76:
                _funSetmalayalmletter("\u00cc");
                break;
            case R.id.iv77:
                _funSetmalayalmletter("\u00d6");
                break;
            case R.id.iv78:
                _funSetmalayalmletter("b\u00aa");
                break;
            case R.id.iv79:
                _funSetmalayalmletter("m\u00a2");
                break;

            case R.id.iv80:
                _funSetmalayalmletter("\u00fa");
                break;
            case R.id.iv81:
                _funSetmalayalmletter("\u00bb");
                break;
            case R.id.iv82:
                _funSetmalayalmletter("R");
                break;

            case R.id.iv83:
                _funSetmalayalmletter("\u00ea");
                break;
            case R.id.iv84:
                _funSetmalayalmletter("\u00ce");
                break;
            case R.id.iv85:
                _funSetmalayalmletter("\u00ed");
                break;
            case R.id.iv86:
                _funSetmalayalmletter("|");
                break;
            case R.id.iv87:
                _funSetmalayalmletter("\u00c0");
                break;
            case R.id.iv88:
                _funSetmalayalmletter("\u00c6");
                break;
            case R.id.iv89:
                _funSetmalayalmletter("z\u00dc");
                break;
            case R.id.iv90:
                _funSetmalayalmletter("z");
                break;
            case R.id.iv91:
                _funSetmalayalmletter("Q");
                break;

            case R.id.iv92:
                _funSetmalayalmletter("W");
                break;
            case R.id.iv93:
                _funSetmalayalmletter("q");
                break;
            case R.id.iv94:
                _funSetmalayalmletter("w");
                break;
            case R.id.ivCover:
                _funSetmalayalmletter("G");
                break;
            case R.id.ivDemo:
                _funSetmalayalmletter("\u00f5");
                break;
            case R.id.ivFifteen:
                _funSetmalayalmletter("s");
                break;
            case R.id.ivFiftieen:
                _funSetmalayalmletter("e");
                break;
            case R.id.ivFirst:
                _funSetmalayalmletter("S");
                break;
            case R.id.ivMalayalm:
                _funSetmalayalmletter("f");
                break;
            case R.id.ivMenu:
                _funSetmalayalmletter("A");
                break;
            case R.id.ivRefresh:
                _funSetmalayalmletter("F");
                break;
            // The id R.id.ivRemove is a glyph key, not delete; it is bound to the field
            // ivSeventeen, and deleting is handled by case R.id.ivOne.
            case R.id.ivRemove:
                _funSetmalayalmletter("\u00f4");
                break;
            case R.id.ivSeven:
                _funSetmalayalmletter("\u00f9");
                break;
            case R.id.ivSeventeen:
                _funSetmalayalmletter("a");
                break;
            case R.id.ivThird:
                _funSetmalayalmletter("d");
                break;
            case R.id.ivThirteen:
                _funSetmalayalmletter("X");
                break;
            case R.id.ivThirtieen:
                _funSetmalayalmletter("Z");
                break;
            case R.id.ivThree:
                _funSetmalayalmletter("V");
                break;
            case R.id.ivTwelve:
                _funSetmalayalmletter("x");
                break;
            case R.id.ivTwenty:
                _funSetmalayalmletter("\u00e2");
                break;
            // Reached by any registered view whose id has no case above; the tap is ignored.
            default:
                break;

        }


    }


    /**
     * Appends the current text and a CRLF line ending to the open writer, then flushes so the line
     * reaches the file even though the writer is never closed here. Every exception, including a
     * null writer, is caught and only printed. In that case no "Text Saved" toast is shown and
     * false is returned.
     */
    private boolean savetofile() {
        // Because FileWriter encodes with the platform default charset, the glyph characters are
        // stored as encoded text, and reading them back needs the same charset and the custom
        // font.
        try {
            // The text is read at call time, so it is whatever tvType shows when the save key is
            // tapped; onClick clears the field only after this returns true.
            writer.append(tvType.getText().toString() + "\r\n");
            writer.flush();
            // The toast uses getActivity(), so a save is only expected while the fragment is
            // attached.
            Toast.makeText(getActivity(), "Text Saved", Toast.LENGTH_SHORT).show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes exactly one char from the end of tvType. For example "ab" becomes "a", "a" becomes
     * "", and an empty field is left as it is, so repeated taps never throw.
     */
    private void _funRemovelastletter() {
        String mText = tvType.getText().toString();
        if (mText.length() > 0) {
            // Works on UTF-16 chars, which matches the keys here, since each character they append
            // is one char.
            String newString = mText.substring(0, mText.length() - 1);
            tvType.setText(newString);
        }

    }

    /**
     * Every glyph key goes through this one method, which calls append on tvType with the string
     * from onClick, one or two characters long. It does no checks, so text length grows without
     * limit.
     */
    void _funSetmalayalmletter(String ma) {

        tvType.append(ma);
    }


}

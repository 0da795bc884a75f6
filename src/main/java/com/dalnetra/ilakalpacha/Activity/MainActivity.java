/*
 * Hosts the app's screens in fl_container, framed by a top bar with a volume button and a points
 * label, and by a bottom strip of section words above a banner slider. onCreate builds the strip,
 * and each word swaps in a fresh fragment after clearing the back stack. Hosted screens call the
 * public methods back to show the up arrow, hide the bottom strip, hand over their MediaPlayer or
 * show the points. The mute flag and the last player handed over are shared state: every toggle
 * and every new player goes through applyVolume.
 */
package com.dalnetra.ilakalpacha.Activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Adapter.MainSliderAdapter;
import com.dalnetra.ilakalpacha.Fragments.ChapterDetailsFragment;
import com.dalnetra.ilakalpacha.Fragments.Chapterslist;
import com.dalnetra.ilakalpacha.Fragments.DemoclassFragment;
import com.dalnetra.ilakalpacha.Fragments.EnglishFragment;
import com.dalnetra.ilakalpacha.Fragments.MalayalamActivityText;
import com.dalnetra.ilakalpacha.Fragments.MalayalamFragment;
import com.dalnetra.ilakalpacha.Fragments.SaturdayclassSelectionFragment;
import com.dalnetra.ilakalpacha.Fragments.TaketestFragment;
import com.dalnetra.ilakalpacha.Fragments.VideoListFragment;
import com.dalnetra.ilakalpacha.R;

import ss.com.bannerslider.Slider;

/**
 * Home: hosts every screen in fl_container under a top bar (volume and points) and above a
 * bottom bar of sections.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * topView is only ever made visible here, while bottomView and the banner are hidden and shown
     * together by bottomVisibility.
     */
    private View topView, bottomView;
    private ImageView ivVolume;
    private TextView tvPoints;
    private LinearLayout llBottom;
    /**
     * The last player a screen handed over through setMediaplayerObj, or null until one does; the
     * volume button mutes or unmutes this player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * False at start, so sound plays at full volume until the button is pressed.
     */
    private boolean muted;
    private Slider banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        topView = findViewById(R.id.llTopview);
        bottomView = findViewById(R.id.hsBottom);
        ivVolume = (ImageView) findViewById(R.id.ivVolume);
        tvPoints = (TextView) findViewById(R.id.tvPoints);
        llBottom = (LinearLayout) findViewById(R.id.llBottom);
        ivVolume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each press flips the flag, updates the icon, and applies the new volume to any
                // player held right away.
                muted = !muted;
                ivVolume.setImageResource(muted ? R.drawable.ic_volume_off : R.drawable.ic_volume_on);
                applyVolume();
            }
        });
        banner = (Slider) findViewById(R.id.vid_banner);
        banner.setAdapter(new MainSliderAdapter());
        // Items appear left to right in call order, and screens with arguments get their one
        // key/value pair. For example, "English chapters" opens Chapterslist with type=english.
        addBottomItem("Demo", DemoclassFragment.class, null, null);
        addBottomItem("English chapters", Chapterslist.class, "type", "english");
        addBottomItem("Malayalam chapters", Chapterslist.class, "type", "malayalam");
        addBottomItem("Test", TaketestFragment.class, "key", "quiz");
        addBottomItem("Picture test", TaketestFragment.class, "key", "imagequiz");
        addBottomItem("Videos", VideoListFragment.class, null, null);
        addBottomItem("Live class English", SaturdayclassSelectionFragment.class, "type", "English");
        addBottomItem("Live class Malayalam", SaturdayclassSelectionFragment.class, "type", "Malayalam");
        addBottomItem("English list", EnglishFragment.class, null, null);
        addBottomItem("Malayalam list", MalayalamFragment.class, null, null);
        addBottomItem("Chapter modules", ChapterDetailsFragment.class, null, null);
        addBottomItem("Typing pad", MalayalamActivityText.class, null, null);
        // On recreation the fragment manager restores the last shown screen itself, so adding the
        // first screen again would stack a second copy over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, firstScreen()).commit();
        }
    }

    /**
     * The screen shown on start.
     */
    protected Fragment firstScreen() {
        // Subclasses override this to open on another screen, as VideoActivity does.
        return new DemoclassFragment();
    }

    /**
     * Adds a word to the bottom bar that opens the screen with the one argument given (or none).
     */
    private void addBottomItem(final String word, final Class<? extends Fragment> screen, final String key, final String value) {
        TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.bottom_item, llBottom, false);
        item.setText(word);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                // With a null key the bundle stays empty, and the screen gets no arguments.
                if (key != null) {
                    args.putString(key, value);
                }
                setTitle(word);
                FragmentManager manager = getSupportFragmentManager();
                // Clearing the whole back stack first makes each section start fresh, so back from
                // a section screen does not return to screens opened under another section.
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                // Instantiating by class name builds a new fragment with the bundle on every tap,
                // even when the same item is tapped twice.
                manager.beginTransaction().replace(R.id.fl_container, Fragment.instantiate(MainActivity.this, screen.getName(), args)).commit();
            }
        });
        llBottom.addView(item);
    }

    public void setBack(boolean back) {
        // The arrow this shows is handled in onOptionsItemSelected as a back press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(back);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts exactly like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void bottomVisibility(boolean visible) {
        bottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The banner hides and shows with the bottom strip, so a full screen gets both out of the
        // way.
        banner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void viewTopview() {
        topView.setVisibility(View.VISIBLE);
    }

    public void hideVolumeview() {
        ivVolume.setVisibility(View.GONE);
    }

    public void viewVolumeview() {
        ivVolume.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the volume as on again, for a screen whose sound starts unmuted.
     */
    public void setImagevolume() {
        // Only the flag and the icon change here; a player already held keeps its current volume
        // until applyVolume runs again.
        muted = false;
        ivVolume.setImageResource(R.drawable.ic_volume_on);
    }

    public void setMediaplayerObj(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // A newly handed player picks up the current mute state at once. Passing null drops the
        // held player, and later toggles then affect nothing.
        applyVolume();
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            try {
                // Muted sets both channels to 0, unmuted sets both to full 1.
                mediaPlayer.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
            } catch (IllegalStateException e) {
                // the player was already released
            }
        }
    }

    public void setTotalPoint(int point) {
        // The points arrive as an int and are shown as plain digits.
        tvPoints.setText(String.valueOf(point));
    }
}

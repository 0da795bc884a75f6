/*
 * Opens MainActivity's screens from its bottom bar and checks what the StubServer-backed screens
 * show. This covers the playlist rows and the VIEW intent a row starts, the English and Malayalam
 * chapter lists, and the chapter modules text. VideoActivity is built directly to check its
 * ExoPlayer source and full-screen layout across a pause and resume. Every home banner slide is
 * bound by hand to check it gets a picture. open() and text() are package-private static helpers
 * that find items by label rather than by id.
 */
package com.dalnetra.ilakalpacha;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnetra.ilakalpacha.Activity.MainActivity;
import com.dalnetra.ilakalpacha.Activity.VideoActivity;
import com.dalnetra.ilakalpacha.Fragments.ChapterDetailsFragment;
import com.dalnetra.ilakalpacha.Fragments.MalayalamFragment;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ss.com.bannerslider.Slider;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The video list, the video player, the home banner, the chapter video and the list screens. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    @BeforeClass
    public static void server() {
        Host.startServer();
    }

    /** Taps the bottom bar's word and returns the screen it opens. */
    static Fragment open(MainActivity home, String word) {
        // Each child of llBottom is cast to TextView, so the bar must hold only text views; the
        // first whose label equals word is tapped.
        LinearLayout bar = (LinearLayout) home.findViewById(R.id.llBottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (word.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                bar.getChildAt(i).performClick();
                // Idling the looper runs the fragment transaction, so fl_container already holds
                // the new screen when it is looked up.
                ShadowLooper.idleMainLooper();
                return home.getSupportFragmentManager().findFragmentById(R.id.fl_container);
            }
        }
        // Fails at once when no item carries that label, instead of returning null.
        throw new AssertionError("no bottom item " + word);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void videoListShowsThePlaylistAndARowOpensItsVideo() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = (RecyclerView) open(home, "Videos").getView().findViewById(R.id.rvList);
        // Rows only appear after the playlist request returns, so the test waits until exactly
        // three are laid out.
        Host.waitFor("the playlist", () -> list.getChildCount() == 3);
        assertEquals("Video", home.getTitle().toString());
        assertEquals("Malayalam letters", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("Ilakal Pacha", text(list.getChildAt(0), R.id.tvChannel));
        assertEquals("Reading words", text(list.getChildAt(2), R.id.tvTitle));
        assertEquals("Ilakal Pacha Kids", text(list.getChildAt(2), R.id.tvChannel));
        ImageView thumbnail = (ImageView) list.getChildAt(1).findViewById(R.id.ivYoutube);
        // Picasso hands its pictures over in batches, a fifth of a second apart.
        Host.waitFor("the thumbnail", () -> {
            // Each poll moves the looper on by a tenth of a second so that delayed deliveries can
            // happen.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return thumbnail.getDrawable() != null;
        });

        // The tap goes to the row's container; the VIEW intent is already recorded, so no wait is
        // needed.
        list.getChildAt(1).findViewById(R.id.rlcontainer).performClick();
        Intent player = Host.started(home);
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertTrue(player.getDataString().contains("v=video2"));
    }

    @Test
    public void videoActivityPlaysItsUrlFullScreenAndAgainAfterAPause() {
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("type", "English").putExtra("chapter", 3)
                .putExtra("url", "https://player.vimeo.com/play/3/720p.mp4");
        // An explicit class name makes the intent target VideoActivity inside the app package.
        intent.setClassName("com.dalnetra.ilakalpacha", VideoActivity.class.getName());
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        PlayerView view = (PlayerView) controller.get().findViewById(R.id.video_player_view);
        SimpleExoPlayer first = view.getPlayer();
        assertEquals("https://player.vimeo.com/play/3/720p.mp4", first.getUri().toString());
        assertTrue(first.getPlayWhenReady());
        // Full-screen playback hides both the bottom bar and the banner.
        assertEquals(View.GONE, controller.get().findViewById(R.id.hsBottom).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.vid_banner).getVisibility());

        // Runs the whole pause, stop, start and resume cycle; the player fetched again from the
        // view must keep the same source and still play when ready.
        controller.pause().stop().start().resume();
        assertEquals("https://player.vimeo.com/play/3/720p.mp4", view.getPlayer().getUri().toString());
        assertTrue(view.getPlayer().getPlayWhenReady());
    }

    @Test
    public void bannerShowsEverySlideWithTheBottomBar() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        Slider banner = (Slider) home.findViewById(R.id.vid_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The slider's first child is its RecyclerView of pages; the adapter cast is unchecked.
        RecyclerView pages = (RecyclerView) banner.getChildAt(0);
        RecyclerView.Adapter<ImageSlideViewHolder> slides = (RecyclerView.Adapter<ImageSlideViewHolder>) pages.getAdapter();
        assertEquals(5, slides.getItemCount());
        for (int i = 0; i < slides.getItemCount(); i++) {
            // Each slide is created and bound by hand, because a RecyclerView binds only the pages
            // it lays out, and every slide must end up with a drawable.
            ImageSlideViewHolder slide = slides.createViewHolder(pages, 0);
            slides.bindViewHolder(slide, i);
            assertNotNull("slide " + i, slide.imageView.getDrawable());
        }
        // Hiding the bottom also hides the banner.
        home.bottomVisibility(false);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void englishListMalayalamListAndChapterModulesOpen() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        RecyclerView english = (RecyclerView) open(home, "English list").getView().findViewById(R.id.rlTop1);
        Host.waitFor("the English chapters", () -> english.getChildCount() > 0);
        // The adapter holds all 18 chapters even though only the rows in view are children.
        assertEquals(18, english.getAdapter().getItemCount());
        assertEquals("1. Basic consonant sounds", ((TextView) english.getChildAt(0)).getText().toString());

        Fragment malayalam = open(home, "Malayalam list");
        assertTrue(malayalam instanceof MalayalamFragment);
        RecyclerView chapters = (RecyclerView) malayalam.getView().findViewById(R.id.rlcontainer);
        Host.waitFor("the Malayalam chapters", () -> chapters.getChildCount() > 0);
        assertEquals(16, chapters.getAdapter().getItemCount());
        assertEquals("1. അക്ഷരങ്ങൾ", ((TextView) chapters.getChildAt(0)).getText().toString());

        // Videos is opened in between, so Chapter modules is reached from that screen rather than
        // from the Malayalam list.
        open(home, "Videos");
        Fragment modules = open(home, "Chapter modules");
        assertTrue(modules instanceof ChapterDetailsFragment);
        assertEquals("Chapter modules", home.getTitle().toString());
        // The modules fragment's root view is itself a TextView whose text must mention the
        // reading test.
        assertTrue(((TextView) modules.getView()).getText().toString().contains("Reading Test"));
    }
}

/*
 * Exercises the song list end to end. A local server built from a catalog file answers the app's
 * list request, and the tests check rows, search, playback and cart through Home_Page. start
 * points the musiclist.url property at that server, empties the static cart and hooks MediaPlayer
 * creation so that player always holds the newest player, with emulated state errors. stop shuts
 * the server and clears the property. Before a tap, a song's data source is registered with
 * addMediaInfo or addException so the shadow knows how it behaves.
 */
package com.example.pixlrit.hotmess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import musicstore.MusicStoreStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Listen & Buy Beats against the music store stand-in: list, search, player and cart. */
@RunWith(RobolectricTestRunner.class)
public class ListenToBeatTest {

	MusicStoreStub store;
	Home_Page page;
	ListView songs;
	/**
	 * Set by the create listener, so after a tap it is the player made for that song, not an
	 * earlier one.
	 */
	MediaPlayer player;

	@Before
	public void start() throws Exception {
		store = new MusicStoreStub(Paths.get("stubs/catalog.tsv"));
		System.setProperty("musiclist.url", store.url());
		// The cart is static, so songs added in an earlier test would still be in it.
		Add_to_cart.arr_cart.clear();
		ShadowMediaPlayer.setCreateListener((created, shadow) -> {
			player = created;
			// EMULATE makes calls made in a wrong player state behave as on a device rather than
			// pass silently.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		});
		page = Robolectric.buildActivity(Home_Page.class).setup().get();
	}

	@After
	public void stop() {
		store.stop();
		System.clearProperty("musiclist.url");
	}

	/**
	 * Entry 0 is Listen & Buy Beats. finishTasks waits for the list download and delivers its
	 * result.
	 */
	void openListen() throws Exception {
		UserActions.tapEntry(page, 0);
		UserActions.finishTasks();
		songs = (ListView) page.findViewById(R.id.song_list);
	}

	String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsEveryCatalogSong() throws Exception {
		openListen();
		// The catalog file has three songs, so three rows are expected.
		assertEquals(3, songs.getAdapter().getCount());
		// Calling getView with no recycled view builds a fresh row for position 1.
		View row = songs.getAdapter().getView(1, null, songs);
		assertEquals("Sunset Boom Bap", text(row, R.id.txt_name));
		// The server sends this category with & written as &amp;, so the row shows that the app
		// turns it back.
		assertEquals("Hip & Pop", text(row, R.id.txt_category));
		// The price stays text, keeping both decimals.
		assertEquals("30.00", text(row, R.id.btn_price));
	}

	@Test
	public void songMissingAKeyIsLeftOut() throws Exception {
		Path catalog = Files.createTempFile("catalog", ".tsv");
		// The second line has only an id and a name, so the server sends that song without price,
		// file or category keys. The list must drop it, leaving one row.
		Files.write(catalog, Arrays.asList("1\tMidnight Trap\t25.00\t/beats/midnight_trap.mp3\tTrap & Drill", "4\tNo Price Yet"));
		// Replaces the server built in start; stop in the After method then shuts this new one.
		store.stop();
		store = new MusicStoreStub(catalog);
		System.setProperty("musiclist.url", store.url());
		openListen();
		assertEquals(1, songs.getAdapter().getCount());
	}

	@Test
	public void failedRequestLeavesEmptyList() throws Exception {
		// The server has no handler for the changed path and answers it with 404, so the list must
		// stay empty instead of failing.
		System.setProperty("musiclist.url", store.url().replace("musiclist", "missing"));
		openListen();
		assertEquals(0, songs.getAdapter().getCount());
	}

	@Test
	public void searchFiltersAndTapPlaysTheTappedSong() throws Exception {
		openListen();
		EditText search = (EditText) page.findViewById(R.id.edt_search);
		// The upper-case query still matches Neon Drill. The count is checked right after setText,
		// so filtering must happen without idling the looper.
		search.setText("DRILL");
		assertEquals(1, songs.getAdapter().getCount());

		// A song's address is the server base plus its catalog path, built here by swapping the
		// list path.
		String url = store.url().replace("/musiclist.php", "/beats/neon_drill.mp3");
		// MediaInfo(60000, 0) describes a 60-second track with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Position 0 now means the first filtered row, Neon Drill, not the first catalog song.
		songs.performItemClick(null, 0, 0);
		UserActions.finishTasks();
		assertTrue(page.findViewById(R.id.player_bottom).getVisibility() == View.VISIBLE);
		assertEquals("Neon Drill", text(page.findViewById(R.id.player_bottom), R.id.txt_songname));
		assertEquals("Trap & Drill", text(page.findViewById(R.id.player_bottom), R.id.txt_songcategory));
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());

		// Clearing the search must show all three songs again.
		search.setText("");
		assertEquals(3, songs.getAdapter().getCount());
	}

	@Test
	public void playerPausesPlaysAndStops() throws Exception {
		openListen();
		// Keeps the player that existed before any tap; once a song is chosen, it must be
		// released, which is state END.
		MediaPlayer initial = player;
		for (String beat : new String[] {"midnight_trap", "sunset_boom_bap"}) {
			String url = store.url().replace("/musiclist.php", "/beats/" + beat + ".mp3");
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		songs.performItemClick(null, 0, 0);
		UserActions.finishTasks();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(initial).getState());

		// img_paush and img_play must swap visibility as playback pauses and resumes.
		page.findViewById(R.id.img_paush).performClick();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, page.findViewById(R.id.img_play).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.img_paush).getVisibility());
		page.findViewById(R.id.img_play).performClick();
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, page.findViewById(R.id.img_paush).getVisibility());
		page.findViewById(R.id.img_paush).performClick();
		// Choosing a second song while paused must release the paused player and play a new one.
		MediaPlayer paused = player;
		songs.performItemClick(null, 1, 1);
		UserActions.finishTasks();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		assertTrue(player.isPlaying());
		// Stop must hide the whole bottom player.
		page.findViewById(R.id.img_stop).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.player_bottom).getVisibility());
	}

	@Test
	public void unplayableSongShowsAMessage() throws Exception {
		openListen();
		String url = store.url().replace("/musiclist.php", "/beats/midnight_trap.mp3");
		// addException makes setting this data source throw IOException. The app must turn that
		// into a toast, with nothing playing and no bottom player.
		ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("unreachable"));
		songs.performItemClick(null, 0, 0);
		UserActions.finishTasks();
		assertEquals("Can't play this song", ShadowToast.getTextOfLatestToast());
		assertFalse(player.isPlaying());
		assertEquals(View.GONE, page.findViewById(R.id.player_bottom).getVisibility());
	}

	@Test
	public void priceButtonFillsTheCart() throws Exception {
		// A cart opened before any purchase must show the empty message.
		TextView empty = (TextView) Robolectric.buildActivity(Add_to_cart.class).setup().get().findViewById(R.id.txt_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());

		openListen();
		// Row 2 is Neon Drill; its price button adds it to the static cart.
		songs.getAdapter().getView(2, null, songs).findViewById(R.id.btn_price).performClick();
		assertEquals("Neon Drill added to cart", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.img_add_tocart).performClick();
		// The cart is built from the intent Home_Page started, as the system would build it.
		Add_to_cart cart = Robolectric.buildActivity(Add_to_cart.class, shadowOf(page).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) cart.findViewById(R.id.lv_cart);
		assertEquals(1, rows.getAdapter().getCount());
		// Each row is the name, two spaces, then the price.
		assertEquals("Neon Drill  20.00", rows.getAdapter().getItem(0));
		assertEquals(View.GONE, cart.findViewById(R.id.txt_empty).getVisibility());

		// Back on the cart must start Home_Page again.
		cart.onBackPressed();
		assertEquals(Home_Page.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Runs Home_Page under Robolectric and drives it through its menu with UserActions, then checks
 * what a user would see: toasts, the shadow MediaRecorder's state, the started share intent and
 * the Lyrics preferences. Each test starts from a fresh activity after resetting Home_Page's
 * static screen flags, which would otherwise carry over from an earlier test. The lyrics test also
 * starts a local music store server and points the musiclist.url property at it, undoing both in
 * finally.
 */
package com.example.pixlrit.hotmess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Paths;

import musicstore.MusicStoreStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Record Demo to Beats, Share Demo to Fans and Write Lyrics to Beats, from Home_Page's menu. */
@RunWith(RobolectricTestRunner.class)
public class DemoAndLyricsTest {

	Home_Page page;

	@Before
	public void open() {
		Home_Page.isFragmentbeatsShown = Home_Page.isFragmentlyricsShown = false;
		page = Robolectric.buildActivity(Home_Page.class).setup().get();
	}

	@Test
	public void recordThenStopSavesTheDemo() {
		// Entry 1 is Record Demo to Beats. Stop before any record must only show a toast.
		UserActions.tapEntry(page, 1);
		page.findViewById(R.id.btn_stop).performClick();
		assertEquals("Nothing is recording", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.btn_record).performClick();
		// Reads the fragment's package-private recorder to reach its shadow; the field is non-null
		// only while recording.
		ShadowMediaRecorder recorder = shadowOf(((Record_demo) UserActions.content(page)).mRecorder);
		assertEquals(page.filepath, recorder.getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

		page.findViewById(R.id.btn_stop).performClick();
		// STATE_RELEASED shows that stop also released the recorder, not only stopped it.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		assertEquals("Demo saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareHandsOnTheRecording() throws Exception {
		// Entry 2 is Share Demo to Fans. With no file at filepath, nothing may be started.
		UserActions.tapEntry(page, 2);
		page.findViewById(R.id.btn_share).performClick();
		assertEquals("Record a demo first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		File record = new File(page.filepath);
		// An empty file is enough, since the fragment checks only that the file exists.
		record.createNewFile();
		page.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		// createChooser wraps the real intent, so the send intent is read from EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(record), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void lyricsAreSavedPerBeatAndBackReturnsToBeats() throws Exception {
		// A relative path, so the tests must run from the folder that holds stubs.
		MusicStoreStub store = new MusicStoreStub(Paths.get("stubs/catalog.tsv"));
		System.setProperty("musiclist.url", store.url());
		try {
			// Entry 3 is Write Lyrics to Beats. finishTasks waits for the song list download
			// before any beat is tapped.
			UserActions.tapEntry(page, 3);
			UserActions.finishTasks();
			// Row 1 must be Sunset Boom Bap, and the key checks below expect its id to be "2".
			tapBeat(1);
			assertTrue(UserActions.content(page) instanceof Write_lyrics);
			assertEquals("Sunset Boom Bap", ((TextView) page.findViewById(R.id.txt_beatname)).getText().toString());

			EditText lyrics = (EditText) page.findViewById(R.id.edt_lyrics);
			lyrics.setText("  ");
			page.findViewById(R.id.btn_save).performClick();
			assertEquals("Write some lyrics first", ShadowToast.getTextOfLatestToast());
			// Lyrics of only spaces are refused and must not create the key.
			assertFalse(page.getSharedPreferences("Lyrics", Context.MODE_PRIVATE).contains("2"));

			lyrics.setText("sun goes down");
			page.findViewById(R.id.btn_save).performClick();
			assertEquals("sun goes down", page.getSharedPreferences("Lyrics", Context.MODE_PRIVATE).getString("2", null));

			// Back on the lyrics screen must bring Buy_Beats back. The list is fetched again, so
			// the looper and tasks are run before checking.
			page.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			UserActions.finishTasks();
			assertEquals(Buy_Beats.class, UserActions.content(page).getClass());
			tapBeat(1);
			// Reopening the same beat must read the saved text back from preferences.
			assertEquals("sun goes down", ((EditText) page.findViewById(R.id.edt_lyrics)).getText().toString());
		} finally {
			store.stop();
			System.clearProperty("musiclist.url");
		}
	}

	/**
	 * performItemClick with a null view calls the list's listener directly; idling the looper then
	 * runs the fragment transaction it committed.
	 */
	void tapBeat(int position) {
		ListView beats = (ListView) page.findViewById(R.id.song_list);
		beats.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

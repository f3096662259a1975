/*
 * Helpers shared by the Robolectric tests. They drive Home_Page only through its views and the
 * main looper, and they wait for its background work before results are checked.
 */
package com.example.pixlrit.hotmess;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What the tests do as a user would: tap a menu entry, wait for the app's AsyncTasks. */
class UserActions {

	/** Opens the menu and taps the entry at position. */
	static void tapEntry(Home_Page page, int position) {
		// Opens the menu with its button first. Each press toggles it, so the menu must be closed
		// when this is called.
		page.findViewById(R.id.button_menu).performClick();
		ListView menu = (ListView) page.findViewById(R.id.menu_listview);
		menu.performItemClick(null, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Fragment content(Home_Page page) {
		// Gives whatever fragment fills the content container, or null if there is none.
		return page.getSupportFragmentManager().findFragmentById(R.id.activity_main_content_fragment);
	}

	/** Waits for the AsyncTasks under way, then runs their onPostExecute on the main looper. */
	static void finishTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
		// AsyncTask queued before it has finished.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// A timeout does not fail the test; the await simply returns after 10 seconds, and the
		// idle then delivers whatever has finished.
		done.await(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Checks Home_Page's own behaviour after a full Robolectric setup: the starting screen, the menu
 * button and Back toggling the menu, each of the five entries, the Sign Out confirmation and the
 * cart icon. Entries are tapped through UserActions.tapEntry. Results are read from view
 * visibility, the content fragment and the intents recorded by the activity's shadow. The static
 * screen flags are reset in open so that no test inherits another's screen.
 */
package com.example.pixlrit.hotmess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: menu, entries, Back, Sign Out and the cart icon. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	Home_Page page;

	@Before
	public void open() {
		Home_Page.isFragmentbeatsShown = Home_Page.isFragmentlyricsShown = false;
		page = Robolectric.buildActivity(Home_Page.class).setup().get();
	}

	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as not shown.
	 */
	boolean shown(int id) {
		return page.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void opensOnHomeWithMenuHidden() {
		// The window must carry FLAG_FULLSCREEN; the mask ignores any other flags that are set.
		assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertTrue(UserActions.content(page) instanceof Home_fragment);
		assertTrue(shown(R.id.imgLogo));
		assertFalse(shown(R.id.activity_main_content_title));
		assertFalse(shown(R.id.menu_listview));
		// Five entries: four screens, then Sign Out at position 4.
		assertEquals(5, ((ListView) page.findViewById(R.id.menu_listview)).getAdapter().getCount());
	}

	@Test
	public void menuButtonTogglesMenuAndDropsRecording() throws Exception {
		// A leftover recording is created first so the menu tap can be seen to delete it.
		File record = new File(page.filepath);
		record.createNewFile();
		page.findViewById(R.id.button_menu).performClick();
		assertTrue(shown(R.id.menu_listview));
		assertFalse(record.exists());
		page.findViewById(R.id.button_menu).performClick();
		assertFalse(shown(R.id.menu_listview));
	}

	@Test
	public void eachEntryShowsItsScreenAndClosesMenu() {
		// The arrays run in step: entry i must show screens[i] under titles[i]. Buy_Beats is the
		// screen behind Write Lyrics to Beats.
		Class<?>[] screens = {Listen_tobeat.class, Record_demo.class, Upload_demo.class, Buy_Beats.class};
		String[] titles = {"Listen & Buy Beats", "Record Demo to Beats", "Share Demo to Fans", "Write Lyrics to Beats"};
		for (int i = 0; i < screens.length; i++) {
			UserActions.tapEntry(page, i);
			assertEquals(screens[i], UserActions.content(page).getClass());
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.activity_main_content_title)).getText().toString());
			assertTrue(shown(R.id.activity_main_content_title));
			assertFalse(shown(R.id.imgLogo));
			assertFalse(shown(R.id.menu_listview));
		}
		// Sign Out at position 4 must also bring back the home fragment and logo and hide the
		// title.
		UserActions.tapEntry(page, 4);
		assertTrue(UserActions.content(page) instanceof Home_fragment);
		assertTrue(shown(R.id.imgLogo));
		assertFalse(shown(R.id.activity_main_content_title));
	}

	@Test
	public void backTogglesMenu() {
		// On the home screen, Back opens the menu instead of leaving; a second Back closes it.
		page.onBackPressed();
		assertTrue(shown(R.id.menu_listview));
		page.onBackPressed();
		assertFalse(shown(R.id.menu_listview));
	}

	@Test
	public void signOutAsksFirst() {
		SharedPreferences prefs = page.getSharedPreferences("CurrentUser", Context.MODE_PRIVATE);
		// Credentials are saved first so it can be seen whether Sign Out removed them.
		prefs.edit().putString("Username", "dj").putString("Password", "beats").commit();

		UserActions.tapEntry(page, 4);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The negative answer must keep the user signed in and start nothing. Idling lets the
		// dialog's click finish on the main looper.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("dj", prefs.getString("Username", null));
		assertNull(shadowOf(page).getNextStartedActivity());

		UserActions.tapEntry(page, 4);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive answer must clear both keys, start Login with FLAG_ACTIVITY_CLEAR_TOP and
		// finish this activity.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.contains("Username"));
		assertFalse(prefs.contains("Password"));
		Intent login = shadowOf(page).getNextStartedActivity();
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(page.isFinishing());
	}

	@Test
	public void cartIconOpensCart() {
		// Home_Page must finish as it starts the cart, as the cart's own Back handling relies on.
		page.findViewById(R.id.img_add_tocart).performClick();
		assertEquals(Add_to_cart.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());
	}
}

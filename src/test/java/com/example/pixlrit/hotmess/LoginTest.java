/*
 * Runs the sign-in flow across three activity launches. A Login with no saved user refuses a
 * missing password, then stores the credentials and starts Home_Page, which is built from that
 * intent to show it opens. A second Login then finds the saved Username and goes on at once. The
 * preferences are read through the application context, the same store that Login writes.
 */
package com.example.pixlrit.hotmess;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: Login, then a real Home_Page. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void signsInThenGoesStraightOnNextTime() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication()
				.getSharedPreferences("CurrentUser", Context.MODE_PRIVATE);
		Login login = Robolectric.buildActivity(Login.class).setup().get();

		((EditText) login.findViewById(R.id.edt_username)).setText("dj");
		// The password is still empty, so only a toast may follow: nothing started and the
		// activity not finishing.
		login.findViewById(R.id.btn_signin).performClick();
		assertEquals("Enter username and password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());

		((EditText) login.findViewById(R.id.edt_password)).setText("beats");
		// With both fields filled, the values must be stored exactly as typed and Home_Page
		// started.
		login.findViewById(R.id.btn_signin).performClick();
		assertEquals("dj", prefs.getString("Username", null));
		assertEquals("beats", prefs.getString("Password", null));
		assertTrue(login.isFinishing());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(Home_Page.class.getName(), home.getComponent().getClassName());
		Home_Page page = Robolectric.buildActivity(Home_Page.class, home).setup().get();
		assertNotNull(page.findViewById(R.id.menu_listview));

		// The saved user persists within the test, so this launch must skip the form and finish at
		// once.
		Login again = Robolectric.buildActivity(Login.class).setup().get();
		assertTrue(again.isFinishing());
		assertEquals(Home_Page.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}

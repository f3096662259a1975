/*
 * Hosts the app's main screen: a full-screen, portrait activity whose custom layout holds a
 * slide-out menu list and a content area that shows one fragment at a time. A menu tap goes
 * through onMenuItemClick. It picks a fragment by the tapped label, sets the static screen flags,
 * updates the title bar, swaps the fragment and toggles the menu. onBackPressed reads those same
 * flags to decide what Back does. musicfilepath fixes the path of a Record.mp3 file in external
 * storage, and most navigation actions, plus onDestroy, delete that file. Sign Out asks for
 * confirmation before clearing the stored credentials and opening Login.
 */
package com.example.pixlrit.hotmess;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Home_Page extends FragmentActivity {

	/**
	 * Static, so these flags are shared by every instance and last as long as the process. Each
	 * menu entry sets exactly one of the first five; here isFragmentlyricsShown is only ever cleared.
	 */
	public static boolean isMainActivityShown = false,
			isFragmentbeatsShown = false, isFragmentlistenShown = false,
			isFragmentrecordShown = false, isFragmentuploadShown = false,
			isFragmentlyricsShown = false;

	/**
	 * Menu labels from R.array.menu_items. They are copied into stringList, which both feeds the
	 * adapter and is what onMenuItemClick matches by position.
	 */
	private String[] lvMenuItems;
	private ListView lvMenu;

	TextView tvTitle;
	MainLayout mLayout;
	ImageButton btMenu;
	/**
	 * onMenuItemClick sets counter to 0 for the Listen, Record and Share entries and to 1 for
	 * Write Lyrics, and adds one to screensOpened for each of those four; Sign Out changes
	 * neither.
	 */
	int counter = 0, screensOpened = 0;


	ImageView imglogo,imgadd_tocart;
	Custom_adapter c_adapter;
	ArrayList<String> stringList;
	SharedPreferences sharedpreferences;
	/**
	 * Path of Record.mp3 inside the .nomedia folder, set by musicfilepath. It is null until then,
	 * and every delete in this class goes through it.
	 */
	String filepath;
	File file;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before any content is set, so this stays above
		// setContentView; otherwise Android throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mLayout = (MainLayout) getLayoutInflater().inflate(R.layout.home_page, null); // custom layout

		setContentView(mLayout);
		// Because this is set just before the check at the end of onCreate, that check always
		// passes and every onCreate adds a Home_fragment.
		isMainActivityShown = true;

		lvMenuItems = getResources().getStringArray(R.array.menu_items);


		tvTitle = (TextView) findViewById(R.id.activity_main_content_title);

		imglogo = (ImageView) findViewById(R.id.imgLogo);

		imgadd_tocart = (ImageView) findViewById(R.id.img_add_tocart);

		stringList = new ArrayList<String>();
		for (int i = 0; i < lvMenuItems.length; i++) {
			stringList.add(lvMenuItems[i]);
		}

		lvMenu = ((ListView) findViewById(R.id.menu_listview)); // your list view
		// which is been part of menu

		c_adapter=new Custom_adapter(this, stringList);
		lvMenu.setAdapter(c_adapter);
		// Sets filepath before any listener or onDestroy can delete it. With a null path, new File
		// would throw NullPointerException, which the empty catches would swallow.
		musicfilepath();

		lvMenu.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {


				// str is only logged here; onMenuItemClick chooses its branch from stringList at
				// the same position, so the adapter rows must stay in stringList's order.
				String str = c_adapter.getItem(position);

				onMenuItemClick(parent, view, position, id, str); // defines what
																	// to do on
																	// menu-item
																	// click

				Log.v("applog", "str " + str);

				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(lvMenu.getWindowToken(), 0);
			}

		});

		btMenu = (ImageButton) findViewById(R.id.button_menu);
		btMenu.setOnClickListener(new View.OnClickListener() { // opens the menu-view
					@Override
					public void onClick(View v) {
						toggleMenu(v);
						InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.hideSoftInputFromWindow(btMenu.getWindowToken(), 0);
						// Opening the menu also deletes Record.mp3. Any failure is ignored, and
						// the menu has already toggled because toggleMenu ran first.
						try {
							File file = new File(filepath);
							deleteDirectory(file);
						}catch (Exception e)
						{

						}
					}
				});

		imgadd_tocart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent in=new Intent(getApplicationContext(),Add_to_cart.class);
				startActivity(in);
				// After finish, Back from Add_to_cart does not return here. onDestroy tries the
				// same delete again, and a second delete of a missing file just returns false.
				finish();
				try {
					File file = new File(filepath);
					deleteDirectory(file);
				}catch (Exception e)
				{

				}
			}
		});

		if (isMainActivityShown) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = new Home_fragment();
			// Uses add for the first fragment; onMenuItemClick and onBackPressed swap it with
			// replace.
			ft.add(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}

	}

	public void toggleMenu(View v) {
		mLayout.toggleMenu();
	}

	/**
	 * Only the first true flag in this else-if order is acted on. The lyrics branch is reached
	 * only when the five flags above it are false, and when all six are false Back does nothing.
	 */
	@Override
	public void onBackPressed() {

		// In every state but isFragmentlyricsShown, Back only toggles the menu and never leaves the
		// activity.
		if (isMainActivityShown) {

			if (mLayout.isMenuShown()) {
				mLayout.toggleMenu();
			} else {
				mLayout.toggleMenu();
			}

		} else if (isFragmentlistenShown) {

			if (mLayout.isMenuShown()) {
				mLayout.toggleMenu();
			} else {
				mLayout.toggleMenu();

			}

		} else if (isFragmentrecordShown) {
			if (mLayout.isMenuShown()) {
				mLayout.toggleMenu();
			} else {
				mLayout.toggleMenu();

			}

		} else if (isFragmentuploadShown) {
			try {
				if (mLayout.isMenuShown()) {
					mLayout.toggleMenu();
				} else {
					mLayout.toggleMenu();

				}
			} catch (Exception e) {

			}
		} else if (isFragmentbeatsShown) {
			if (mLayout.isMenuShown()) {
				mLayout.toggleMenu();
			} else {
				mLayout.toggleMenu();

			}

		} else if (isFragmentlyricsShown) {

			// Back from isFragmentlyricsShown returns to Buy_Beats in the same state the "Write Lyrics
			// to Beats" entry sets.
			Fragment currentFragment = new Buy_Beats();
			isFragmentlyricsShown = false;
			isFragmentbeatsShown = true;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_main_content_fragment, currentFragment);
			ft.commit();
		}
	}

	/**
	 * Chooses the screen by comparing the trimmed label at position with five fixed strings. A
	 * label that matches none leaves fragment null, so nothing is replaced and no flag changes,
	 * but the menu is still toggled. For example, " Sign Out " matches after trim and shows
	 * Home_fragment plus the confirmation dialog.
	 */
	void onMenuItemClick(AdapterView<?> parent, View view, int position,
						 long id, String str) {

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		Fragment fragment = null;

		String selctmenu=stringList.get(position);
		Log.v("applog","menu "+selctmenu);

		if (selctmenu.trim().equals("Listen & Buy Beats") ) {

			tvTitle.setVisibility(View.VISIBLE);
			imglogo.setVisibility(View.GONE);
			tvTitle.setText("Listen & Buy Beats");
			fragment = new Listen_tobeat();
			isMainActivityShown = false;
			isFragmentlistenShown = true;
			isFragmentrecordShown = false;
			isFragmentuploadShown = false;
			isFragmentbeatsShown = false;

			try {
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception e)
			{

			}


			counter = 0;
			screensOpened++;
		} else if (selctmenu.trim().equals("Record Demo to Beats") ) {

			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText("Record Demo to Beats");
			imglogo.setVisibility(View.GONE);
			fragment = new Record_demo();

			isMainActivityShown = false;
			isFragmentlistenShown = false;
			isFragmentrecordShown = true;
			isFragmentuploadShown = false;
			isFragmentbeatsShown = false;

			screensOpened++;
			counter = 0;
			try {
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception e)
			{

			}

		}

		else if (selctmenu.trim().equals("Share Demo to Fans") ) {
			// Unlike the Listen, Record, Lyrics and Sign Out entries, this one leaves Record.mp3
			// in place.
			tvTitle.setVisibility(View.VISIBLE);
			imglogo.setVisibility(View.GONE);
			tvTitle.setText("Share Demo to Fans");
			fragment = new Upload_demo();

			isMainActivityShown = false;
			isFragmentlistenShown = false;
			isFragmentrecordShown = false;
			isFragmentuploadShown = true;
			isFragmentbeatsShown = false;
			screensOpened++;
			counter = 0;
		}

		else if (selctmenu.trim().equals("Write Lyrics to Beats") ) {
			tvTitle.setVisibility(View.VISIBLE);
			imglogo.setVisibility(View.GONE);
			tvTitle.setText(selctmenu);
			fragment = new Buy_Beats();

			isMainActivityShown = false;
			isFragmentlistenShown = false;
			isFragmentrecordShown = false;
			isFragmentuploadShown = false;
			isFragmentbeatsShown = true;
			counter = 1;
			screensOpened++;
			try {
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception e)
			{

			}

		}


		else if (selctmenu.trim().equals("Sign Out") ) {
			tvTitle.setVisibility(View.GONE);
			imglogo.setVisibility(View.VISIBLE);
			tvTitle.setText(selctmenu);
			fragment = new Home_fragment();

			// The flags and Home_fragment are set before the user answers the dialog, so choosing
			// No stays on this home screen.
			isMainActivityShown = true;
			isFragmentlistenShown = false;
			isFragmentrecordShown = false;
			isFragmentuploadShown = false;
			isFragmentbeatsShown = false;
			signout();
			try {
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception e)
			{

			}
		}





		// Committed only after the flags and title are set; the transaction begun at the top is
		// left uncommitted when no label matched.
		if (fragment != null) {
			ft.replace(R.id.activity_main_content_fragment, fragment);

			ft.commit();
		}

		// Runs for every tap, matched or not.
		mLayout.toggleMenu();

	}

	/**
	 * Shows a Yes/No dialog. Yes removes Username and Password from the private "CurrentUser"
	 * preferences, starts Login with FLAG_ACTIVITY_CLEAR_TOP and finishes this activity; No only
	 * closes the dialog.
	 */
	public void signout() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this);

		// set title
		alertDialogBuilder.setTitle("Messege");

		// set dialog message
		alertDialogBuilder
				.setMessage("Are you sure you want to sign out?")
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {

								sharedpreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);

								SharedPreferences.Editor editor = sharedpreferences.edit();
								editor.remove("Username");
								editor.remove("Password");
								// commit writes synchronously, so the credentials are removed
								// before Login starts.
								editor.commit();

								Intent in=new Intent(getApplicationContext(),Login.class);
								in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(in);
								finish();


							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}


	/**
	 * Builds the path external-storage-root/.nomedia/Record.mp3 and creates the folder if it is
	 * absent. The path is set even if the folder can't be made, since the mkdirs result is not
	 * checked and any exception is swallowed.
	 */
	public void musicfilepath()
	{
		File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.nomedia");

		try{

			if (!folder.exists())
			{
				folder.mkdirs();
			} else {
				Log.d("error", "dir. already exists");
			}



		}catch(Exception e){}

		String extStorageDirectory = folder.toString();
		file = new File(extStorageDirectory, "Record.mp3");
		filepath = file.toString();


	}
	/**
	 * Calls File.delete on the exact path and returns its result, false when nothing was deleted.
	 * It removes one file or an empty directory, not a tree.
	 */
	public static boolean deleteDirectory(File path) {


		return(path.delete());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes Record.mp3 when the activity goes away, so the recording doesn't outlive it;
		// errors are ignored.
		try {
			File file = new File(filepath);
			deleteDirectory(file);
		}catch (Exception e)
		{

		}

	}
}

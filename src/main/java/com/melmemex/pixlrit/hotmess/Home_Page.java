/*
 * Hosts the app's main screen: a slide-out menu inside a MainLayout root and a content area whose
 * fragment is swapped as menu labels are tapped. onCreate fills the menu from the menu_items
 * string array, computes the recording file path, and adds Home_fragment. onMenuItemClick then
 * matches the tapped label, replaces the fragment and sets the static isFragment...Shown flags,
 * which onBackPressed reads to choose what Back does. Most navigation steps also delete Record.mp3
 * under the external .nomedia folder, as onDestroy does, so a recording is removed when the user
 * leaves a screen through the menu, the cart or the activity's end.
 */
package com.melmemex.pixlrit.hotmess;

import com.example.pixlrit.hotmess.*;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Home_Page extends FragmentActivity {

	MainLayout mLayout;

	private String[] lvMenuItems;
	ImageView imglogo;

	TextView tvTitle;

	/**
	 * Static, so the flags outlive this instance; every branch of onMenuItemClick sets one of the
	 * first five true and the other four false, and leaves isFragmentlyricsShown untouched.
	 * onBackPressed tests them in a fixed order.
	 */
	public static boolean isMainActivityShown;
	public static boolean isFragmentbeatsShown = false;
	public static boolean isFragmentlistenShown = false;
	public static boolean isFragmentrecordShown = false;
	public static boolean isFragmentuploadShown = false;
	public static boolean isFragmentlyricsShown=false;

	ImageButton btMenu;

	SharedPreferences sharedpreferences;
	ArrayList<String> stringList;

	Custom_adapter c_adapter;
	/**
	 * This class only writes counter and screensOpened: each menu choice that opens a screen adds
	 * 1 to screensOpened, and counter becomes 1 after Write Lyrics to Beats and 0 after the other
	 * screens.
	 */
	int counter=0;
	/**
	 * Set by musicfilepath to the path of Record.mp3; while it is null, new File(null) throws a
	 * NullPointerException that each delete's empty catch swallows.
	 */
	String filepath;
	File file;
	ImageView imgadd_tocart;
	int screensOpened = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before setContentView or Android throws; together these
		// lines hide the title and status bars and lock the screen to portrait.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The home_page layout's root must be a MainLayout or this cast fails.
		mLayout = (MainLayout) getLayoutInflater().inflate(R.layout.home_page,
				null);
		setContentView(mLayout);

		isMainActivityShown = true;

		lvMenuItems = getResources().getStringArray(R.array.menu_items);

		tvTitle = (TextView) findViewById(R.id.activity_main_content_title);

		imglogo = (ImageView) findViewById(R.id.imgLogo);
		imgadd_tocart = (ImageView) findViewById(R.id.img_add_tocart);

		stringList = new ArrayList<String>();

		// onMenuItemClick reads labels back from stringList by row position, so this copy must
		// keep the array's order.
		for (int i = 0; i < lvMenuItems.length; i++) {
			stringList.add(lvMenuItems[i]);

		}
		lvMenu = (ListView) findViewById(R.id.menu_listview);
		c_adapter = new Custom_adapter(this, stringList);
		lvMenu.setAdapter(c_adapter);
		// Sets filepath, which the click handlers and onDestroy use to delete the recording.
		musicfilepath();

		lvMenu.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				String str = c_adapter.getItem(position);
				onMenuItemClick(parent, view, position, id, str);
				Log.v("devlog", "str " + str);
				// Hides any soft keyboard a screen left open once the choice has been handled.
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(lvMenu.getWindowToken(), 0);
			}
		});

		btMenu = (ImageButton) findViewById(R.id.button_menu);
		btMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleMenu(v);
				InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(btMenu.getWindowToken(), 0);
				// Opening or closing the menu also deletes the recording; if the file is missing,
				// delete returns false and the result is ignored.
				try {
					File file = new File(filepath);
					deleteDirectory(file);
				} catch (Exception err) {

				}
			}
		});


		imgadd_tocart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Add_to_cart replaces this activity, and the recording is deleted right away
				// instead of waiting for onDestroy.
				Intent in=new Intent(getApplicationContext(),Add_to_cart.class);
				startActivity(in);
				finish();
				try {
					File file = new File(filepath);
					deleteDirectory(file);
				} catch (Exception err) {

				}
			}
		});

		// Always true here because the flag was set above, so Home_fragment is always the first
		// content.
		if (isMainActivityShown) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = new Home_fragment();
			ft.add(R.id.activity_main_content_fragment, fragment);
			ft.commit();
		}

	}

	public void toggleMenu(View v) {
		mLayout.toggleMenu();
	}

	@Override
	public void onBackPressed() {

		// For the home, listen, record, upload and beats states both branches toggle the menu, so
		// Back only opens or closes the drawer; super.onBackPressed is never called, so Back never
		// closes this activity.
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
		}  else if(isFragmentrecordShown) {

			if (mLayout.isMenuShown()) {
				mLayout.toggleMenu();
			} else {
				mLayout.toggleMenu();
			}

		} else if(isFragmentuploadShown) {

			try {
				if (mLayout.isMenuShown()) {
					mLayout.toggleMenu();
				} else {
					mLayout.toggleMenu();
				}
			} catch (Exception err) {

			}

		} else if(isFragmentbeatsShown ) {

			if (mLayout.isMenuShown()) {
				mLayout.toggleMenu();
			} else {
				mLayout.toggleMenu();
			}

		} else if(isFragmentlyricsShown) {

			// From the lyrics state Back swaps Buy_Beats back in and moves the flags to the beats
			// state, so a second Back only toggles the menu.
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
	 * Matches the label at position in stringList, not str, so the list and the adapter must
	 * agree. Labels are trimmed and compared exactly, and a label that matches no branch leaves
	 * fragment null, so only the menu toggles.
	 */
	void onMenuItemClick(AdapterView<?> parent, View view, int position,
						 long id, String str) {


		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = null;

		String selctmenu = stringList.get(position);


		Log.v("devlog","menu "+selctmenu);

		if (selctmenu.trim().equals("Listen & Buy Beats")) {
			tvTitle.setVisibility(View.VISIBLE);
			imglogo.setVisibility(View.GONE);
			
			tvTitle.setText("Listen & Buy Beats");
			fragment = new Listen_tobeat();
			isMainActivityShown = false;
			isFragmentlistenShown = true;
			isFragmentrecordShown = false;
			isFragmentuploadShown =false;
			isFragmentbeatsShown=false;
			try{
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception err){

			}
			screensOpened++;
			counter=0;

		}  else if(selctmenu.trim().equals("Record Demo to Beats")) {
			tvTitle.setVisibility(View.VISIBLE);
			tvTitle.setText("Record Demo to Beats");
			imglogo.setVisibility(View.GONE);
			fragment = new Record_demo();
			isMainActivityShown = false;
			isFragmentlistenShown = false;
			isFragmentrecordShown = true;
			isFragmentuploadShown =false;
			isFragmentbeatsShown=false;
			screensOpened++;
			counter=0;
			try{
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception err){

			}
		}  else if(selctmenu.trim().equals("Share Demo to Fans")) {
			tvTitle.setVisibility(View.VISIBLE);
			imglogo.setVisibility(View.GONE);
			tvTitle.setText("Share Demo to Fans");
			fragment = new Upload_demo();
			isMainActivityShown = false;
			isFragmentlistenShown = false;
			isFragmentrecordShown = false;
			isFragmentuploadShown =true;
			isFragmentbeatsShown=false;
			screensOpened++;
			counter=0;
		} else if(selctmenu.trim().equals("Write Lyrics to Beats")) {

			tvTitle.setVisibility(View.VISIBLE);
			imglogo.setVisibility(View.GONE);
			tvTitle.setText(selctmenu);
			fragment = new Buy_Beats();
			isMainActivityShown = false;
			isFragmentlistenShown = false;
			isFragmentrecordShown = false;
			isFragmentuploadShown =false;
			isFragmentbeatsShown=true;
			screensOpened++;
			counter=1;
			try{
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception err){

			}

		} else if(selctmenu.trim().equals("Sign Out")) {

			tvTitle.setVisibility(View.GONE);
			imglogo.setVisibility(View.VISIBLE);
			tvTitle.setText(selctmenu);
			fragment = new Home_fragment();
			isMainActivityShown = true;
			isFragmentlistenShown = false;
			isFragmentrecordShown = false;
			isFragmentuploadShown =false;
			isFragmentbeatsShown=false;

			signout();
			try{
				File file = new File(filepath);
				deleteDirectory(file);
			}catch (Exception err){

			}


			
		}

		if (fragment != null) {

			ft.replace(R.id.activity_main_content_fragment, fragment);

			ft.commit();

		}
		// Runs for every tap, including unmatched labels, so selecting any item toggles the
		// drawer.
		mLayout.toggleMenu(); // toggle menu after update the main content
	}

	/**
	 * Asks for confirmation. Yes removes Username and Password from the CurrentUser preferences
	 * with a synchronous commit, then opens Login with FLAG_ACTIVITY_CLEAR_TOP and finishes this
	 * activity; No only closes the dialog.
	 */
	public void signout(){

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Home_Page.this);

		// set title
		alertDialogBuilder.setTitle("Messege");

		// set dialog message
		alertDialogBuilder
				.setMessage("Are you sure you want to sign out?")
				.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						sharedpreferences = getSharedPreferences("CurrentUser", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedpreferences.edit();
						editor.remove("Username");
						editor.remove("Password");
						editor.commit();
						Intent in = new Intent(getApplicationContext(), Login.class);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(in);
						finish();

					}
				})
				.setNegativeButton("No",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, just close
						// the dialog box and do nothing
						dialog.cancel();

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show	it
		alertDialog.show();
	}

	private ListView lvMenu;

	/**
	 * Makes sure the .nomedia folder exists in external storage and points file and filepath at
	 * Record.mp3 inside it; it creates no file, and the result of mkdirs is not checked.
	 */
	public void musicfilepath() {

		File sampleDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ "/.nomedia");
		try {
			if (!sampleDir.exists()) {
				sampleDir.mkdirs();
			} else {
				Log.d("error", "dir. already exists");
			}
		} catch (Exception err) {

		}

		String fileExtension = ".mp3";

		String extStorageDirectory = sampleDir.toString();
		file = new File(extStorageDirectory, "Record" + fileExtension);
		filepath = file.toString();
	}

	/**
	 * Calls File.delete on whatever path it receives, which removes a file or an empty directory
	 * and returns false if nothing was deleted; a null path throws.
	 */
	public static boolean deleteDirectory(File path) {

		return path.delete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the recording when the activity ends by any route.
		try {
			File file = new File(filepath);
			deleteDirectory(file);
		} catch (Exception err) {

		}

	}
}

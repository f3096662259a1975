/*
 * Lists songs fetched from a web service and plays the one the user taps. GetMusiclist posts a
 * request and parses the JSON array into five parallel string lists. It then wraps each index in a
 * Catagary for the list adapter csla, which the search box filters. A row tap maps the tapped item
 * back to an index pos, releases the current MediaPlayer and runs Playsong, which builds a new
 * player, prepares it off the UI thread and starts it. Both tasks share pDialog, and the player
 * buttons and lifecycle methods all act on the one mPlayer field.
 */
package com.example.pixlrit.hotmess;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Listen_tobeat extends Fragment {



	RelativeLayout rl_player;
	ImageView img_play,img_paush,img_stop;
	ListView lv_song_list;
	View rootview;
	TextView txt_song_name,txt_song_subcategory;

	EditText edtsearch;

	private ProgressDialog pDialog;

	/**
	 * Parallel lists: index i in each describes the same song. arraylist holds one Catagary per
	 * index in the same order, so arraylist.indexOf gives an index valid in all five.
	 */
	ArrayList<String> arr_id = new ArrayList<String>();
	ArrayList<String> arr_song_name = new ArrayList<String>();
	ArrayList<String> arr_music_file = new ArrayList<String>();
	ArrayList<String> arr_song_price = new ArrayList<String>();
	ArrayList<String> arr_music_subcategory = new ArrayList<>();
	ArrayList<Catagary> arraylist = new ArrayList<Catagary>();

	/**
	 * Null until GetMusiclist's onPostExecute sets it.
	 */
	Custom_Song_List_Adapter csla;

	/**
	 * Replaced with a new instance by each Playsong run. It is read and written from both the UI
	 * thread and the task's worker thread.
	 */
	private MediaPlayer mPlayer;

	/**
	 * Index of the chosen song in the parallel lists, set by the row tap and read by Playsong.
	 */
	int pos=0;
	boolean flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.fragment_listen_tobeat, null);

		edtsearch= (EditText) rootview.findViewById(R.id.edt_search);
		rl_player= (RelativeLayout) rootview.findViewById(R.id.player_bottom);


		img_play= (ImageView) rootview.findViewById(R.id.img_play);
		img_paush= (ImageView) rootview.findViewById(R.id.img_paush);
		img_stop= (ImageView) rootview.findViewById(R.id.img_stop);

		txt_song_name= (TextView) rootview.findViewById(R.id.txt_songname);
		txt_song_subcategory= (TextView) rootview.findViewById(R.id.txt_songcategory);

		lv_song_list= (ListView) rootview.findViewById(R.id.song_list);

		// Gives mPlayer a non-null value before any row is tapped, so the release on a row tap and
		// onDestroy have an instance to act on.
		mPlayer = new MediaPlayer();

		try {

			// Network and parse failures are caught inside the task, not here; they leave the list
			// empty, and a network failure says so.
			new GetMusiclist().execute();            //Read the Json Data

		} catch (Exception e) {

			Toast.makeText(getActivity(),"err "+e,Toast.LENGTH_LONG).show();

		}

		lv_song_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


				// Playsong reads pos, so it must be set before the task starts.
				// The row's position is the filtered list's; pos indexes the parallel lists.
				pos=arraylist.indexOf(adapterView.getItemAtPosition(position));
				// Shows the player bar with the pause icon, since playback starts once Playsong
				// has prepared the song.
				rl_player.setVisibility(View.VISIBLE);
				img_play.setVisibility(View.GONE);
				img_paush.setVisibility(View.VISIBLE);
				txt_song_name.setText(arr_song_name.get(pos));
				txt_song_subcategory.setText(arr_music_subcategory.get(pos));

				try {
					// The old player, playing, paused or never started, is released before
					// Playsong creates a new one.
					if(mPlayer != null)
					{
						if (mPlayer.isPlaying()) {
							mPlayer.stop();
						}
						mPlayer.release();
					}
				}
				catch(IllegalArgumentException | SecurityException | IllegalStateException ex)
				{
				}

				new Playsong().execute();

			}


		});

		// Pause and play share the same toggle, pausing when playing and starting otherwise; they
		// differ only in which icon they show afterwards.
		img_paush.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(mPlayer.isPlaying())
				{
					mPlayer.pause();
				} else
				{
					mPlayer.start();
				}



				img_play.setVisibility(View.VISIBLE);
				img_paush.setVisibility(View.GONE);

			}
		});

		img_play.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				if(mPlayer.isPlaying())
				{
					mPlayer.pause();
				} else
				{
					mPlayer.start();
				}



				img_paush.setVisibility(View.VISIBLE);
				img_play.setVisibility(View.GONE);
			}
		});

				// Stops and releases the player and hides the bar. mPlayer keeps the released
				// instance until the next row tap replaces it.
				img_stop.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						if(mPlayer != null)
						{
							if (mPlayer.isPlaying()) {
								mPlayer.stop();
							}
							mPlayer.release();
						}

							rl_player.setVisibility(View.GONE);
						}
				});

		edtsearch.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Lowercased in the default locale before filtering. The try swallows the
				// NullPointerException thrown while csla is still null because the list has not
				// loaded.
				String text = edtsearch.getText().toString()
						.toLowerCase(Locale.getDefault());
				try {
					csla.filter(text);
				} catch (Exception e) {
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

				// The hide is followed at once by a show request, so each keystroke ends with the
				// keyboard requested open.
				if (TextUtils.isEmpty(edtsearch.getText().toString())) {
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
				}

				InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(edtsearch, InputMethodManager.SHOW_IMPLICIT);

			}

			public void afterTextChanged(Editable s) {
				// Hides the keyboard once the box is emptied, for example after deleting the last
				// character.
				if (TextUtils.isEmpty(edtsearch.getText().toString())) {
					InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					mgr.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
				}
			}
		});

		return rootview;
	}

		/**
		 * Adds nothing to the base behaviour; playback keeps running while the fragment is paused.
		 */
		@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		try {
			// onDetach repeats this; by then the player is released, so its isPlaying throws and
			// nothing runs twice.
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
				}
				mPlayer.release();
			}
		} catch (IllegalArgumentException | SecurityException | IllegalStateException ex) {
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Unlike onDestroy, this releases only a playing player; a paused or stopped one is left
		// as it is.
		try {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					mPlayer.stop();
					mPlayer.release();
				}
			}
		} catch (IllegalArgumentException | SecurityException | IllegalStateException ex) {
		}
	}

	/**
	 * Prepares and starts the song at pos. The result is null on success or the text of the
	 * exception from prepare; the input and progress types are not used.
	 */
	private class Playsong extends AsyncTask<String, String, String>
	{

		@Override
		protected void onCancelled(String s) {
			super.onCancelled(s);
		}

		@Override
		protected void onProgressUpdate(String[] values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// pDialog is shared with GetMusiclist; being non-cancelable, it blocks the list until
			// the song is prepared.
			pDialog = new ProgressDialog(getActivity());
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();

			// Created on the UI thread before doInBackground runs, so the background work always
			// uses a fresh player rather than the one released on the row tap.
			mPlayer=new MediaPlayer();
		}

		@Override
		protected String doInBackground(String... strings) {

			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

			try {
				// Use the new datasource to set the data.
				mPlayer.setDataSource(arr_music_file.get(pos));
			}
			catch(IllegalArgumentException | SecurityException | IllegalStateException ex)
			{
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			try {
				mPlayer.prepare();
			}
			catch(IllegalStateException | IOException ex)
			{
				return "" + ex;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);

			pDialog.dismiss();
			// A non-null result is the failure to prepare the song.
			if (s != null) {
				rl_player.setVisibility(View.GONE);
				Toast.makeText(rootview.getContext(), "Can't play this song", Toast.LENGTH_LONG).show();
				return;
			}
			// Reached only after prepare succeeded.
			mPlayer.start();

			Log.v("applog","wrrrr "+s);
		}
	}
		/**
		 * Each execution appends to the field lists without clearing them. The result is the raw
		 * response text, or null when the request failed.
		 */
		private class GetMusiclist extends AsyncTask<String, String, String> {

			@Override
			protected void onCancelled(String s) {
				super.onCancelled(s);
			}

			@Override
			protected void onProgressUpdate(String[] values) {
				super.onProgressUpdate(values);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

				pDialog = new ProgressDialog(getActivity());
				pDialog.setMessage("Please wait...");
				pDialog.setCancelable(false);
				pDialog.show();

			}

			@Override
			protected String doInBackground(String... strings) {

				String text = "";
				BufferedReader reader = null;

				try {
					// Defined URL  where to send data

					String data = URLEncoder.encode("action", "UTF-8") + "="  + URLEncoder.encode("getList", "UTF-8");
					// Send data

					try {
						// The musiclist.url system property overrides the endpoint; otherwise the
						// built-in default is used.
						URL url = new URL(System.getProperty("musiclist.url", "https://www.music-store.example/wp-content/webservice/musiclist.php"));
						URLConnection conn = url.openConnection();
						// On an HTTP connection, setDoOutput(true) makes the request a POST that
						// carries the form body.
						conn.setDoOutput(true);
						OutputStreamWriter wr = new OutputStreamWriter(
								conn.getOutputStream());

						wr.write(data);
						wr.flush();
						wr.close();

						Log.v("applog", "response " + data);

						// Get the server response
						reader = new BufferedReader(new InputStreamReader(
								conn.getInputStream()));
						StringBuilder sb = new StringBuilder();
						String line = null;

						// Read Server Response
						while ((line = reader.readLine()) != null) {
							// Append server response in string
							sb.append(line + "\n");
						}

						// text is set from the body before parsing, so a body that isn't valid
						// JSON still gives a non-null result and no error toast.
						text = sb.toString();

						try {
							JSONArray jArray = new JSONArray(sb.toString());

							for (int i = 0; i < jArray.length(); i++) {

								// Pulling items from the array
								JSONObject json = jArray
										.getJSONObject(i);

								// Every key is read before any list grows, so the lists stay parallel.
								String id = json.getString("id"), name = json.getString("name"), price = json.getString("nonExlusivePrice"), file = json.getString("musicFile"), category = json.getString("MusicCategory");
								arr_id.add(id);
								arr_song_name.add(name);
								arr_song_price.add(price);
								arr_music_file.add(file);

								// Turns an escaped ampersand back, so "Hip &amp; Pop" shows as
								// "Hip & Pop".
								arr_music_subcategory.add(category.replace("&amp;","&"));


							}

						} catch (JSONException e) {
							// A JSONException stops parsing at the first item that isn't an object
							// or lacks a key. Items already added stay, and the result text is
							// unchanged.
							e.printStackTrace();
						}

					} catch (Exception ex) {
						// No text marks the failed request for onPostExecute.
						text = null;
					} finally {
						// reader is null when the request failed before the response was opened;
						// the NullPointerException from close is caught here.
						try {
							reader.close();
						}

						catch (Exception ex) {
						}
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				Log.v("applog", "text " + text);
				return text;
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);

				pDialog.dismiss();
				if (s == null) {
					Toast.makeText(rootview.getContext(), "Can't load the songs", Toast.LENGTH_LONG).show();
				}

				// Runs even after a failure, so an adapter is always set, empty if nothing was
				// parsed. This also makes csla non-null for the search filter.
				for (int i = 0; i < arr_id.size(); i++) {

					Catagary cat = new Catagary(arr_id.get(i),arr_song_name.get(i),arr_song_price.get(i),arr_music_file.get(i),arr_music_subcategory.get(i));

					// Binds all strings into an array
					arraylist.add(cat);
				}


				csla = new Custom_Song_List_Adapter(getActivity(), arraylist);

				lv_song_list.setAdapter(csla);

			}
		}



}

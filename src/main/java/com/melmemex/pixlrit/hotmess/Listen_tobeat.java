/*
 * Lists songs fetched from a web service and plays the tapped one in a bottom player bar.
 * GetMusiclist posts a request in the background, parses the JSON reply into five parallel lists
 * indexed alike, and then turns them into Catagary rows for Custom_Song_List_Adapter, which the
 * search box filters. A tap maps the row back to an index pos, releases the old MediaPlayer and
 * starts Playsong, which builds a new player, prepares the musicFile value at pos off the main
 * thread and starts it. The pause, play and stop buttons and the lifecycle methods all act on the
 * single mPlayer field.
 */
package com.melmemex.pixlrit.hotmess;

import com.example.pixlrit.hotmess.*;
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
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Listen_tobeat extends Fragment {

    View rootview;
    ListView lv_song_list;
    Custom_Song_List_Adapter csla;
    /**
     * Parallel lists: index i in each holds one field of the i-th song in the reply, and only
     * GetMusiclist fills them.
     */
    ArrayList<String> arr_id = new ArrayList<String>();
    ArrayList<String> arr_song_name = new ArrayList<String>();
    ArrayList<String> arr_music_file = new ArrayList<String>();
    ArrayList<String> arr_song_price = new ArrayList<String>();
    ArrayList<String> arr_music_subcategory = new ArrayList<String>();
    TextView txt_song_name,txt_song_subcategory;
    ImageView img_play,img_paush,img_stop;
    /**
     * Replaced by Playsong for every song, so each playback gets its own player; after a release
     * the field still points to the released player.
     */
    private MediaPlayer mPlayer;
    /**
     * Index into the parallel lists for the song being played, read by Playsong in the background.
     */
    int pos = 0;
    /**
     * Shared by both tasks: each onPreExecute creates a new dialog, and its onPostExecute
     * dismisses whichever one the field holds at that point.
     */
    private ProgressDialog pDialog;
    RelativeLayout rl_player;
    /**
     * Rows built from the parallel lists; indexOf on this list recovers pos from a filtered row.
     */
    ArrayList<Catagary> arraylist = new ArrayList<Catagary>();
    EditText edtsearch;
    boolean flag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.fragment_listen_tobeat, null);
        edtsearch = (EditText) rootview.findViewById(R.id.edt_search);
        rl_player = (RelativeLayout) rootview.findViewById(R.id.player_bottom);
        img_play = (ImageView) rootview.findViewById(R.id.img_play);
        img_paush = (ImageView) rootview.findViewById(R.id.img_paush);
        img_stop = (ImageView) rootview.findViewById(R.id.img_stop);
        txt_song_name = (TextView) rootview.findViewById(R.id.txt_songname);
        txt_song_subcategory = (TextView) rootview.findViewById(R.id.txt_songcategory);

        lv_song_list = (ListView) rootview.findViewById(R.id.song_list);
        // Gives the buttons and lifecycle methods a player object before any song is chosen.
        mPlayer = new MediaPlayer();

        try {
            // execute only queues the task, so this catch sees errors from starting it, not from
            // the request.
            new GetMusiclist().execute();
        } catch (Exception err) {
            Toast.makeText(getActivity(),"err "+err,Toast.LENGTH_LONG).show();
        }

        lv_song_list.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The row's position is the filtered list's; pos indexes the parallel lists.
                pos = arraylist.indexOf(adapterView.getItemAtPosition(position));
                rl_player.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.GONE);
                img_paush.setVisibility(View.VISIBLE);
                txt_song_name.setText(arr_song_name.get(pos));
                txt_song_subcategory.setText(arr_music_subcategory.get(pos));

                // The previous player is stopped and released before Playsong replaces it, so the
                // old song does not keep playing; a player already released throws
                // IllegalStateException from isPlaying, which is ignored.
                try{
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.stop();
                        }
                        mPlayer.release();
                    }
                }catch (IllegalArgumentException|SecurityException|IllegalStateException err){

                }

                new Playsong().execute();
            }
        });


        // The pause and play buttons toggle in the same way, pausing a playing song and starting a
        // paused one; they differ only in which icon they show afterwards.
        img_paush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                img_play.setVisibility(View.VISIBLE);
                img_paush.setVisibility(View.GONE);
            }
        });

        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
                img_paush.setVisibility(View.VISIBLE);
                img_play.setVisibility(View.GONE);
            }
        });

        // Stop releases the player and hides the bar, but the field keeps the released player
        // until the next song tap builds a new one.
        img_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPlayer != null) {
                    if (mPlayer.isPlaying()) {
                        mPlayer.stop();
                    }
                    mPlayer.release();
                }
                rl_player.setVisibility(View.GONE);
            }
        });

        edtsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Typing before GetMusiclist finishes leaves csla null; filter then throws a
                // NullPointerException that is swallowed, so early keystrokes filter nothing.
                try {
                    String text = edtsearch.getText().toString()
                            .toLowerCase(Locale.getDefault());
                    csla.filter(text);
                } catch (Exception err) {

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // If the box was empty before the change, the keyboard is hidden; in every case
                // showSoftInput with SHOW_IMPLICIT is then requested for the box.
                if (TextUtils.isEmpty(edtsearch.getText().toString())) {
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                }

                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edtsearch, InputMethodManager.SHOW_IMPLICIT);

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Clearing the box hides the keyboard.
                if (TextUtils.isEmpty(edtsearch.getText().toString())) {
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(edtsearch.getWindowToken(), 0);
                }

            }
        });

        return rootview;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Releases the player when the fragment is destroyed; if Stop already released it, isPlaying
     * throws IllegalStateException, which is ignored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            if (mPlayer != null) {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                mPlayer.release();
            }
        } catch(IllegalArgumentException|SecurityException|IllegalStateException err){

        }

    }

    /**
     * Stops and releases the player only while it is playing; a paused player is left for
     * onDestroy.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try{
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
            }
        }catch(IllegalArgumentException|SecurityException|IllegalStateException err){

        }

    }
    /**
     * Loads the song list while a non-cancelable progress dialog covers the screen, and fills the
     * parallel lists from the reply.
     */
    private class GetMusiclist extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            String text = "";
            BufferedReader reader = null;

            try {

                // The request body is a URL-encoded form with the single field action=getList.
                String data = URLEncoder.encode("action", "UTF-8") + "=" + URLEncoder.encode("getList", "UTF-8");

                // Defined URL where to send data
                URL url = new URL("http://www.musicshop.example/wp-content/webservice/musiclist.php");

                // Send POST data request

                URLConnection conn = url.openConnection();
                // setDoOutput makes the connection send the body, which turns the request into a
                // POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();
                Log.v("devlog", "response " + data);

                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Each line gets a newline back because readLine drops it; the extra whitespace
                // does not affect JSON parsing.
                String line = null;
                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + "\n");
                }

                text = sb.toString();

                try {

                    // The reply must be a JSON array of objects. A JSONException stops the loop
                    // but keeps the songs already added, and text stays non-null, so no toast
                    // appears: with three entries where the second lacks musicFile, only the first
                    // song is listed.
                    JSONArray jArray = new JSONArray(sb.toString());

                    for (int i = 0; i < jArray.length(); i++) {

                        JSONObject json = jArray.getJSONObject(i);
                        // Every key is read before any list grows, so the lists stay parallel.
                        String id = json.getString("id"), name = json.getString("name"), price = json.getString("nonExlusivePrice"), file = json.getString("musicFile"), category = json.getString("MusicCategory");
                        arr_id.add(id);
                        arr_song_name.add(name);
                        arr_song_price.add(price);
                        arr_music_file.add(file);
                        // HTML-escaped ampersands in the category are restored, so Rock &amp; Roll
                        // is shown as Rock & Roll.
                        arr_music_subcategory.add(category.replace("&amp;", "&"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                // No text marks the failed request for onPostExecute.
                text = null;
            } finally {
                // reader is still null if the request failed before the response stream was
                // opened; the NullPointerException from close is caught here.
                try {

                    reader.close();
                } catch (Exception ex) {
                }
            }

            Log.v("devlog", "text " + text);
            return text;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            pDialog.dismiss();
            // A null result means the request itself failed; the rows are still built from
            // whatever the lists hold, so after the toast the list is usually empty.
            if (result == null) {
                Toast.makeText(rootview.getContext(), "Can't load the songs", Toast.LENGTH_LONG).show();
            }
            // Builds one Catagary from the same index i of each list; the adapter is only created
            // here, which is what lets the search filter start working.
            for (int i = 0; i < arr_id.size(); i++) {
                Catagary cat = new Catagary(arr_id.get(i), arr_song_name.get(i), arr_song_price.get(i), arr_music_file.get(i), arr_music_subcategory.get(i));
                arraylist.add(cat);
            }

            csla = new Custom_Song_List_Adapter(getActivity(), arraylist);
            lv_song_list.setAdapter(csla);
        }
    }
    /**
     * Plays the song at pos: onPreExecute makes a fresh MediaPlayer on the main thread,
     * doInBackground sets its source and runs the blocking prepare, and onPostExecute starts it.
     */
    private class Playsong extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
            mPlayer = new MediaPlayer();
        }

        @Override
        protected String doInBackground(String... params) {

            // The stream type is set before prepare. Errors from setDataSource are only logged or
            // ignored, and prepare is then called on a player that has no source.
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mPlayer.setDataSource(arr_music_file.get(pos));
            } catch (IllegalArgumentException|SecurityException|IllegalStateException err) {

            }catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mPlayer.prepare();
            }catch (IllegalStateException|IOException err) {
                // The exception text becomes the result, which onPostExecute treats as a failure.
                return "" + err;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            // A non-null result is the failure to prepare the song.
            if (result != null) {
                rl_player.setVisibility(View.GONE);
                Toast.makeText(rootview.getContext(), "Can't play this song", Toast.LENGTH_LONG).show();
                return;
            }
            // Reached only when prepare succeeded and result is null.
            mPlayer.start();
            Log.v("devlog", "wrrrr " + result);
        }
    }
}

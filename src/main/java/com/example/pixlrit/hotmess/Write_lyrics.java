/*
 * Edits and saves the lyrics of one beat. newInstance packs the beat's id and name into the
 * fragment arguments. onCreateView shows the name, loads any text saved under that id and saves
 * the edited text back on tap. Each time its view is created, it sets Home_Page's static
 * isFragmentlyricsShown and clears isFragmentbeatsShown.
 */
package com.example.pixlrit.hotmess;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Buy_Beats' second screen: the lyrics written to one beat, kept in SharedPreferences "Lyrics"
 * under the beat's id. While it shows, Back returns to Buy_Beats.
 */
public class Write_lyrics extends Fragment {

	View rootview;
	TextView txt_beatname;
	EditText edt_lyrics;
	Button btn_save;
	SharedPreferences sharedpreferences;

	/**
	 * Only id and name go into the arguments, which the system keeps when it re-creates the
	 * fragment, so the Catagary object is not needed afterwards.
	 */
	public static Write_lyrics newInstance(Catagary cat) {
		Bundle args = new Bundle();
		args.putString("id", cat.getId());
		args.putString("name", cat.getName());
		Write_lyrics fragment = new Write_lyrics();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.write_lyrics, null);

		// These are static, so they outlive this fragment; the tests reset both before every run.
		Home_Page.isFragmentlyricsShown = true;
		Home_Page.isFragmentbeatsShown = false;

		final String id = getArguments().getString("id");
		sharedpreferences = getActivity().getSharedPreferences("Lyrics", Context.MODE_PRIVATE);

		txt_beatname = (TextView) rootview.findViewById(R.id.txt_beatname);
		edt_lyrics = (EditText) rootview.findViewById(R.id.edt_lyrics);
		btn_save = (Button) rootview.findViewById(R.id.btn_save);

		txt_beatname.setText(getArguments().getString("name"));
		// An id that was never saved gives the empty string, so a new beat opens blank.
		edt_lyrics.setText(sharedpreferences.getString(id, ""));

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String lyrics = edt_lyrics.getText().toString();
				// Text of only whitespace is refused, so spaces cannot overwrite earlier lyrics.
				// Accepted text is saved untrimmed.
				if (lyrics.trim().isEmpty()) {
					Toast.makeText(getActivity(), "Write some lyrics first", Toast.LENGTH_SHORT).show();
					return;
				}
				// Keyed by beat id, such as "2" in the tests. commit writes at once, so reopening
				// the beat reads the new text.
				sharedpreferences.edit().putString(id, lyrics).commit();
				Toast.makeText(getActivity(), "Lyrics saved", Toast.LENGTH_SHORT).show();
			}
		});

		return rootview;
	}
}

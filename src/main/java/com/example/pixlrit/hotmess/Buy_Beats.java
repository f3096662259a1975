/*
 * Reuses Listen_tobeat's list screen. Once the parent has built the view, it replaces the item
 * click so that a tap swaps the content fragment for a Write_lyrics screen of the tapped beat.
 */
package com.example.pixlrit.hotmess;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * The beats list of Listen_tobeat, where tapping a beat opens its lyrics screen instead of
 * playing it.
 */
public class Buy_Beats extends Listen_tobeat {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// This listener is set after super.onCreateView, so it replaces any listener the parent
		// set on lv_song_list.
		lv_song_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
				Catagary cat = (Catagary) adapterView.getItemAtPosition(position);
				// The transaction is not added to the back stack, so the fragment manager alone
				// cannot bring this list back.
				getFragmentManager().beginTransaction()
						.replace(R.id.activity_main_content_fragment, Write_lyrics.newInstance(cat))
						.commit();
			}
		});

		return view;
	}
}

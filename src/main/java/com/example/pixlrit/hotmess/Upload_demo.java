/*
 * Checks that the recorded file exists. If it does, sends an ACTION_SEND intent with audio type
 * and the file's Uri, wrapped in a chooser so the user picks the app that receives it.
 */
package com.example.pixlrit.hotmess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;

/**
 * Shares the recorded demo at Home_Page's filepath with any app that takes audio.
 */
public class Upload_demo extends Fragment {

	View rootview;
	Button btn_share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.upload_demo, null);

		btn_share = (Button) rootview.findViewById(R.id.btn_share);
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This is the same Home_Page path that Record_demo writes to. A missing file stops
				// here with a toast and starts nothing.
				File file = new File(((Home_Page) getActivity()).filepath);
				if (!file.exists()) {
					Toast.makeText(getActivity(), "Record a demo first", Toast.LENGTH_SHORT).show();
					return;
				}
				// The chooser wraps this intent, so the type and stream below travel inside the
				// chooser's EXTRA_INTENT.
				Intent in = new Intent(Intent.ACTION_SEND);
				in.setType("audio/*");
				// Uri.fromFile gives a file-scheme Uri of the path.
				in.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(in, "Share demo"));
			}
		});

		return rootview;
	}
}

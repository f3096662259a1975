/*
 * Drives one MediaRecorder per take from two buttons: record builds, configures and starts it, and
 * stop ends and releases it. A null mRecorder means idle, and both handlers check it. A second
 * record tap while recording therefore does nothing, and stop with nothing running only shows a
 * toast. The output path comes from the Home_Page that holds this fragment, the same path
 * Upload_demo shares.
 */
package com.example.pixlrit.hotmess;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

/**
 * Records a demo from the microphone to Home_Page's filepath.
 */
public class Record_demo extends Fragment {

	View rootview;
	Button btn_record, btn_stop;
	MediaRecorder mRecorder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		rootview = inflater.inflate(R.layout.record_demo, null);

		btn_record = (Button) rootview.findViewById(R.id.btn_record);
		btn_stop = (Button) rootview.findViewById(R.id.btn_stop);

		btn_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignoring repeat taps keeps a running recorder from being replaced before it is
				// released.
				if (mRecorder != null) {
					return;
				}
				try {
					// The setters follow the order MediaRecorder requires: source, then format,
					// then encoder and output file, then prepare and start. Any other order throws
					// IllegalStateException.
					mRecorder = new MediaRecorder();
					mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
					mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
					// The cast assumes the fragment sits in a Home_Page; inside any other activity
					// it throws ClassCastException, which the catch below turns into a toast.
					mRecorder.setOutputFile(((Home_Page) getActivity()).filepath);
					mRecorder.prepare();
					mRecorder.start();
					Toast.makeText(getActivity(), "Recording...", Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					// Releasing and nulling on any failure restores the idle state, so record can
					// be tried again.
					mRecorder.release();
					mRecorder = null;
					Toast.makeText(getActivity(), "err " + e, Toast.LENGTH_LONG).show();
				}
			}
		});

		btn_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mRecorder == null) {
					Toast.makeText(getActivity(), "Nothing is recording", Toast.LENGTH_SHORT).show();
					return;
				}
				// stop must come before release. The field is then nulled so the next record tap
				// builds a new recorder, because a released one cannot be reused.
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				Toast.makeText(getActivity(), "Demo saved", Toast.LENGTH_SHORT).show();
			}
		});

		return rootview;
	}
}

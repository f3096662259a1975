/*
 * Shows the home screen by inflating the home_fragment layout and returning it; rootview is the
 * only declared field that gets a value.
 */
package com.melmemex.pixlrit.hotmess;

import com.example.pixlrit.hotmess.*;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class Home_fragment extends Fragment {

    TextView hometxt;
    View rootview;
    Typeface tf;
    ImageView imgfb,imgtwitter,imggoogle;
    String tag = "devlog";
    String fontPath;
    Button btnshop;

    /**
     * With a null root, inflate does not apply the layout's top-level layout parameters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootview = inflater.inflate(R.layout.home_fragment, null);

        return rootview;
    }
}

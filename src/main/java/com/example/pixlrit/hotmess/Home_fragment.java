/*
 * Shows the home screen: a fragment whose view is just the inflated home_fragment layout, with no
 * listeners or state set up.
 */
package com.example.pixlrit.hotmess;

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


    View rootview;

    Typeface tf;
    String tag = "applog";

    TextView hometxt;
    String fontPath;
    Button btnshop;
    ImageView imggoogle, imgfb, imgtwitter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // With a null root the container is ignored, so layout_ attributes on the layout's top
        // view get no parent params.
        rootview = inflater.inflate(R.layout.home_fragment, null);


        return rootview;


    }


}

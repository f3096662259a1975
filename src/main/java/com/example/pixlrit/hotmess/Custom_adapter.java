/*
 * Giving only a layout id makes ArrayAdapter treat menu_row's root as the TextView that shows each
 * string.
 */
package com.example.pixlrit.hotmess;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * The menu's rows: one label each, and getItem gives that label.
 */
public class Custom_adapter extends ArrayAdapter<String> {

	public Custom_adapter(Context context, ArrayList<String> arr_items) {
		super(context, R.layout.menu_row, arr_items);
	}
}

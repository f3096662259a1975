/*
 * Lists the songs in the shared static cart as one text row each, giving name and price, and shows
 * an empty-cart message when there are none. Back does not return to an earlier screen: it starts
 * Home_Page and finishes this one.
 */
package com.example.pixlrit.hotmess;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The cart: the songs that the price buttons added, by name and price. Home_Page finished itself
 * to open it, so Back starts Home_Page again.
 */
public class Add_to_cart extends Activity {

	/**
	 * Custom_Song_List_Adapter's price buttons append to this list. Because it is static, it
	 * outlives any one cart screen, and adding the same song twice gives two rows.
	 */
	public static ArrayList<Catagary> arr_cart = new ArrayList<Catagary>();

	ListView lv_cart;
	TextView txt_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_to_cart);

		lv_cart = (ListView) findViewById(R.id.lv_cart);
		txt_empty = (TextView) findViewById(R.id.txt_empty);

		// Rows are built once, here, so songs added later show only when the screen is created
		// again. For example, name Neon Drill and price 20.00 become "Neon Drill  20.00", with two
		// spaces between them.
		ArrayList<String> arr_rows = new ArrayList<String>();
		for (Catagary cat : arr_cart) {
			arr_rows.add(cat.getName() + "  " + cat.getPrice());
		}
		lv_cart.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arr_rows));

		// The message is only ever made visible here, so its hidden state when the cart has songs
		// must come from the layout.
		if (arr_cart.isEmpty()) {
			txt_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getApplicationContext(), Home_Page.class));
		finish();
	}
}

/*
 * Backs a song ListView with two lists: the full list handed in, and a shown subset that filter
 * rebuilds by a case-insensitive match on name. getView binds each shown song to a song_row and
 * wires its price button to append that song to Add_to_cart's static cart and show a toast.
 * Positions always count the shown list, not the full one.
 */
package com.example.pixlrit.hotmess;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Song rows: name, category and a price button that adds the song to the cart. The given list
 * stays whole; filter only changes which of its songs are shown.
 */
public class Custom_Song_List_Adapter extends BaseAdapter {

	Context context;
	/**
	 * Kept by reference, not copied, so songs the caller later adds to this list appear only after
	 * the next filter call.
	 */
	ArrayList<Catagary> arr_all;
	ArrayList<Catagary> arr_shown = new ArrayList<Catagary>();

	public Custom_Song_List_Adapter(Context context, ArrayList<Catagary> arr_all) {
		this.context = context;
		this.arr_all = arr_all;
		// Starts by showing every song, the same result as filtering with an empty string.
		arr_shown.addAll(arr_all);
	}

	@Override
	public int getCount() {
		return arr_shown.size();
	}

	@Override
	public Object getItem(int position) {
		return arr_shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the shown list, so the same song gets a different id once a filter
		// changes the rows above it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every text and the click listener are set again
		// below, so nothing from the row's earlier song remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.song_row, parent, false);
		}
		final Catagary cat = arr_shown.get(position);

		TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		TextView txt_category = (TextView) convertView.findViewById(R.id.txt_category);
		Button btn_price = (Button) convertView.findViewById(R.id.btn_price);

		txt_name.setText(cat.getName());
		txt_category.setText(cat.getCategory());
		btn_price.setText(cat.getPrice());
		// Each bind makes a new listener that captures this row's song, so a recycled row adds the
		// song it shows now.
		btn_price.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Add_to_cart.arr_cart.add(cat);
				Toast.makeText(context, cat.getName() + " added to cart", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

	public void filter(String text) {
		// A search for "DRILL" becomes "drill" and keeps only songs whose lowercased name contains
		// it, such as Neon Drill. An empty string is contained in every name, so clearing the
		// search shows all songs again.
		text = text.toLowerCase(Locale.getDefault());
		arr_shown.clear();
		for (Catagary cat : arr_all) {
			if (cat.getName().toLowerCase(Locale.getDefault()).contains(text)) {
				arr_shown.add(cat);
			}
		}
		notifyDataSetChanged();
	}
}

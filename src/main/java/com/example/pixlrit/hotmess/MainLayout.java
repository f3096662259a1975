/*
 * Treats its first child as the menu and switches it between VISIBLE and GONE. GONE gives up the
 * child's space, so the content takes the full width while the menu is hidden.
 */
package com.example.pixlrit.hotmess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Root of home_page: its first child is the slide-out menu, hidden until toggleMenu shows it
 * beside the content.
 */
public class MainLayout extends LinearLayout {

	public MainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isMenuShown() {
		// INVISIBLE also counts as hidden. The layout needs at least one child, because getChildAt
		// gives null otherwise.
		return getChildAt(0).getVisibility() == View.VISIBLE;
	}

	public void toggleMenu() {
		getChildAt(0).setVisibility(isMenuShown() ? View.GONE : View.VISIBLE);
	}
}

/*
 * Holds one song's five fields as the strings it was given; the price stays text, not a number.
 */
package com.example.pixlrit.hotmess;

/**
 * One song of the music store's list.
 */
public class Catagary {

	/**
	 * The fields are package-private, and musicFile has no getter, so only code in this package
	 * can read it.
	 */
	String id, name, price, musicFile, category;

	public Catagary(String id, String name, String price, String musicFile, String category) {
		this.id = id;
		this.name = name;
		this.price = price;
		this.musicFile = musicFile;
		this.category = category;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public String getCategory() {
		return category;
	}
}

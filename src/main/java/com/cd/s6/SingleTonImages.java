/*
 * Keeps the app's shared lists of name-value entries in a single lazily made instance, which
 * screens read and write directly. Each entry's values are read by position, so the order given in
 * the field comments must be kept. The banner list is filled at construction with three fixed
 * entries, ids 1 to 3.
 */
package com.cd.s6;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SingleTonImages {
	private static SingleTonImages instance;

	// Banner slider entries: id, imagePath.
	public ArrayList<List<NameValuePair>> bannerImage = new ArrayList<List<NameValuePair>>();
	// Favourites: id, name, imagePath.
	public ArrayList<List<NameValuePair>> favimage = new ArrayList<List<NameValuePair>>();
	// Wallpapers of the open category: id, name, imagePath, thumb.
	public ArrayList<List<NameValuePair>> image = new ArrayList<List<NameValuePair>>();
	// Categories: id, name, imagePath.
	public ArrayList<List<NameValuePair>> categoryImage = new ArrayList<List<NameValuePair>>();

	private SingleTonImages() {
		for (int i = 1; i <= 3; i++) {
			List<NameValuePair> banner = new ArrayList<NameValuePair>();
			banner.add(new BasicNameValuePair("id", String.valueOf(i)));
			banner.add(new BasicNameValuePair("imagePath", "http://catalog.example/SamsungApp/images/banner" + i + ".png"));
			bannerImage.add(banner);
		}
	}

	/**
	 * synchronized so that two threads calling first cannot make two instances.
	 */
	public static synchronized SingleTonImages getInstance() {
		if (instance == null) {
			instance = new SingleTonImages();
		}
		return instance;
	}
}

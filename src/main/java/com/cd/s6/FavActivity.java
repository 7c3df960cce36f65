/*
 * Shows the saved favourites in a grid, each cell with its name text and a Picasso-loaded image,
 * and opens WallpaperActivity when one is tapped. The adapter reads the favourite list of
 * SingleTonImages each time it is called, so the count and the cells follow what that shared list
 * holds when the grid asks.
 */
package com.cd.s6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.NameValuePair;

public class FavActivity extends Activity
{
	GridView grid;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favactivity);
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new CustomGrid());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// WallpaperActivity reads the favourites when type is "fav", so swipes move
				// through them.
				Intent intent = new Intent(FavActivity.this, WallpaperActivity.class);
				Bundle bundle = new Bundle();
				// The favourite's first value, its id, goes under categoryName, the same key
				// SubCategory's wallpaper intents use for the id, so WallpaperActivity opens on
				// this favourite.
				bundle.putString("categoryName", SingleTonImages.getInstance().favimage.get(position).get(0).getValue());
				bundle.putString("type", "fav");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public class CustomGrid extends BaseAdapter {

		@Override
		public int getCount() {
			return SingleTonImages.getInstance().favimage.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View grid, ViewGroup parent)
		{
			// A recycled cell from the grid is refilled as it is; only when there is none is a new
			// one inflated.
			if (grid == null) {
				grid = getLayoutInflater().inflate(R.layout.grid_single, null);
			}
			// Each favourite holds id, name, imagePath.
			List<NameValuePair> nv = SingleTonImages.getInstance().favimage.get(position);
			((TextView) grid.findViewById(R.id.grid_text)).setText(nv.get(0).getValue());
			// The placeholder shows while loading and stays on a failed load, so a cell is never
			// left without an image.
			Picasso.with(getApplicationContext())
			.load(nv.get(2).getValue())
			.placeholder(R.drawable.ph_wallpaper_thumb)
			.error(R.drawable.ph_wallpaper_thumb)
			.into((ImageView) grid.findViewById(R.id.grid_image));
			return grid;
		}
	}
}

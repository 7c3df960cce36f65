/*
 * Shows a grid of wallpaper thumbnails for one category, with a side drawer of categories to
 * switch between. onCreate reads the starting category key and title from the launching intent,
 * builds the drawer from the shared SingleTonImages.categoryImage pairs, and starts a
 * getCategoryImages task when a connection is reported. That task fetches the category's images on
 * a worker thread, rebuilds the shared image list and this activity's id and path arrays, and
 * onPostExecute hands those arrays to a new CustomGrid. Picking a drawer row changes categoryId
 * and reloads, while tapping a grid cell opens WallpaperActivity with that cell's text.
 */
package com.cd.s6;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubCategory extends ActionBarActivity 
{
	ConnectionDetector cd;
	ActionBar ab;
	Bundle bundle;
	TextView name, id;
	/**
	 * Category key sent as the cateId query parameter. It is set from the extras and then by
	 * drawer picks on the UI thread, and the worker reads it only when the task's background part
	 * starts.
	 */
	String categoryId = null;
	Typeface face;
	ImageView fav;
	private ActionBarDrawerToggle mDrawerToggle;
	Jsonparser jsonParser = new Jsonparser();
	Toolbar toolbar;
	private DrawerLayout mDrawerLayout;
	GridView grid;

	/**
	 * Rebuilt at the end of every doInBackground and read in onPostExecute; the same index in both
	 * arrays describes the same image.
	 */
	private String[] idArray = null ;
	private String[] imagePathArray = null;
	/**
	 * Scratch lists that are cleared and refilled on the worker thread for each load, then copied
	 * into the arrays above.
	 */
	ArrayList<String> imageid = new ArrayList<String>();
	ArrayList<String> imagePath = new ArrayList<String>();

	/**
	 * Built once in onCreate from the shared category pairs and never rebuilt afterwards.
	 */
	private String[] categoryIdArray = null ;
	private String[] categoryNameArray = null;
	ArrayList<String> categoryIdList = new ArrayList<String>();
	ArrayList<String> categoryNameList = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subcategory);
		cd = new ConnectionDetector(getApplicationContext());
		face= Typeface.createFromAsset(getApplicationContext().getAssets(), "grbook.OTF");
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawerLayout);

		fav=(ImageView)findViewById(R.id.imgFav);

		// The favourite icon shows filled only when favimage holds at least one entry; onResume
		// repeats this check so the icon updates after returning from FavActivity.
		if(SingleTonImages.getInstance().favimage.size()>0)
		{
			fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_fill));
		}else{
			fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_blank));
		}
		
		fav.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0) 
			{
               Intent intent = new Intent(SubCategory.this, FavActivity.class);
				
				startActivity(intent);
			}
		});

		toolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ab = getSupportActionBar(); 
		ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_menu));
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);

		// Style the toolbar title through its private text view
		try 
		{
			// If the field is not found or cannot be read, the exception is swallowed and the
			// title keeps its default style.
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			TextView titleTextView = (TextView) f.get(toolbar);
			titleTextView.setTypeface(face,Typeface.BOLD);
			titleTextView.setTextSize(14);
		} 
		catch (final NoSuchFieldException e) {} 
		catch (final IllegalAccessException e) {} 

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Raises the drawer layout above its sibling views whenever the drawer opens.
				mDrawerLayout.bringToFront();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		grid=(GridView)findViewById(R.id.grid);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				// The value is read back from the cell's visible text rather than from the adapter
				// arrays, and trim drops surrounding whitespace.
				TextView txtId = (TextView) view.findViewById(R.id.grid_text);
				Intent intent = new Intent(SubCategory.this.getApplicationContext(), WallpaperActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("categoryName", txtId.getText().toString().trim());
				bundle.putString("type", "not");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		
		// Expects a "categoryName" extra holding the category key and a "categoryTitle" extra for
		// the toolbar title.
		bundle=getIntent().getExtras();
		categoryId=bundle.getString("categoryName");
		ab.setTitle(bundle.getString("categoryTitle"));

		// Without a connection neither the task nor the drawer is set up, so the grid stays empty
		// and the drawer list gets no adapter.
		if(!cd.isConnectedToInternet(this.getApplicationContext())) 
		{
			// Internet Connection is not present
			Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
		}else 
		{
			// The task runs asynchronously, so the drawer is built below without waiting for the
			// images to arrive.
			new getCategoryImages().execute();

			for(int i=0;i<SingleTonImages.getInstance().categoryImage.size();i++)
			{
				// Each category entry must hold at least two pairs: index 0 supplies the key and
				// index 1 the display name.
				List<NameValuePair> nv=SingleTonImages.getInstance().categoryImage.get(i);
				NameValuePair nva=nv.get(0);
				NameValuePair nva1=nv.get(1);
				categoryIdList.add(nva.getValue().toString().trim());
				categoryNameList.add(nva1.getValue().toString().trim());
			}

			categoryNameArray = new String[categoryNameList.size()];
			categoryNameArray = categoryNameList.toArray(categoryNameArray);

			categoryIdArray = new String[categoryIdList.size()];
			categoryIdArray = categoryIdList.toArray(categoryIdArray);

			ListView listview=(ListView)findViewById(R.id.listview);

			// The ids go in as the adapter's id and the display texts as its name; the "title"
			// view shows the id.
			NavDrawerListAdapter navDrawerListAdapter=new NavDrawerListAdapter(getApplicationContext(), categoryIdArray, categoryNameArray);
			listview.setAdapter(navDrawerListAdapter);

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				@Override
				public void onItemClick(AdapterView<?> parent, final View view,final int position, long id) 
				{
					// The hidden "title" view holds the key and the "icon" view holds the name.
					// The reload runs asynchronously, and the drawer closes at once without
					// waiting for it.
					TextView txtId = (TextView) view.findViewById(R.id.title);
					TextView textName = (TextView) view.findViewById(R.id.icon);
					ab.setTitle(textName.getText().toString().trim());
					categoryId=txtId.getText().toString().trim();
					new getCategoryImages().execute();
					mDrawerLayout.closeDrawers();
				}
			});
			
		}
	}

	
	
	@Override
	public void onBackPressed()
	{
		// Back closes an open left drawer first, so only a second press finishes the activity.
		if(mDrawerLayout.isDrawerOpen(Gravity.LEFT))
		{
			mDrawerLayout.closeDrawers();
		}else
		{
			finish();
		}
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(SingleTonImages.getInstance().favimage.size()>0)
		{
			fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_fill));
		}else{
			fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_blank));
		}
	}

	/**
	 * Drawer rows built from two parallel arrays whose entries share indices.
	 */
	public class NavDrawerListAdapter extends BaseAdapter {

		private Context context;
		private String[] id;
		private String[] name;

		public NavDrawerListAdapter(Context context, String[] id, String[] name){
			this.context = context;
			this.id = id;
			this.name = name;
		}

		@Override
		public int getCount() {
			// The row count comes from the name array, so the id array must be at least this
			// long.
			return name.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id; getItem returns nothing, so rows are read
			// through their views instead.
			return position;
		}

		ViewHolder holder;
		Typeface font;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The font is loaded from the asset on every call, including calls that reuse a
			// recycled row.
			font=Typeface.createFromAsset(getApplicationContext().getAssets(), "grbook.OTF");
			// A row is inflated only when no recycled view is offered. Its typefaces are set once
			// at that point, and the holder stored as the tag carries them to later reuse.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.drawerlistitem, null);

				holder.txtName = (TextView) convertView.findViewById(R.id.icon);
				holder.txtId = (TextView) convertView.findViewById(R.id.title);

				holder.txtId.setTypeface(font);
				holder.txtName.setTypeface(font);

				convertView.setTag(holder);
			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) convertView.getTag();
			}

			// Both texts are set on every call because a recycled row still shows the text of its
			// previous position.
			holder.txtName.setText(name[position]);
			holder.txtId.setText(id[position]);

			return convertView;
		}

		class ViewHolder {
			TextView txtName;
			TextView txtId;
		}
	}

	/**
	 * Loads the images for the current categoryId. Its string result is always null, and all
	 * output goes through the shared list and the activity's arrays.
	 */
	class getCategoryImages  extends AsyncTask<String, String, String> 
	{
		JSONObject json=new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		protected String doInBackground(String... args) 
		{
			// These lists are cleared here, on the worker, before the fill. The tasks' background
			// parts run one after another, so a drawer pick made while an earlier load still runs
			// clears them only once that load is done, and never adds to its images.
			SingleTonImages.getInstance().image.clear();
			SubCategory.this.imageid.clear();
			SubCategory.this.imagePath.clear();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			Log.d("request!", "before==" + params);

			// The request uses POST with an empty body list, so the category travels only in the
			// query string.
			json = jsonParser.makeHttpRequest("http://wallpapers.example/app/api/fetch-image.php?cateId="+categoryId,"POST", params);
			try {
				// If "images" is missing, or an entry lacks one of the four keys, the
				// JSONException ends the loop early. Entries added before that point remain, and
				// the arrays below are still built from them.
				JSONArray jsonArray=json.getJSONArray("images");

				Log.d("imageList!",jsonArray.toString());

				for (int i = 0; i < jsonArray.length(); i++) 
				{
					JSONObject c = jsonArray.getJSONObject(i);
					String id = c.getString("id");
					String name = c.getString("name");
					String thumb = c.getString("imageThumbPath");
					String imagePath = c.getString("imagePath");

					Log.d("imageList!",id);
					Log.d("imageList!",imagePath);

					// Pair order matters because the loop below reads the pairs by position: index
					// 0 is the id and index 3 is the thumbnail.
					List<NameValuePair> data1 = new ArrayList<NameValuePair>();
					data1.add(new BasicNameValuePair("id", id));
					data1.add(new BasicNameValuePair("name", name));
					data1.add(new BasicNameValuePair("imagePath", imagePath));
					data1.add(new BasicNameValuePair("thumb", thumb));

					SingleTonImages.getInstance().image.add(data1);

				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
			Log.d("category!",""+ SingleTonImages.getInstance().image.size());
			Log.d("request!", "after==" + params);
			Log.d("request!", ""+ json.toString());

			// Here imagePath refers to the activity's list, since the local String of the same
			// name went out of scope with the first loop. For an entry with id "7", imagePath
			// "a.jpg" and thumb "a_t.jpg", imageid gets "7" and the list gets "a_t.jpg", so the
			// grid loads thumbnails.
			for(int i=0;i<SingleTonImages.getInstance().image.size();i++)
			{
				List<NameValuePair> nv=SingleTonImages.getInstance().image.get(i);
				NameValuePair nva=nv.get(0);
				NameValuePair nva1=nv.get(3);
				imageid.add(nva.getValue().toString().trim());
				imagePath.add(nva1.getValue().toString().trim());
			}

			// toArray fills the presized array, so each array's length equals its list's size.
			imagePathArray = new String[imagePath.size()];
			imagePathArray = imagePath.toArray(imagePathArray);

			idArray = new String[imageid.size()];
			idArray = imageid.toArray(idArray);
			return null;
		}

		@TargetApi(Build.VERSION_CODES.KITKAT)
		@Override
		protected void onPostExecute(String message) 
		{
			// idArray becomes the grid text and imagePathArray becomes the picture URLs, so each
			// cell's text is the image id that the grid click passes on.
			CustomGrid adapter = new CustomGrid(SubCategory.this, idArray, imagePathArray);
			grid.setAdapter(adapter);
		}
	}

	public class CustomGrid extends BaseAdapter{
		private Context mContext;
		private final String[] id;
		private final String[] imagePath;

		public CustomGrid(Context c,String[] id,String[] imagePath) {
			mContext = c;
			this.imagePath = imagePath;
			this.id = id;
		}

		@Override
		public int getCount() {
			// The cell count comes from id, so imagePath must be at least as long.
			return id.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Every cell reports id 0; like the drawer rows, cells are read through their views
			// instead.
			return 0;
		}
		ViewHolder holder;
		@Override
		public View getView(int position, View grid, ViewGroup parent) 
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  


			if (grid == null) {
				holder = new ViewHolder();
				grid = inflater.inflate(R.layout.grid_single, null);

				holder.textView = (TextView) grid.findViewById(R.id.grid_text);
				holder.imageView = (ImageView) grid.findViewById(R.id.grid_image);

				grid.setTag(holder);
			} else {
				// view already defined, retrieve view holder
				holder = (ViewHolder) grid.getTag();
			}
			// The text and the image are set on every call, since a recycled cell still holds its
			// previous position's values.
			holder.textView.setText(id[position]);

			// Picasso cancels any earlier load into the same reused ImageView and shows the
			// placeholder while this one loads and if it fails.
			Picasso.with(getApplicationContext())
			.load(imagePath[position])
			.placeholder(R.drawable.ph_wallpaper_thumb)
			.error(R.drawable.ph_wallpaper_thumb)
			.into(holder.imageView);

			return grid;
		}
		class ViewHolder {
			TextView textView;
			ImageView imageView;
		}
	}

}

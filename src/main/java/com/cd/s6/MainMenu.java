/*
 * Builds the app's home screen: an auto-advancing banner slider fed from the shared
 * SingleTonImages banner list, a category grid loaded over HTTP, favorite and store buttons, a
 * navigation drawer and StartApp ad calls that run unless NavigationDrawerFragment.isPro is true.
 * onCreate wires all views, then either starts getCategoryImages or opens the retry dialog when
 * ConnectionDetector reports no connection. The task fills SingleTonImages.categoryImage, copies
 * it into this activity's id, path and name lists, and hands them to CustomGrid as arrays. A
 * launch counter in the default SharedPreferences lets onBackPressed show rateDialog instead of
 * leaving. A Timer thread posts slider steps to the main thread through a Handler and is cancelled
 * in onDestroy.
 */
package com.cd.s6;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenu extends ActionBarActivity {
	/**
	 * Bound to this activity; onBackPressed shows its exit ad, and onPause and onResume are passed
	 * on to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Banner URLs; its size is the slider's page count in MAdapter.getCount.
     */
    private ArrayList<String> imageList = new ArrayList<String>();
    private AutoScrollLoopViewPager autoScrollLoopViewPager;
    private CircleIndicator circleIndicator;
    GridView grid;
    TextView material;
    Typeface font;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    
    Jsonparser jsonParser = new Jsonparser();
    /**
     * These three arrays are rebuilt in onPostExecute from the lists below and passed straight to
     * CustomGrid.
     */
    private String[] idArray = null;
    private String[] imagePathArray = null;
    private String[] imageTitleArray = null;
    
    /**
     * Parallel lists where one index is one category, filled from positions 0, 2 and 1 of each
     * categoryImage entry.
     */
    ArrayList<String> imageid = new ArrayList<String>();
    ArrayList<String> imagePath = new ArrayList<String>();
    ArrayList<String> imageName = new ArrayList<String>();;
    
    ConnectionDetector cd;
    Dialog dialog;
	Toolbar toolbar;
	private DrawerLayout mDrawerLayout;
	ImageView fav,web;
	Timer swipeTimer;
	/**
	 * Index of the next slider page; the Update runnable increments it after each step.
	 */
	int currentPage = 0;
	/**
	 * A fixed cycle length for the slider, used whatever the number of banners.
	 */
	int NUM_PAGES = 3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	// The SDK is initialized before any other StartApp call in this class, including the splash
	// just below.
	StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		// StartApp splash//
		if(NavigationDrawerFragment.isPro != true){
			StartAppAd.showSplash(this, savedInstanceState,
			        new SplashConfig()
					.setTheme(SplashConfig.Theme.GLOOMY)
					.setAppName("SAMSUNG Wallpapers")
					.setLogo(R.mipmap.ic_launcher)
					.setOrientation(SplashConfig.Orientation.PORTRAIT)
			);
		}
		// Every findViewById call below depends on this layout being set first.
		setContentView(R.layout.horizontal_layout);
		
		// Set view /
		cd = new ConnectionDetector(getApplicationContext());
		autoScrollLoopViewPager=(AutoScrollLoopViewPager)findViewById(R.id.picslooper);
		circleIndicator=(CircleIndicator)findViewById(R.id.indicator);
		
		////////////////Rating
				sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// The editor is kept as a field so onBackPressed and both rate dialog buttons
				// write through it.
				editor = sp.edit();
				// Each launch adds one to "rate" until the user taps rate-it. onBackPressed shows
				// the rate dialog once the count has reached 5.
				if (!(sp.getBoolean("rated", false))) {
					// Example: a stored 4 becomes 5 on this launch, so the next back press reaches
					// the rate branch of onBackPressed.
					int rate = sp.getInt("rate", 0) + 1;
					editor.putInt("rate", rate);
					editor.commit();
					Log.d("Rate!","1>>"+sp.getBoolean("rated", false));
					Log.d("Rate!","1>>"+sp.getInt("rate",0));
				}
				
		 /////////////set typeface to text
				material=(TextView)findViewById(R.id.tvMaterial);
				font = Typeface.createFromAsset(getApplicationContext().getAssets(), "grbold.OTF");
				material.setTypeface(font);
				
	///////////////image slider///////////
				for(int i=0;i<SingleTonImages.getInstance().bannerImage.size();i++){
				// Position 1 of each entry in bannerImage holds the banner image URL. MAdapter reads
				// the same position.
				NameValuePair nva = SingleTonImages.getInstance().bannerImage.get(i).get(1);
				imageList.add(nva.getValue().toString().trim());
				Log.d("imageList!",imageList.get(i));
				}
				// Set only after imageList is filled, because getCount reads that list's size.
				autoScrollLoopViewPager.setAdapter(new MAdapter());
				
				 // The Handler is created on the main thread, so Update runs there even though the
				 // Timer fires on its own thread.
				 final Handler handler = new Handler();
				    final Runnable Update = new Runnable() {
				        public void run() {
				        	// Trace: ticks show pages 0, 1 and 2 while currentPage climbs to 3; on
				        	// the fourth tick a fresh adapter is set, page 0 is shown again and
				        	// currentPage becomes 1.
				        	if(currentPage==NUM_PAGES){
				            	autoScrollLoopViewPager.setAdapter( new MAdapter());
				                currentPage = 0;
				                autoScrollLoopViewPager.setCurrentItem(currentPage++,true);
				            }else{
				            	autoScrollLoopViewPager.setCurrentItem(currentPage++,true);
				                Log.d("autoscroll!!", currentPage+"");
				            }
				            // Rebound on every tick so the indicator follows the adapter that may
				            // have just been replaced.
				            circleIndicator.setViewPager(autoScrollLoopViewPager);
				        }
				    };

				    swipeTimer = new Timer();
				    // First tick after one second, then one every three seconds until onDestroy
				    // cancels the timer.
				    swipeTimer.schedule(new TimerTask() {
				        @Override
				        public void run() {
				            handler.post(Update);
				        }
				    }, 1000, 3000);
				    
				    //////Favorite button
			fav=(ImageView)findViewById(R.id.imgFav);
			// onResume repeats this check, so the icon is brought up to date after returning from
			// FavActivity.
			if(SingleTonImages.getInstance().favimage.size()>0)
			{
				fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_fill));
			}
			else
			{
				fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_blank));
			}
			
			fav.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MainMenu.this,FavActivity.class);
					startActivity(intent);
				}
		});	
		mDrawerLayout =(DrawerLayout)findViewById(R.id.drawerLayout);	
		toolbar=(Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		Typeface face=Typeface.createFromAsset(getApplicationContext().getAssets(), "grbook.OTF");
		ActionBar ab = getSupportActionBar();
		// The menu icon stands in for the up arrow; setUp below ties it to the drawer.
		ab.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_menu));
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		// style the toolbar title through its private text view
		try {
			// The field is found by name; if it is absent or not accessible, both exceptions are
			// swallowed and the title keeps its default style.
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			TextView titleTextView = (TextView) f.get(toolbar);
			titleTextView.setTypeface(face, Typeface.BOLD);
			titleTextView.setTextSize(14);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
		// The drawer fragment is looked up through the framework fragment manager, then given the
		// layout and toolbar to control.
		NavigationDrawerFragment navigationDrawerFragment =(NavigationDrawerFragment)getFragmentManager().findFragmentById(R.id.navigation);
		navigationDrawerFragment.setUp(mDrawerLayout, toolbar);
		
	///////  Play Store link///	
		web=(ImageView)findViewById(R.id.web);		
		web.setClickable(true);
		web.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cd.samsung");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		////grid view on click
	grid=(GridView)findViewById(R.id.grid);        
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The "categoryName" extra gets the text of grid_text, which CustomGrid fills with
				// the category id; "categoryTitle" gets the visible name from grid_name.
				TextView textView = (TextView)view.findViewById(R.id.grid_text);
				TextView textName = (TextView)view.findViewById(R.id.grid_name);
				
				Intent intent = new Intent(getApplicationContext(),SubCategory.class);				
				Bundle bundle = new Bundle();
				// The grid position is passed as "categoryId"; it matches the index in
				// categoryImage because CustomGrid lists entries in that order.
				bundle.putInt("categoryId", position);
				bundle.putString("categoryName", textView.getText().toString().trim());
				bundle.putString("categoryTitle", textName.getText().toString().trim());
				intent.putExtras(bundle);										
				startActivity(intent);				
			}
			
		});
		
		
		// Offline, the grid keeps no adapter until a retry in the dialog succeeds.
		if(!cd.isConnectedToInternet(getApplicationContext()))
		{
			
			noInternetDialog();		
		}
		else
		{
		
		new getCategoryImages().execute();
	
		}
			
}
public void noInternetDialog()
	{
		// The dialog field is shared with rateDialog, so it always holds whichever dialog was
		// opened last.
		dialog = new Dialog(MainMenu.this,R.style.DialogSlideAnim);		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		
		ImageView tryAgain = (ImageView)dialog.findViewById(R.id.tryAgain);
				
		tryAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each failed check replaces the dialog, so the user can retry any number of
				// times.
				if(!cd.isConnectedToInternet(getApplicationContext()))
				{
					
					// The dialog on screen is dismissed and a new one is built and stored in dialog.
					dialog.dismiss();
					noInternetDialog();		
				}
				else
				{
					// The fetch runs asynchronously; the dialog is closed right away and the grid
					// fills when onPostExecute runs.
					new getCategoryImages().execute();					
					dialog.dismiss();
				}
			}
		});
		
	}
//////Back Button
	@Override
	public void onBackPressed() {
		// Checks run in order: an open drawer is closed first, then the launch count decides
		// between the rate dialog and leaving.
		if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)) 
        {
           mDrawerLayout.closeDrawers();
        }
		else if(sp.getInt("rate",0)>=5)
		{
			Log.d("Rate!","2>>"+sp.getBoolean("rated",false));
			Log.d("Rate!","2>>"+sp.getInt("rate",0));
			// When unrated, the dialog is shown and the counter is reset to 0, so this back press
			// does not leave and five more launches are needed before the dialog appears again.
			if (sp.getBoolean("rated", false)== false) {
				rateDialog();
				editor.putInt("rate", 0);
				Log.d("Rate!", "3>>" + sp.getBoolean("rated", false));
				Log.d("Rate!","3>>"+ sp.getInt("rate",0));
				editor.commit();
			} else {
				// For non-pro users the exit ad is shown after the activity starts finishing, then
				// another one is loaded.
				super.onBackPressed();
				finish();
				if (NavigationDrawerFragment.isPro != true) {
					startAppAd.showAd();
					startAppAd.loadAd();
				}
			}
		}
		else{
			Log.d("Rate!", "4>>" + sp.getBoolean("rated", false));
			Log.d("Rate!","4>>"+ sp.getInt("rate",0));
		super.onBackPressed();
		finish();
		if(NavigationDrawerFragment.isPro != true){
		startAppAd.showAd();
		startAppAd.loadAd();
		}
		}
	}

	/////Rate Dialog////
  	public void rateDialog() {
		dialog = new Dialog(this, R.style.DialogSlideAnim);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialograteus);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// Touches outside do not close the dialog, so the user has to pick one of the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		ImageView rateCancel = (ImageView) dialog.findViewById(R.id.rateCancel);
		ImageView rateIt = (ImageView) dialog.findViewById(R.id.rateIt);

		// RATE IT BUTTON//
		rateIt.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
							// Setting "rated" stops onCreate from counting launches and keeps
							// onBackPressed from offering the dialog again.
							editor.putBoolean("rated", true);
							editor.commit();
							Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=com.cd.s6"));
                    		startActivity(intent);
					}
				});

		// CANCEL BUTTON//
		rateCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Cancelling resets the counter and also closes the home screen.
				editor.putInt("rate", 0);
				editor.commit();
				dialog.dismiss();
				finish();
			}
		});

	}
  	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The slider's timer would otherwise go on posting pager updates for the gone menu.
		swipeTimer.cancel();
	}

	@Override
	public void onPause() {
		super.onPause();
		// StartAppAd is told about each pause and resume of the activity.
		startAppAd.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		startAppAd.onResume();
		if(SingleTonImages.getInstance().favimage.size()>0)
		{
			fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_fill));
		}
		else
		{
			fav.setImageDrawable(getResources().getDrawable(R.drawable.fav_blank));
		}
		
	}
	
/////////Getting image to image slider
class MAdapter extends PagerAdapter{

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// instantiateItem builds a fresh ImageView per page, adds it to the container and returns
		// it as the page key, so isViewFromObject can compare by identity and destroyItem removes
		// that same view.
		List<NameValuePair> nv = SingleTonImages.getInstance().bannerImage.get(position);
		NameValuePair nva = nv.get(1);		
		ImageView iv = new ImageView(getApplicationContext());
	
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Picasso.with(getApplicationContext())
		.load(nva.getValue())
		.placeholder(R.drawable.ph_banner)
		.error(R.drawable.ph_banner)
		.into(iv);
		
		container.addView(iv);
	
		return iv;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {		
		return (arg0==arg1);
	}
	@Override
	public int getCount() {
		
		// The page count comes from imageList, but instantiateItem reads bannerImage by position.
		// Both rely on the two lists having the same length, which holds because imageList is
		// filled once from bannerImage in onCreate.
		return imageList.size();
	}	
	}

/////////////Grid category 
	class getCategoryImages extends AsyncTask<String, String, String> {


protected void onPreExecute() {
			super.onPreExecute();			
		}
/**
 * doInBackground writes this field on the worker thread and onPostExecute reads it on the main
 * thread; AsyncTask runs the two in that order.
 */
JSONObject json= new JSONObject();

@TargetApi(Build.VERSION_CODES.KITKAT)
@Override
protected String doInBackground(String... args) {

	// The POST carries no parameters, and the null result is not used; onPostExecute reads json
	// instead.
	List<NameValuePair> params = new ArrayList<NameValuePair>();
	Log.d("request!", "before==" + params);
	json = jsonParser.makeHttpRequest(
					"http://catalog.example/SamsungApp/api/fetch-category.php",
					"POST", params);		
	return null;
}

@TargetApi(Build.VERSION_CODES.KITKAT)
protected void onPostExecute(String message) {
		try {
				// clear() comes after this call, so a reply with no "category" array throws before
				// clearing, and the grid below is built from the previous categoryImage contents.
				JSONArray jsonArray = json.getJSONArray("category");
				Log.d("imageList!", jsonArray.toString());
				SingleTonImages.getInstance().categoryImage.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject c1 = jsonArray.getJSONObject(i);
					String id = c1.getString("id");
					String name = c1.getString("name");
					String imagePath = c1.getString("image");
					Log.d("imageList!", id);
					Log.d("imageList!", imagePath);
					// Each entry holds id, name and imagePath at positions 0, 1 and 2, the
					// positions read by the loop below.
					List<NameValuePair> data1 = new ArrayList<NameValuePair>();
					data1.add(new BasicNameValuePair("id", id));
					data1.add(new BasicNameValuePair("name", name));
					data1.add(new BasicNameValuePair("imagePath", imagePath));

					// categoryImage lives in the shared singleton, so it is cleared above once the
					// new list has come, and a menu opened again lists each category once.
					SingleTonImages.getInstance().categoryImage.add(data1);
				}

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		Log.d("category!",SingleTonImages.getInstance().categoryImage.size()+"");

			Log.d("request!", json.toString());

	// The per-activity lists are filled in id, path, name order so that index i refers to the same
	// category in all three.
	for(int i=0;i<SingleTonImages.getInstance().categoryImage.size();i++){
		List<NameValuePair> nv = SingleTonImages.getInstance().categoryImage.get(i);
		NameValuePair nva = nv.get(0);		
		NameValuePair nva1 = nv.get(2);
		NameValuePair nva2 = nv.get(1);
		imageid.add(nva.getValue().toString().trim());
		imagePath.add(nva1.getValue().toString().trim());
		imageName.add(nva2.getValue().toString().trim());
		}
		
		// toArray fills the presized array and returns it.
		imagePathArray = new String[imagePath.size()];
		imagePathArray = imagePath.toArray(imagePathArray);		
		imageTitleArray = new String[imageName.size()];
		imageTitleArray = imageName.toArray(imageTitleArray);
		idArray = new String[imageid.size()];
		idArray = imageid.toArray(idArray);
		// A new adapter is set each time a fetch completes, replacing any grid already shown.
		CustomGrid adapter = new CustomGrid(MainMenu.this,idArray,imagePathArray,imageTitleArray);
		grid.setAdapter(adapter);	
}
}
public class CustomGrid extends BaseAdapter {
	private Context mContext;
	private final String[] imagePath,id,imageTitleArray;
	ViewHolder holder;

	public CustomGrid(Context c,String[] id,String[] imagePath,String[] imageTitleArray) {
		mContext = c;
		this.imagePath = imagePath;
		this.id = id;
		this.imageTitleArray = imageTitleArray;
	}

	@Override
	public int getCount() {
		// All three arrays come from the same loop, so they have the same length and any position
		// in range is valid in each.
		return id.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0; the grid click listener relies on position
		// and the row's text views instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View grid, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			// A new row is inflated only when there is no view to reuse; a reused row's holder
			// comes back from its tag, which skips the findViewById lookups.
			if (grid == null) {		
				holder = new ViewHolder();
				grid = inflater.inflate(R.layout.grid_single, null);
				holder.textView = (TextView)grid.findViewById(R.id.grid_text);
				holder.imageView = (ImageView)grid.findViewById(R.id.grid_image);
				holder.textName = (TextView)grid.findViewById(R.id.grid_name);
				grid.setTag(holder);
				
			}else{
				holder = (ViewHolder)grid.getTag();
			}
			
			holder.textName.setText(imageTitleArray[position]);
			holder.textView.setText(id[position]);						
			// Every call, even on a reused row, loads this position's image into the holder's
			// ImageView, showing the placeholder until it arrives or if it fails.
			Picasso.with(getApplicationContext())
			.load(imagePath[position])
			.placeholder(R.drawable.ph_category)
			.error(R.drawable.ph_category)
			.into(holder.imageView);
		return grid;
	}
	
	class ViewHolder{
		TextView textView;
		ImageView imageView;
		TextView textName;	
	}
}
}

/*
 * Shows one wallpaper at a time from a list held in SingleTonImages, and lets the user swipe
 * between wallpapers and act on the one shown. The "type" extra picks the source list: "fav" for
 * the favourites list, "not" for the full image list. onCreate copies the id and path of each
 * entry into imageid and imagePath. It then loads the image whose id equals the "categoryName"
 * extra. From then on, the text of idtv holds the current id, which swipes update and the
 * favourite action reads. Floating buttons share, save, add to favourites, set the system
 * wallpaper or open a full-screen preview.
 */
package com.cd.s6;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WallpaperActivity extends Activity  implements View.OnClickListener,
SimpleGestureFilter.SimpleGestureListener,View.OnTouchListener,Animation.AnimationListener {
	/**
	 * Created on the UI thread, so runnables posted from the worker thread in setWallpaper run on
	 * the UI thread.
	 */
	Handler handler = new Handler();
	ImageView image;
	FloatingActionButton imgPreview, imgWallpaper, imgSave, imgShare, imgFav;
	/**
	 * Bitmap taken from image's drawable by the save and set-wallpaper actions; saveWallpaper and
	 * the worker thread in setWallpaper read it from here, not from the view.
	 */
	Bitmap temp;
	ImageView imagePreview;
	boolean doubleBackToExitPressedOnce = false;
	boolean fullscreen = false;
	/**
	 * imageid and imagePath are parallel lists: index i of each comes from entry i of the chosen
	 * source list, and onSwipe walks imageid in this order to find neighbours.
	 */
	ArrayList<String> imageid = new ArrayList<String>();
	ArrayList<String> imagePath = new ArrayList<String>();
	private StartAppAd startAppAd = new StartAppAd(this);
	ProgressBar progressBar;
	TextView idtv;
	Animation animFadeOut;
	ImageView magic;
	FloatingActionsMenu menu;
	/**
	 * Reset to false on every favourite click before the search.
	 */
	Boolean foundInFav=false;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		StartAppSDK.init(this, "203080564", true);
		setContentView(R.layout.wallpaperactivity);
		// Must exist before the first touch, because dispatchTouchEvent calls it on every event.
		detector = new SimpleGestureFilter(this, this);

		progressBar = (ProgressBar) findViewById(R.id.loading_spinner);
		// The spinner starts hidden and is only shown around the save and set-wallpaper actions.
		progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#31A34E"), PorterDuff.Mode.SRC_IN);
		progressBar.setVisibility(View.GONE);
		magic = (ImageView) findViewById(R.id.magic);
		animFadeOut = AnimationUtils.loadAnimation(WallpaperActivity.this,
				R.anim.fadeout);
		animFadeOut
		.setAnimationListener(WallpaperActivity.this);
		// Any type other than "fav" or "not" leaves imageid empty.
		if (getIntent().getExtras().getString("type").equals("fav")) {
			for (int i = 0; i < SingleTonImages.getInstance().favimage.size(); i++) {
				List<NameValuePair> nv = SingleTonImages.getInstance().favimage.get(i);
				// Each entry holds the id at index 0, the name at 1 and the image path at 2, the
				// same order the favourite action builds; values are trimmed before they are
				// stored.
				NameValuePair nva = nv.get(0);
				NameValuePair nva1 = nv.get(2);
				imageid.add(nva.getValue().toString().trim());
				imagePath.add(nva1.getValue().toString().trim());
			}
		} else if (getIntent().getExtras().getString("type").equals("not")) {
			for (int i = 0; i < SingleTonImages.getInstance().image.size(); i++) {
				List<NameValuePair> nv = SingleTonImages.getInstance().image.get(i);
				NameValuePair nva = nv.get(0);
				NameValuePair nva1 = nv.get(2);
				imageid.add(nva.getValue().toString().trim());
				imagePath.add(nva1.getValue().toString().trim());
			}
		}

		idtv = (TextView) findViewById(R.id.tvId);
		// The category name extra is used as the id of the first wallpaper shown.
		idtv.setText(getIntent().getExtras().getString("categoryName"));
		menu = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
		image = (ImageView) findViewById(R.id.image);
		imagePreview = (ImageView) findViewById(R.id.imagePreview);
		image.setOnClickListener(this);
		fetchWallpaper(idtv.getText().toString().trim());
		imgPreview = (FloatingActionButton) findViewById(R.id.action_Preview);
		imgWallpaper = (FloatingActionButton) findViewById(R.id.action_wallpaper);
		imgSave = (FloatingActionButton) findViewById(R.id.action_save);
		imgShare = (FloatingActionButton) findViewById(R.id.action_share);
		imgFav = (FloatingActionButton) findViewById(R.id.action_fav);
		imgShare.setOnClickListener(this);
		imgSave.setOnClickListener(this);
		imgFav.setOnClickListener(this);
		imgPreview.setOnClickListener(this);
		imgWallpaper.setOnClickListener(this);
	}
	@Override
	public void onAnimationStart(Animation animation) {
		magic.setVisibility(View.VISIBLE);
	}
	@Override
	public void onAnimationRepeat(Animation animation) {

	}
	@Override
	public void onAnimationEnd(Animation animation) {
		magic.setVisibility(View.GONE);
	}
	/**
	 * Scans the whole source list and starts a Picasso load into image for each entry whose id
	 * equals wallpaperId, with a placeholder until the image arrives; if no id matches, image is
	 * left unchanged.
	 */
	public void fetchWallpaper(String wallpaperId) {
		// FIT_XY stretches the picture to the view bounds without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		if (getIntent().getExtras().getString("type").equals("fav")) {
			for (int u = 0; u < SingleTonImages.getInstance().favimage.size(); u++) {
				List<NameValuePair> nv = SingleTonImages.getInstance().favimage.get(u);
				NameValuePair nva = nv.get(0);
				NameValuePair nva1 = nv.get(2);
			
				if (wallpaperId.equals(nva.getValue())) {
					Picasso.with(getApplicationContext()).load(nva1.getValue())
					.placeholder(getResources().getDrawable(R.drawable.ph_wallpaper_big)).into(image);	
				}
			}
		} else if (getIntent().getExtras().getString("type").equals("not")) {	
			for (int u = 0; u < SingleTonImages.getInstance().image.size(); u++) {
				List<NameValuePair> nv = SingleTonImages.getInstance().image.get(u);
				NameValuePair nva = nv.get(0);
				NameValuePair nva1 = nv.get(2);
				if (wallpaperId.equals(nva.getValue())) {
					Picasso.with(getApplicationContext()).load(nva1.getValue())
					.placeholder(R.drawable.ph_wallpaper_big).into(image);
				}
			}
		}

	}
	public void onPause() { 
		super.onPause();
		// The ad object is paused and resumed together with the activity.
		startAppAd.onPause();
	}

	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.image:
			// Tapping the image collapses the menu and, if the preview is open, leaves it the same
			// way the first back press does.
			if (menu.isExpanded()) {
				menu.collapse();
			}
			if (imagePreview.getVisibility() == View.VISIBLE) {

				imagePreview.setVisibility(View.GONE);
				menu.setVisibility(View.VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				doubleBackToExitPressedOnce = true;

			}

			break;

		case R.id.action_share:

			share();
			break;

		case R.id.action_save:

			progressBar.setVisibility(View.VISIBLE);
			// Requires image to hold a BitmapDrawable, that is, a loaded picture rather than a
			// drawable of another type.
			BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
			temp = drawable.getBitmap();
			// saveWallpaper writes temp, so temp must be assigned first.
			saveWallpaper();
			progressBar.setVisibility(View.GONE);
			// Ads are shown only for non-pro users; loadAd after showAd prepares the next ad.
			if (NavigationDrawerFragment.isPro==false)
			{
				startAppAd.showAd(); 
				startAppAd.loadAd();
			}
			break;

		case R.id.action_fav:

			((FloatingActionsMenu) findViewById(R.id.multiple_actions)).collapse();
			magic.setVisibility(View.VISIBLE);
			// The fade-out animation on magic is the visual feedback; the listener methods show
			// magic at start and hide it at the end.
			magic.startAnimation(animFadeOut);
			String wallpaperId = idtv.getText().toString().trim();
			foundInFav=false;

			// With an empty favourites list the id cannot already be there, so the else branch
			// appends matches without searching.
			if (SingleTonImages.getInstance().favimage.size() > 0) {
				for (int g = 0; g < SingleTonImages.getInstance().favimage.size(); g++) {
					List<NameValuePair> fnv = SingleTonImages.getInstance().favimage.get(g);
					NameValuePair fnva = fnv.get(0);
					if (wallpaperId.equals(fnva.getValue())) {
						foundInFav=true;
						break;

					}
				}
				// When no favourite matches, the full list is searched for the current id, and
				// every match is appended to the favourites.
				if (!foundInFav) {
					for (int u = 0; u < SingleTonImages.getInstance().image.size(); u++) {
						List<NameValuePair> nv = SingleTonImages.getInstance().image
								.get(u);
						NameValuePair nva = nv.get(0);
						NameValuePair nva1 = nv.get(2);
						// Index 1 is the name; the new entry is built as id, name, imagePath so
						// that indexes 0 and 2 match what onCreate and fetchWallpaper read.
						NameValuePair nva2 = nv.get(1);

						if (wallpaperId.equals(nva.getValue())) {
							List<NameValuePair> data1 = new ArrayList<NameValuePair>();

							data1.add(new BasicNameValuePair("id", nva.getValue()));
							data1.add(new BasicNameValuePair("name", nva2.getValue()));
							data1.add(new BasicNameValuePair("imagePath", nva1.getValue()));
							// If the full list holds the same id twice, both copies are appended.
							SingleTonImages.getInstance().favimage.add(data1);
							Log.d("size!!", "size>> " + SingleTonImages.getInstance().favimage.size());
						}
					}
				}

			} else {

				for (int u = 0; u < SingleTonImages.getInstance().image
						.size(); u++) {
					List<NameValuePair> nv = SingleTonImages.getInstance().image
							.get(u);
					NameValuePair nva = nv.get(0);
					NameValuePair nva1 = nv.get(2);
					NameValuePair nva2 = nv.get(1);

					if (wallpaperId.equals(nva.getValue())) {
						List<NameValuePair> data1 = new ArrayList<NameValuePair>();

						data1.add(new BasicNameValuePair("id", nva.getValue()));
						data1.add(new BasicNameValuePair("name", nva2.getValue()));
						data1.add(new BasicNameValuePair("imagePath", nva1.getValue()));
						SingleTonImages.getInstance().favimage.add(data1);
						Log.d("size!!", "size>> " + SingleTonImages.getInstance().favimage.size());
					}}
			}
			break;

		case R.id.action_wallpaper:
			progressBar.setVisibility(View.VISIBLE);
			BitmapDrawable drawable1 = (BitmapDrawable) image.getDrawable();
			temp = drawable1.getBitmap();
			FileOutputStream out = null;
			try {
				// Writes the bitmap as PNG to the app-private file "image", replacing the previous
				// content; PNG is lossless, so the quality of 90 has no effect.
				out = openFileOutput("image", MODE_PRIVATE);
			} catch (FileNotFoundException e) {e.printStackTrace();   
			}

			temp.compress(Bitmap.CompressFormat.PNG, 90,out);
			try {
				out.close();
			} catch (IOException e) {e.printStackTrace();
			}
			setWallpaper();
			progressBar.setVisibility(View.GONE);
			break;

		case R.id.action_Preview:
			// Preview mode hides the menu, shows imagePreview and hides the status bar; a back
			// press or a tap on image undoes all three.
			fullscreen = true;

			menu.setVisibility(View.GONE);
			imagePreview.setVisibility(View.VISIBLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			break;

		}

	}

	void setWallpaper()
	{
		// Writes a JPEG copy of the shown image to wallpaper.jpg at the external storage root,
		// overwriting it each time.
		BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
		Bitmap icon = drawable.getBitmap();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "wallpaper.jpg");

		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		// The toast appears before the wallpaper is applied, because the scaling and setBitmap run
		// on the thread below.
		Toast.makeText(getApplicationContext(), "Wallpaper Set", Toast.LENGTH_SHORT).show();
		// Scaling and setting the wallpaper run on a separate thread, off the UI thread.
		Thread th = new Thread() {
			public void run() {
				
				DisplayMetrics displaymetrics = new DisplayMetrics();
			    getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			    int height = displaymetrics.heightPixels;
			    int width = displaymetrics.widthPixels;
				// Scales temp to exactly the display size; for example, a 1080x1920 display gives
				// a 1080x1920 bitmap whatever the source ratio.
				Bitmap b1 = Bitmap.createScaledBitmap(temp, width, height, true);
				WallpaperManager wm = WallpaperManager.getInstance(WallpaperActivity.this);
				// Offset steps of 1.0 describe a single page, and the desired dimensions equal the
				// display, so the launcher should not scroll or crop the wallpaper.
				wm.setWallpaperOffsetSteps(1.0f, 1.0f);
				wm.suggestDesiredDimensions(width, height);
				try {
					wm.setBitmap(b1);
				} catch (IOException e) {
					e.printStackTrace();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						
					}
				});
			}
		};
		th.start();}



	void saveWallpaper()
	{
		// Saves temp as a quality-100 JPEG in a Galaxy folder under external storage, named
		// Galaxy-<current millis>.jpeg so each save gets a new file.
		String root = Environment.getExternalStorageDirectory().toString();
		File direct = new File(root+"/"+"Galaxy");
		// mkdirs returns false when the folder already exists; its result is ignored.
		direct.mkdirs();
		long time= System.currentTimeMillis();
		String fname="Galaxy-"+String.valueOf(time)+".jpeg"; 
		File file = new File(direct,fname);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			temp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
			// On any write failure the user gets a toast and the media scan is skipped.
			return;
		}
		Toast.makeText(getApplicationContext(), "Wallpaper is saved in gallery!", Toast.LENGTH_LONG).show();
		try
		{
			// Scanning makes the media store index the new file so the gallery lists it; the
			// callback only logs the path and Uri.
			MediaScannerConnection.scanFile(this,
					new String[] { file.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
				public void onScanCompleted(String path, Uri uri) {
					Log.i("ExternalStorage", "Scanned " + path + ":");
					Log.i("ExternalStorage", "-> uri=" + uri);
				}
			});

		}catch(SecurityException e)
		{
			Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
		}catch(Exception e){
			Toast.makeText(getApplicationContext(), "Unable to save", Toast.LENGTH_SHORT).show();
		}
	}
	void share()

	{
		// Writes a JPEG of the shown image to temporary_file.jpg at the external storage root,
		// overwritten on each share, and offers it through a chooser as a file Uri.
		BitmapDrawable drawable = (BitmapDrawable) image.getDrawable();
		Bitmap icon = drawable.getBitmap();
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

		File f = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "temporary_file.jpg");
		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();

		} catch (IOException e) {
			// A write failure is only printed; the share intent is still sent with the file Uri.
			e.printStackTrace();
		}

		share.putExtra(Intent.EXTRA_STREAM,
				Uri.fromFile(f));
		startActivity(Intent.createChooser(share, "Share Image"));


	}

	// Handle back pressing
	public void onBackPressed() {
		
		// The first back press closes the preview, and the next one leaves the activity.
		if (imagePreview.getVisibility() == View.VISIBLE) {

			imagePreview.setVisibility(View.GONE);
			menu.setVisibility(View.VISIBLE);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			doubleBackToExitPressedOnce = true;

		} else {

			super.onBackPressed();
			finish();
		}
	}

	// Swipe gesture handling
	private SimpleGestureFilter detector;
	@Override
	public boolean dispatchTouchEvent(MotionEvent me) {
		// Every touch reaches the gesture filter before normal dispatch, so swipes are detected
		// even over views that consume touches.
		this.detector.onTouchEvent(me);
		return super.dispatchTouchEvent(me);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed.
		return false;
	}

	@Override
	public void onSwipe(int direction) {
		switch (direction) {
		// For Left Swipe
		case SimpleGestureFilter.SWIPE_LEFT:


			// A left swipe moves to the next id in imageid and does nothing on the last one; with
			// ids [a, b, c], b goes to c, and c stays.
			if (idtv.getText().toString().equals(imageid.get(imageid.size() - 1))) {
				break;
			}

			else {

				for (int u = 0; u < imageid.size(); u++) {

					// The current id is compared trimmed; the neighbour is written to idtv before
					// loading so that later actions see the new id.
					if (idtv.getText().toString().trim()
							.equals(imageid.get(u))) {
						String wallpaperId = imageid.get(u + 1);
						idtv.setText(wallpaperId);
						fetchWallpaper(wallpaperId);
						break;
					}

				}
			}
			break;
			// For Right Swipe
		case SimpleGestureFilter.SWIPE_RIGHT:


			// A right swipe moves to the previous id and does nothing on the first one; with ids
			// [a, b, c], b goes to a.
			if (idtv.getText().toString().equals(imageid.get(0))) {

				break;
			}

			else {

				for (int u = 0; u < imageid.size(); u++) {

					if (idtv.getText().toString().trim()
							.equals(imageid.get(u))) {
						String wallpaperId = imageid.get(u - 1);
						idtv.setText(wallpaperId);
						fetchWallpaper(wallpaperId);
						break;
					}

				}
			}
			break;

		}
	}

	@Override
	public void onDoubleTap() {

	}



}

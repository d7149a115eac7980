/*
 * Lets the user build a framed picture: onCreate shows the frame drawable and wraps Helper.bmp in
 * a SandboxView inside frameContainer, with a StickerLayout taking stickers on top. Effect-list
 * clicks set effectName and start a LoadImage task, which filters Helper.bmp off the UI thread and
 * swaps in a new SandboxView. Gallery picks replace Helper.bmp and swap the view the same way. The
 * alpha field is the shared state each replacement view gets back. The done button captures
 * saveLayout into Helper.bmpedit and then opens Edit_Activity, after an interstitial ad if one has
 * loaded.
 */
package com.lorvera.bottlephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

import sticker.StickerLayout;

/**
 * Editing screen that layers the picture in Helper.bmp under the frame
 * Helper.frame[Helper.frameIndex], applies effects, stickers and opacity, and hands the composed
 * result on to Edit_Activity.
 */
public class Second_Activity extends Activity {

	/**
	 * outAnimation plays when a panel is shown and inAnimation when it is hidden, in both toggles
	 * of onclickhandler.
	 */
	@SuppressWarnings("deprecation")
	Animation inAnimation, outAnimation;

	/**
	 * Request code for the gallery chooser; onActivityResult tells it apart from the sticker
	 * picker's code 200.
	 */
	private int SELECT_FILE = 1;
	private StickerLayout stickerLayout;

	ImageView mainFrameView, effectImageView;

	RelativeLayout frameContainer;
	SandboxView sandboxView;
	/**
	 * Result of the last LoadImage run. Being a field, it keeps the earlier filtered bitmap, so a
	 * run whose filter throws or whose effectName matches no branch returns that previous result.
	 */
	Bitmap effectBitmap;
	String effectName;

	ImageView galleryButton;
	HorizontalListView effectList, frameList, brightnessList;
	
	/**
	 * Open flags for the panel toggles, 1 meaning shown. Opening one panel resets the other flags
	 * to 0, so a later tap on a button opens its panel rather than closing it.
	 */
	int menuOpen, frameMenuOpen, brightnessMenuOpen, bottomMenuOpen = 0;
	/**
	 * Current opacity from the seek bar, kept so that each SandboxView built later, after an
	 * effect or a gallery pick, gets the same alpha.
	 */
	float alpha;

	SeekBar alphaSeekBar;
	LinearLayout  seekBarLayout, bottomLayout;
	RelativeLayout saveLayout;
	ImageView backButton;
	private InterstitialAd mInterstitialAd;


	/**
	 * Requests an ad only when none is loading or loaded, so repeated calls do not stack requests.
	 */
	private void LoadInterstitial() {
		if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
			mInterstitialAd.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * Failures to start Edit_Activity are only logged, which leaves the user on this screen.
	 */
	private void PassIntent() {
		try {
			startActivity(new Intent(getApplicationContext(),
					Edit_Activity.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);

		frameContainer = findViewById(R.id.ivrotate);
		saveLayout = findViewById(R.id.rlsave);
		mainFrameView = findViewById(R.id.mainfram);
		effectImageView = findViewById(R.id.imageeffect);
		galleryButton = findViewById(R.id.gallery);
		inAnimation = AnimationUtils.loadAnimation(this, R.anim.in);
		outAnimation = AnimationUtils.loadAnimation(this, R.anim.out);

		effectList = findViewById(R.id.scrol_effect);
		frameList = findViewById(R.id.scrol_Frame);
		brightnessList = findViewById(R.id.scrolbrpghtness);

		seekBarLayout = findViewById(R.id.llskbar);
		bottomLayout = findViewById(R.id.ll123);

		alphaSeekBar = findViewById(R.id.seekBar1);
		backButton = findViewById(R.id.btnback);

		// Reset here and set to 1 on any effect-list click, including positions that start no
		// task.
		Helper.count_effect = 0;

		stickerLayout = findViewById(R.id.sticker_layout);
		stickerLayout.setZoomRes(R.mipmap.ic_resize);
		stickerLayout.setRemoveRes(R.mipmap.ic_remove);
		stickerLayout.setRotateRes(R.mipmap.ic_rotate);

		mainFrameView.setImageResource(Helper.frame[Helper.frameIndex]);

		// If the SandboxView cannot be built, the catches leave frameContainer empty and
		// sandboxView unset; the opacity listener's catch then absorbs the failing setAlpha call.
		try {
			sandboxView = new SandboxView(Second_Activity.this, Helper.bmp);
			frameContainer.addView(sandboxView);
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent(getApplicationContext(),
							Frame_GridView_Activity.class);
					// CLEAR_TOP drops any activities above an existing Frame_GridView_Activity in
					// the task, and finish() closes this screen as well.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} catch (Exception e) {
				}
			}
		});

		galleryButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				try {
					// Any image type through ACTION_GET_CONTENT, wrapped in a chooser; the pick
					// returns to onActivityResult under SELECT_FILE.
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);
				}

				catch (Exception e) {
				}

			}
		});

		effectList.setAdapter(new Effect_Adapter(this));
		effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				Helper.count_effect = 1;
				// Positions 0 to 10 each pick an effect name; other positions start no task. Each
				// run filters Helper.bmp itself, so effects replace each other rather than stack.
				if (position == 0) {

					effectName = "none";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 1) {

					effectName = "britness";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 2) {

					effectName = "contras";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 3) {

					effectName = "invert";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 4) {

					effectName = "cyan";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 5) {

					effectName = "yellow";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 6) {

					effectName = "boost";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 7) {

					effectName = "colorfilter";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 8) {

					effectName = "flea";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 9) {

					effectName = "depth32";
					new LoadImage().execute(Helper.bmp);

				} else if (position == 10) {

					effectName = "tint";
					new LoadImage().execute(Helper.bmp);

				}
			}
		});

		// Setting the max first and then 50, below, fires the change listener for both values.
		// Opacity starts at 50 / max, which is 0.5 for the default max of 100.
		alphaSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@SuppressLint("NewApi")
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						try {
							// For example, progress 30 on a max of 100 gives alpha 0.3.
							alpha = (float) progress / seekBar.getMax();

							sandboxView.setAlpha(alpha);
						} catch (Exception e) {
						}
					}
				});
		alphaSeekBar.setProgress(alphaSeekBar.getMax());
		alphaSeekBar.setProgress(50);

		// Set up the interstitial ad
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
		// Closing the ad continues to Edit_Activity, so the done flow ends there whether or not
		// the ad was seen.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				PassIntent();
			}

		});
		// Loaded up front so an ad can be ready by the time the done button is pressed.
		LoadInterstitial();
	}

	public void onclickhandler(View view) {
		switch (view.getId()) {

		// Request code 200 marks the sticker picker; its result adds the chosen sticker in
		// onActivityResult.
		case R.id.bsticker:
			try {

				startActivityForResult(new Intent(Second_Activity.this,
						StickerSelectorListActivity.class), 200);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;

		case R.id.framedone:

			try{
			// Runs before saveLayout's drawing cache is read, and that cache becomes
			// Helper.bmpedit for the next screen.
			stickerLayout.getPreview();
			saveLayout.setDrawingCacheEnabled(true);
			Helper.bmpedit = saveLayout.getDrawingCache();
			showInterstitial();}catch (NullPointerException e) {
	            e.printStackTrace();
	        } catch (ClassCastException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

			break;

		case R.id.ivframegallery1:
			try {
				startActivity(new Intent(getApplicationContext(),
						Frame_GridView_Activity.class));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// falls through to toggle the effect list

		case R.id.iveffectallery:
			try {
				if (menuOpen == 0) {
					effectList.startAnimation(outAnimation);
					effectList.setVisibility(view.VISIBLE);

					seekBarLayout.setVisibility(view.GONE);
					bottomLayout.setVisibility(view.GONE);

					frameList.setVisibility(view.GONE);

					menuOpen = 1;
					frameMenuOpen = 0;
					brightnessMenuOpen = 0;
					bottomMenuOpen = 0;
				} else {
					menuOpen = 0;
					effectList.startAnimation(inAnimation);

					effectList.setVisibility(view.GONE);
					seekBarLayout.setVisibility(view.GONE);
					bottomLayout.setVisibility(view.GONE);

					frameList.setVisibility(view.GONE);
				}
				break;
			} catch (OutOfMemoryError | Exception e) {
			}
			// on failure, falls through to the opacity panel

		case R.id.ivopacity:

			// Toggles bottomLayout. In either branch the seek bar layout and effect list are
			// hidden after the switch on the flag.
			if (bottomMenuOpen == 0) {
				bottomMenuOpen = 1;

				frameMenuOpen = 0;
				menuOpen = 0;
				brightnessMenuOpen = 0;

				bottomLayout.startAnimation(outAnimation);
				bottomLayout.setVisibility(view.VISIBLE);

				frameList.setVisibility(view.GONE);

			} else {
				bottomMenuOpen = 0;
				bottomLayout.startAnimation(inAnimation);

				frameList.setVisibility(view.GONE);

				bottomLayout.setVisibility(view.GONE);

			}
			seekBarLayout.setVisibility(View.GONE);

			effectList.setVisibility(View.GONE);

			break;

		default:
			break;
		}

	}

	private class LoadImage extends AsyncTask<Bitmap, String, Bitmap> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Second_Activity.this);
			progressDialog.setMessage("Loading Image ....");
			progressDialog.show();
			progressDialog.setCancelable(false);
		}

		@Override
		protected Bitmap doInBackground(Bitmap... args) {
			try {

				// Each branch maps a name set by the effect-list listener to one ApplyFilter call
				// with fixed arguments. "none" reuses Helper.bmp unchanged, and the bitmap passed
				// to execute is not read.
				if (effectName == "invert") {
					effectBitmap = ApplyFilter.applyInvertEffect(Helper.bmp);
				} else if (effectName == "tint") {
					effectBitmap = ApplyFilter
							.applyTintEffect(Helper.bmp, 100);
				} else if (effectName == "britness") {
					effectBitmap = ApplyFilter.applyBrightnessEffect(
							Helper.bmp, 80);
				} else if (effectName == "boost") {
					effectBitmap = ApplyFilter.applyBoostEffect(Helper.bmp, 1,
							40.0F);
				} else if (effectName == "colorfilter") {
					effectBitmap = ApplyFilter.applyColorFilterEffect(
							Helper.bmp, 255.0, 0.0, 0.0);
				} else if (effectName == "contras") {
					effectBitmap = ApplyFilter.applyContrastEffect(Helper.bmp,
							10.0);
				} else if (effectName == "yellow") {
					effectBitmap = ApplyFilter.applyShadingFilter(Helper.bmp,
							Color.YELLOW);
				} else if (effectName == "depth32") {
					effectBitmap = ApplyFilter.applyDecreaseColorDepthEffect(
							Helper.bmp, 32);
				} else if (effectName == "flea") {
					effectBitmap = ApplyFilter.applyFleaEffect(Helper.bmp);
				} else if (effectName == "cyan") {
					effectBitmap = ApplyFilter.applyShadingFilter(Helper.bmp,
							Color.CYAN);
				} else if (effectName == "none") {
					effectBitmap = Helper.bmp;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return effectBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A null result comes, for example, from a first run whose filter threw, since
			// effectBitmap was never set. The dialog is dismissed on both paths.
			if (bitmap != null) {
				frameContainer.removeAllViews();
				// The whole view is rebuilt rather than given a new bitmap, so the current alpha
				// has to be set on it again.
				sandboxView = new SandboxView(Second_Activity.this, bitmap);
				sandboxView.setAlpha(alpha);
				frameContainer.addView(sandboxView);
				progressDialog.dismiss();

			} else {
				progressDialog.dismiss();
				Toast.makeText(Second_Activity.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Sticker results need data for the "res" extra; addSticker receives 0 when the extra is
		// absent.
		if ((data != null && resultCode == RESULT_OK)
				&& (requestCode == 200)) {
			stickerLayout.addSticker(data.getIntExtra("res", 0));
		}

		// This check does not require data. onSelectFromGalleryResult keeps the picture on null data.
		if (resultCode == RESULT_OK && requestCode == SELECT_FILE) {
			onSelectFromGalleryResult(data);

		}}

	private void onSelectFromGalleryResult(Intent data) {

		Bitmap bm = null;
		if (data != null) {
			try {
				// Decodes the full picture behind the returned content URI. An IOException leaves
				// bm null, and the method then returns early.
				bm = MediaStore.Images.Media.getBitmap(getApplicationContext()
						.getContentResolver(), data.getData());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// A failed decode keeps the current picture. The new view replaces the old one.
		if (bm == null) {
			return;
		}
		// Stored in Helper.bmp so later effects filter the newly picked picture rather than the
		// old one.
		Helper.bmp = bm;
		frameContainer.removeAllViews();
		sandboxView = new SandboxView(this,
				Helper.bmp);
		sandboxView.setAlpha(alpha);
		frameContainer.addView(sandboxView);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		try {

			Intent i = new Intent(getApplicationContext(),
					Frame_GridView_Activity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The activity is finished before the grid screen is started, both after the default
			// back handling has run.
			finish();
			startActivity(i);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {

		}
	}

	private void showInterstitial() {
		// Falls back to PassIntent when no ad is loaded. A shown ad reaches Edit_Activity later
		// through onAdClosed.
		if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			PassIntent();
		}
	}

}

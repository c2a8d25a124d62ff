/*
 * Builds an About screen of seven tiles over a background image, each tile wired to one of the
 * click listeners held in fields. onCreateView inflates the layout once and creates the
 * UiLifecycleHelper. The first onStart then sets the background, builds the tiles into totalLayout
 * with initButtons, registers a LayoutSizeChangeListener and sends an analytics screen hit.
 * layoutButtons arranges the tiles in a grid using screenWidth and screenHeight, which callers
 * must set first. The lifecycle and result callbacks forward to lifecycleHelper, so none of them
 * may run before onCreateView has created it.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.UiLifecycleHelper;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AboutFragment extends Fragment {
    
	/**
	 * Kept across view recreation, so that once viewCreated is set, onCreateView hands back this
	 * same tree instead of inflating a new one.
	 */
	View rootView;
	
	/**
	 * Set true only at the end of the first full onStart; after that, onCreateView and onStart
	 * skip all rebuilding.
	 */
	private boolean viewCreated = false;
		
	private RelativeLayout totalLayout;
	/**
	 * Parallel arrays indexed 0 to 6: each container holds the button at the same index, plus that
	 * tile's icon and label.
	 */
	private RelativeLayout[] buttonLayouts;
	private ImageButton[] buttons;
	private ImageView backgroundView;
	/**
	 * Package-visible and never assigned in this class; layoutButtons reads both, so they must
	 * hold real pixel sizes before it is called.
	 */
	int screenWidth;
	int screenHeight;
	
	/**
	 * Each listener is created once per fragment instance with a reference back to it, and tiles
	 * attach these shared instances.
	 */
	private OnClickListener rateListener = new AboutRateClickListener(this);
	private OnClickListener weiboListener = new WeiboShareClickListener(this); 
	private OnClickListener tencentListener = new MainActionClickListener(this);
	private OnClickListener facebookListener = new FacebookShareClickListener(this);
	private OnClickListener twitterListener = new TwitterShareClickListener(this);
	private OnClickListener friendListener = new FriendMailClickListener(this);
	private OnClickListener websiteListener = new WebsiteClickListener(this);
	private OnClickListener contactListener = new ContactDialogClickListener(this);
	
	private UiLifecycleHelper lifecycleHelper;
	
    private Fragment fragment;
	
    /**
     * Opens the named asset and writes it to a file of the same name under copyPath, returning
     * that file's path. Any IOException is logged and yields an empty string. Both streams are
     * closed in finally and close errors are ignored. The directory copyPath must already exist,
     * because FileOutputStream does not create parent directories.
     */
    String copyAssetFile(String resFile, String copyPath) {
		
        AssetManager assetManager = getActivity().getAssets();
        
        InputStream in = null;
        OutputStream out = null;
        
        String outPath = "";
        try {
        
            in = assetManager.open(resFile);

            File outFile = new File(copyPath, resFile);

            out = new FileOutputStream(outFile);
            
            copyStream(in, out);

            outPath = outFile.getPath(); 
            
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + resFile, e);
        } finally {
        	if (in != null) {
        		try {
        			in.close();
        		} catch (IOException ex) {
        		}
        	}
        	if (out != null) {
        		try {
        			out.close();
        		} catch (IOException ex) {
        		}
        	}
        }                       
        
        return outPath;
    }
    
    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the count actually read so
     * the last short chunk is not padded; the caller flushes and closes.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
      }
    
    /**
     * Requires totalLayout from onCreateView. Each tile is a RelativeLayout holding a
     * half-transparent box button that fills it, an icon view and a label aligned to the button's
     * bottom. Tiles are first added as squares at margin 0,0, all stacked, until layoutButtons
     * gives them grid positions.
     */
    private void initButtons() {
    	
    	DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		final int PADDING = 10;
		// Example: a 1080 px wide display gives (1080 - 30) / 2 = 525 px per side.
		final int buttonWidth = ((displayMetrics.widthPixels - PADDING * 3)/2) ;
				
		buttonLayouts = new RelativeLayout[7];
		buttons = new ImageButton[7];
		
		for (int i = 0; i < 7; i++) {
			buttonLayouts[i] = new RelativeLayout(getActivity());
			buttons[i] = new ImageButton(getActivity());
			buttons[i].setScaleType(ScaleType.FIT_XY);
			buttons[i].setBackgroundColor(Color.TRANSPARENT);
			// Ids 100000 to 100006 give the label's ALIGN_BOTTOM rule a target within each tile.
			buttons[i].setId(100000+i);
			
			// Every button shows the same box image; bp is then reassigned in the switch and
			// reused for the tile's icon.
			Bitmap bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_box); 
			buttons[i].setImageBitmap(bp);
			buttons[i].setPadding(0, 0, 0, 0);
			buttons[i].setAlpha(0.5f);
			
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);			
			buttonLayouts[i].addView(buttons[i],rlParams);
			
			ImageView picture = new ImageView(getActivity());
			RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			pictureParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			buttonLayouts[i].addView(picture,rlParams);
			
			TextView text = new TextView(getActivity());
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(displayMetrics, 12));
			text.setTextColor(0xFF446D8C);
			text.setBackgroundColor(Color.TRANSPARENT);
			text.setGravity(Gravity.CENTER);
			rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlParams.addRule(RelativeLayout.ALIGN_BOTTOM,buttons[i].getId());
			// 12 * 0.3 = 3.6 dp, converted to pixels and truncated to int.
			rlParams.bottomMargin = (int)(DeviceUtil.dpToPx(displayMetrics, 12f*0.3f));
			buttonLayouts[i].addView(text,rlParams);
			
			// Index selects the listener, label text and icon: rate, Weibo, Facebook, Twitter,
			// friend mail, website, contact.
			switch(i) {
				case 0: {
					buttons[i].setOnClickListener(rateListener);
					text.setText(R.string.LOCALIZE_ABOUT_RATE);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_five_star);
					break;
				}
				case 1: {
			        buttons[i].setOnClickListener(weiboListener);
			        text.setText(R.string.LOCALIZE_ABOUT_WEIBO);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_sina_weibo);
					break;
				}
				case 2: {
					buttons[i].setOnClickListener(facebookListener);
					text.setText(R.string.LOCALIZE_ABOUT_FACEBOOK);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_fb);
					break;
				}
				case 3: {
					buttons[i].setOnClickListener(twitterListener);
					text.setText(R.string.LOCALIZE_ABOUT_TWITTER);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_twitter);
					break;
				}
				case 4: {
					buttons[i].setOnClickListener(friendListener);
					text.setText(R.string.LOCALIZE_ABOUT_FRIEND);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_friends);
					break;
				}
				case 5: {
					buttons[i].setOnClickListener(websiteListener);
					text.setText(R.string.LOCALIZE_ABOUT_WEBSITE);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_website);
					break;
				}
				case 6: {
					buttons[i].setOnClickListener(contactListener);
					text.setText(R.string.LOCALIZE_ABOUT_CONTACT);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_contact_us);
					break;
				}
				case 7: {
					buttons[i].setOnClickListener(tencentListener);
					text.setText(R.string.LOCALIZE_ABOUT_TENCENT);
					bp = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.about_tencent_weibo);
					break;
				}
			}
			
			picture.setImageBitmap(bp);
			
			// Placeholder size only; layoutButtons later replaces these params with grid size and
			// margins.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonWidth);
			params.leftMargin=0;
			params.topMargin=0;
			totalLayout.addView(buttonLayouts[i], params);			
		}		
	}
    
    /**
     * Builds the dialog from string resource ids, so all four ids must be valid. The positive
     * button opens url through OpenUrlDialogListener and the negative one uses
     * DismissDialogListener. It needs an attached activity.
     */
    final void showDialog(int titleId, int bodyId, int posId, int negId, String url) {

    	//Initiate the builders
    	AlertDialog.Builder builder;
    	
    	//Set the listener for each button
    	DialogInterface.OnClickListener posListener;
    	DialogInterface.OnClickListener negListener;
    	
    	builder = new AlertDialog.Builder(getActivity());
    	builder.setTitle(titleId);
    	builder.setMessage(bodyId);
    	posListener = new OpenUrlDialogListener(this,url);
    	negListener = new DismissDialogListener(this);
    	builder.setPositiveButton(posId, posListener);
    	builder.setNegativeButton(negId, negListener);
    	
    	//Build and show the dialog
    	AlertDialog dialog;
    	dialog = builder.create();
    	dialog.show();
    }
	
	/**
	 * Places the tiles in two columns and up to four rows with 10 px gaps; initButtons must have
	 * run first. Example: with 1080 x 1650, each tile is 525 x 400. Tile 5 is row 2, column 1, so
	 * leftMargin = 535 + 10 = 545 and topMargin = 410 * 2 + 10 = 830. Seven tiles leave the last
	 * row's right cell empty.
	 */
	final void layoutButtons() {
		
		final int PADDING = 10;
		final int buttonWidth = ((screenWidth - PADDING*3)/2);
		final int buttonHeight = ((screenHeight - PADDING*5)/4);
		
		for (int i = 0; i < 7; i++) {
			
			final int rowOfButton = (i / 2);
			final int columnOfButton = (i % 2);
			
			final int deltaLeftMargin = (buttonWidth + PADDING);
			final int deltaTopMargin = (buttonHeight + PADDING);
			
			final int leftMargin = (deltaLeftMargin * columnOfButton) + PADDING;
			final int topMargin = (deltaTopMargin * rowOfButton) + PADDING;
					
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			params.leftMargin = leftMargin;
			params.topMargin = topMargin;
			
			buttonLayouts[i].setLayoutParams(params);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Facebook helper together with an ActivityResultListener for
		// this fragment.
		lifecycleHelper.onActivityResult(requestCode, resultCode, data, new ActivityResultListener(this));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// On a reused view the existing lifecycleHelper and totalLayout stay in place.
		if (viewCreated && rootView != null) {
			Log.d("About","onCreateView: isAlived");
		} else {
			rootView = inflater.inflate(R.layout.tab_about, container, false);
			
			// Created here rather than in onCreate, and created with no session callback.
			lifecycleHelper = new UiLifecycleHelper(getActivity(),null);
			lifecycleHelper.onCreate(savedInstanceState);
			
	        totalLayout = (RelativeLayout) rootView.findViewById(R.id.totalLayout);
		}
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		lifecycleHelper.onDestroy();
		Log.d("About","onDestroy");
		
		if(fragment != null) {
			fragment = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		lifecycleHelper.onPause();
		Log.d("About","onPause");
	}

	@Override
	public void onResume() {
		super.onResume();
		
		lifecycleHelper.onResume();
		Log.d("About","onResume");
	}

	@Override
	public void onStart() {
		super.onStart();
		
		Log.d("About","onStart");
		
		// Returns early after the first full setup, so tiles and the layout listener are not added
		// again on later starts.
		if (viewCreated && rootView != null) {
			return;
		}
						
        backgroundView = (ImageView) rootView.findViewById(R.id.background);
        Bitmap bm = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_bg); 
        backgroundView.setImageBitmap(bm);
		        		
		initButtons();
					
		// The global layout listener runs after each layout pass, when sizes are known.
		ViewTreeObserver vto = totalLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new LayoutSizeChangeListener(this));
	    
	    viewCreated = true;
	    
	    //Track this screen
	    Tracker tracker = ((AnalyticsApp) getActivity().getApplication()).getTracker();
	    tracker.setScreenName("About");
	    tracker.send(new HitBuilders.AppViewBuilder().build());
	}
}

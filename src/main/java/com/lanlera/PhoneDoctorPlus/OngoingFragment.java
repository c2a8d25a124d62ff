/*
 * Shows the checkup tests as a grid of square tiles, three per row, read from the checkup_info
 * table in phonedoctor.db and grouped under a header tile per item_group. On first start, onStart
 * records any score passed in the activity intent, then loadItems fills items and buildLayout
 * creates all tile and cover views with zero margins. Each tile's view id encodes its grid slot,
 * and layoutViews later turns those ids into pixel positions from screenWidth. Covers over some
 * groups are added while the app or MainActivity is not unlocked, and unlockTwm stores the twm
 * unlock flag and shows a restart dialog.
 */
package com.lanlera.PhoneDoctorPlus;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanlera.PhoneDoctorPlus.util.DeviceUtil;
import com.lanlera.PhoneDoctorPlus.util.PhoneDoctorDbHelper;

public class OngoingFragment extends Fragment {
	View rootView;
    private FrameLayout totalLayout;
    private FrameLayout containerLayout;
    private ImageView backgroundImage;
    /**
     * Indexed by group number 0 to 4 rather than by creation order, so a slot stays null when no
     * enabled item has that group.
     */
    private RelativeLayout[] groupLayouts;
    private ImageView[] groupImages;
    private TextView[] groupTitles;
    /**
     * Per-item view arrays, indexed by the same row index as items and sized by itemCount in
     * buildLayout.
     */
    private RelativeLayout[] itemLayouts;
    private ImageButton[] itemButtons;
    private TextView[] itemTitles;
    private TextView[] itemDates;
    private ImageView[] resultIcons;
    private ImageView[] itemBackgrounds;
    
    private RelativeLayout leftCoverLayout;
    private RelativeLayout rightCoverLayout;
    private ImageView leftIapImage;
    private ImageView rightIapImage;
    TextView leftIapText;
    TextView rightIapText;
    /**
     * Cover over the rows from group 4's header to the grid bottom; built only while
     * MainActivity.isUnlocked is false.
     */
    private RelativeLayout twmCoverLayout;
    private TextView twmCoverText;
    
    private Fragment fragment;
    
    /**
     * Set at the end of the first onStart; afterwards onCreateView returns the existing rootView
     * and onStart skips rebuilding, so the tiles and covers are built once per fragment instance.
     */
    private boolean viewCreated = false;
    /**
     * Assigned from checkUnlocked in onStart; when false, buttons in groups 1 and 3 are made
     * unclickable and the left and right covers are built and sized.
     */
    private boolean isUnlocked = false;
    
    /**
     * Read by layoutViews for tile sizing; it is not assigned in the shown code, so it must be set
     * before layoutViews runs.
     */
    int screenWidth;
    int screenHeight;
    
    /**
     * Stays 0 if loadItems fails or finds no rows, which makes the buildLayout and layoutViews
     * item loops do nothing.
     */
    private int itemCount = 0;
	
	/**
	 * One listener instance is shared by every item button; buttons carry the id 100000 + item id.
	 */
	private View.OnClickListener itemClickListener = new TestViewLauncher(this);

	
	/**
	 * Filled by loadItems in query order, which is item_group then item_id, and buildLayout relies
	 * on that order to emit each group's header once.
	 */
	private TestItem[] items;
    
	/**
	 * Returns true unconditionally.
	 */
	private boolean checkUnlocked() {
		return true;
	}
	
	/**
	 * Creates every tile and cover view and adds it to containerLayout with zero margins; final
	 * positions are applied later by layoutViews. Requires containerLayout from onCreateView and
	 * items/itemCount from loadItems.
	 */
	private void buildLayout() {
		
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		String lang = getActivity().getString(R.string.LOCALIZE_LANG);
		
		// Same tile size formula as layoutViews, but from the display metrics, so the initial
		// params already have the final tile size.
		int width = (metrics.widthPixels-24)/3;
		
		// Last group that got a header; -1 makes the first item with a group below 5 always open a
		// header.
		int groupInd = -1;
		
		//itemLayouts
		itemLayouts = new RelativeLayout[itemCount];
		itemButtons = new ImageButton[itemCount];
		itemTitles = new TextView[itemCount];
		itemDates = new TextView[itemCount];
		resultIcons = new ImageView[itemCount];
		itemBackgrounds = new ImageView[itemCount];
		groupLayouts = new RelativeLayout[5];
		groupTitles = new TextView[5];
		groupImages = new ImageView[5];
		
		// Running grid slot counter: slot n sits in column n%3 and row n/3. Each item takes the
		// next slot, and a group header takes the slot just before its first item.
		int id = 0;
		
		for (int i=0; i<itemCount; i++) {

			id ++;
			
			// A header is made only when the group changes and is below 5; items with group 5 or
			// more simply continue in the current group's slots.
			if (groupInd!=items[i].group && (items[i].group)<5) {
				groupInd = items[i].group;
								
				// Moves id so that the header (slot id-1) starts a new row at column 0. Trace:
				// group 0 header at slot 0 and three items at slots 1 to 3; the next item gives
				// id=4, 4%3=1, so id becomes 7 and the header lands in slot 6 (row 2), leaving
				// slots 4 and 5 empty. For id=5 it adds 2, for id=6 it adds 1, both again giving
				// header slot 6.
				if (id!=1) {
					switch (id%3) {
	        		 case 0:
	        			 id ++;
	        			 break;
	        		 case 1:
	        			 id += 3;
	        			 break;
	        		 case 2:
	        			 id += 2;
	        			 break;
	        		 default:
	        			 break;
	        		}	
				}
				
	        	//group
	        	//groupLayout
	        	groupLayouts[groupInd] = new RelativeLayout(getActivity());
	        	// The header's id is its grid slot, which layoutViews reads to position it.
	        	groupLayouts[groupInd].setId(id-1);
				
	        	// Placeholder params with zero margins; layoutViews replaces them with the
	        	// computed position.
	        	android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(width, width);
				layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
				layoutParams.leftMargin=0;
				layoutParams.topMargin=0;
	        	
				containerLayout.addView(groupLayouts[groupInd], layoutParams);
				
				//background
	        	//image
	        	groupImages[groupInd] = new ImageView(getActivity());
	        	// Translucent fill behind the group bitmap, visible where the bitmap does not
	        	// cover the view.
	        	groupImages[groupInd].setBackgroundColor(0x4B446D8C);
	            groupImages[groupInd].setScaleType(ImageView.ScaleType.FIT_XY);
	            // Separate id range so the title below can align to this image by id without
	            // clashing with slot ids.
	            groupImages[groupInd].setId(300000 + groupInd);
	        	Bitmap bg;
	        	switch (groupInd) {
	        		case 0:
	        			bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_group1);
	        			groupImages[groupInd].setImageBitmap(bg);
	        			break;
	        		case 1:
	        			bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_group2);
	        			groupImages[groupInd].setImageBitmap(bg);
	        			break;
	        		case 2:
	        			bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_group3);
	        			groupImages[groupInd].setImageBitmap(bg);
	        			break;
	        		case 3:
	        			bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_group4);
	        			groupImages[groupInd].setImageBitmap(bg);
	        			break;
	        		case 4:
	        			bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_group5);
	        			groupImages[groupInd].setImageBitmap(bg);
	        			break;
	        		default:
	        			break;
	        	}	
	        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        	lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	groupLayouts[groupInd].addView(groupImages[groupInd], lp);
	        	
	        	groupTitles[groupInd] = new TextView(getActivity());
	        	switch (groupInd) {
	    			case 0:
	    				groupTitles[groupInd].setText(R.string.LOCALIZE_CHECKUP_GRP_1);
	        			break;
	    			case 1:
	        			groupTitles[groupInd].setText(R.string.LOCALIZE_CHECKUP_GRP_2);
	    				break;
	    			case 2:
	    				groupTitles[groupInd].setText(R.string.LOCALIZE_CHECKUP_GRP_3);
	    				break;
	    			case 3:
	        			groupTitles[groupInd].setText(R.string.LOCALIZE_CHECKUP_GRP_4);
	    				break;
	    			case 4:
	        			// Group 4's header has no title text.
	        			groupTitles[groupInd].setText("");
	    				break;
	    			default:
	    				break;
	        	}	
	        	groupTitles[groupInd].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0f));
	        	groupTitles[groupInd].setTextColor(0xFFFFFFFF);
	        	groupTitles[groupInd].setGravity(android.view.Gravity.CENTER);
	        	
	        	lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        	// Pins the title's bottom to the header image's bottom and lifts it 5dp.
	        	lp.addRule(RelativeLayout.ALIGN_BOTTOM, groupImages[groupInd].getId());
	        	lp.bottomMargin = (int)DeviceUtil.dpToPx(metrics, 5.0f);
	        	groupLayouts[groupInd].addView(groupTitles[groupInd], lp);
			}
			
			//item layout
			itemLayouts[i] = new RelativeLayout(getActivity());
			// The item tile's id is its grid slot.
			itemLayouts[i].setId(id);
			
			//background
        	//image
        	itemBackgrounds[i] = new ImageView(getActivity());
			itemBackgrounds[i].setScaleType(ImageView.ScaleType.FIT_XY);
			itemBackgrounds[i].setBackgroundColor(Color.TRANSPARENT);
	        Bitmap bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_test_bg);
	        itemBackgrounds[i].setImageBitmap(bg);
	        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemLayouts[i].addView(itemBackgrounds[i], lp);
	    
			//button
			lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			
			itemButtons[i] = new ImageButton(getActivity());
            itemButtons[i].setScaleType(ImageView.ScaleType.FIT_XY);
            itemButtons[i].setBackgroundColor(Color.TRANSPARENT);
            itemButtons[i].setPadding(0, 0, 0, 0);
	        // Resolves the item's drawable by the name stored in item_pic; getIdentifier returns 0
	        // when no such drawable exists.
	        Bitmap iconImage = DeviceUtil.decodeRawBitmap(getActivity(),
	        		getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" + 
	        				items[i].pic, 
	        				null, null));
	        itemButtons[i].setImageBitmap(iconImage);
	        // Button id is 100000 plus the database item id, not the grid slot.
	        itemButtons[i].setId(100000 + items[i].itemId);
            itemButtons[i].setOnClickListener(itemClickListener);
            // While not unlocked, items in groups 1 and 3 cannot be tapped; the left and right
            // covers are laid over those same groups.
            if (!isUnlocked) {
	            if (items[i].group==1 || items[i].group==3) {
	            	itemButtons[i].setClickable(false);
	            }
            }
            itemLayouts[i].addView(itemButtons[i], lp);
		
	        //title
	        itemTitles[i] = new TextView(getActivity());
	        // If item_name is the name of a string resource, the localized string is shown; when
	        // getIdentifier returns 0 the raw name is shown instead.
	        if (((getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:string/" + 
	        		items[i].name, 
	        		null, null)))==0) {
	        	itemTitles[i].setText(items[i].name);
	        } else {
	        	itemTitles[i].setText(
				        		getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:string/" + 
				        				items[i].name, 
				        				null, null));
	        }
	        itemTitles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0f));
	        itemTitles[i].setTextColor(0xFF446D8C);
	        itemTitles[i].setPadding(5, 0, 0, 0);
	        // Id from a third range so the date view can be placed BELOW the title.
	        itemTitles[i].setId(200000 + i);
	        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        lp.addRule(RelativeLayout.ALIGN_TOP, itemButtons[i].getId());
	        
	        itemLayouts[i].addView(itemTitles[i], lp);
		
	        //time
	        itemDates[i] = new TextView(getActivity());
	        // A result of -1 marks a test never run, so no date and no result icon are shown for
	        // it.
	        if (items[i].result!=-1) {
	        	itemDates[i].setText(items[i].date);
	        }
	        itemDates[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0f));
	        itemDates[i].setTextColor(0xFF446D8C);
	        itemDates[i].setPadding(5, 0, 0, 0);
	        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	        lp.addRule(RelativeLayout.BELOW, itemTitles[i].getId());
	        
	        itemLayouts[i].addView(itemDates[i], lp);
		        
	        //result
	        resultIcons[i] = new ImageView(getActivity());
	        resultIcons[i].setScaleType(ImageView.ScaleType.FIT_XY);
	        resultIcons[i].setBackgroundColor(Color.TRANSPARENT);
	        if (items[i].result!=-1) {
	        	// Score 0 shows the mistake icon, 100 the ok icon, and any other score, such as
	        	// 50, the retry icon.
	        	switch (items[i].score) {
		        case 0:
		        	bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_test_mistake);
		        	break;
		        case 100:
		        	bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_test_ok);
		        	break;
		        default:
		        	bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_test_retry);
		        }
		        resultIcons[i].setImageBitmap(bg);
	        }
	        lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	        itemLayouts[i].addView(resultIcons[i], lp);
	          
			// Placeholder params again; layoutViews moves the tile to its slot.
			android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(width, width);
			layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
			layoutParams.leftMargin=0;
			layoutParams.topMargin=0;
        	
			containerLayout.addView(itemLayouts[i], layoutParams);
		}
        
        // The twm cover is added after all tiles, so it is drawn over them; tapping it goes to
        // TwmUnlockClickListener.
        if (!(((MainActivity)getActivity())).isUnlocked) {
        	//add cover layout
            twmCoverLayout = new RelativeLayout(getActivity());
        	twmCoverLayout.setBackgroundColor(0xEECCCCCC);
        	
        	android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
    				android.widget.FrameLayout.LayoutParams.MATCH_PARENT, 
    				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        	
        	containerLayout.addView(twmCoverLayout, layoutParams);
        	twmCoverLayout.setOnClickListener(new TwmUnlockClickListener(this));
        	
        	twmCoverText = new TextView(getActivity());
        	twmCoverText.setText(R.string.LOCALIZE_CHECKUP_TWM_COVER_TEXT);
        	twmCoverText.setGravity(android.view.Gravity.CENTER);
        	twmCoverText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0f)*1.5f);
        	twmCoverText.setTextColor(0xFF000000);
        	twmCoverText.setTypeface(twmCoverText.getTypeface(), android.graphics.Typeface.BOLD);
        	// 1x1 placeholder size; layoutViews gives the text 90% of the cover width and the
        	// cover's full height.
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1, 1);
        	lp.addRule(RelativeLayout.CENTER_VERTICAL);
        	lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        	
        	twmCoverLayout.addView(twmCoverText, lp);
        }
        
		//add cover layout
        if (!isUnlocked) {
        	leftCoverLayout = new RelativeLayout(getActivity());
        	rightCoverLayout = new RelativeLayout(getActivity());
        	leftCoverLayout.setBackgroundColor(0xDDFFFFFF);
        	rightCoverLayout.setBackgroundColor(0xDDFFFFFF);
        	
        	android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(
    				android.widget.FrameLayout.LayoutParams.MATCH_PARENT, 
    				android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        	
        	containerLayout.addView(leftCoverLayout, layoutParams);
        	containerLayout.addView(rightCoverLayout, layoutParams);
        	
        	leftCoverLayout.setOnClickListener(new MainActivityClickListener(this));
        	rightCoverLayout.setOnClickListener(new MainActivityButtonListener(this));
        	
            leftIapImage = new ImageView(getActivity());
            Bitmap iconImage;
            // For hant and hans the image is looked up as checkup_iapimg_ plus the language code;
            // every other language uses the en image. The single | evaluates both equals calls,
            // with the same result as ||.
            if (lang.equals("hant") | lang.equals("hans")) {
            	iconImage = DeviceUtil.decodeRawBitmap(getActivity(), 
            			getResources().getIdentifier("com.lanlera.PhoneDoctorPlus:drawable/" + 
        				"checkup_iapimg_" + getActivity().getString(R.string.LOCALIZE_LANG), 
        				null, null));
            } else {
            	iconImage = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_iapimg_en);
            }
            leftIapImage.setImageBitmap(iconImage);
            leftIapImage.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(1, 1);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            leftCoverLayout.addView(leftIapImage, lp1);
            
            rightIapImage = new ImageView(getActivity());
            // Both covers show the same decoded bitmap and start with the same 1x1 params, which
            // layoutViews replaces with separate square params.
            rightIapImage.setImageBitmap(iconImage);
            rightIapImage.setScaleType(ImageView.ScaleType.FIT_XY);
            rightCoverLayout.addView(rightIapImage, lp1);
            
        	leftIapText = new TextView(getActivity());
        	leftIapText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0f));
        	leftIapText.setTextColor(0xFFFFFFFF);
        	leftIapText.setTypeface(leftIapText.getTypeface(), android.graphics.Typeface.BOLD);
        	leftIapText.setGravity(android.view.Gravity.CENTER);
        	
        	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	leftCoverLayout.addView(leftIapText, lp);
        	
        	rightIapText = new TextView(getActivity());
        	rightIapText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.dpToPx(metrics, 10.0f));
        	rightIapText.setTextColor(0xFFFFFFFF);
        	rightIapText.setTypeface(leftIapText.getTypeface(), android.graphics.Typeface.BOLD);
        	rightIapText.setGravity(android.view.Gravity.CENTER);
        	
        	lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        	rightCoverLayout.addView(rightIapText, lp);
        	
        	// When both a pending sku and payload are present in the application object, the cover
        	// texts are set right away: "Free  :-)" if premium is unlocked, otherwise the pending
        	// sku text.
        	if (((AnalyticsApp) getActivity().getApplication()).pendingSku!=null && 
        			((AnalyticsApp) getActivity().getApplication()).pendingSku.length()!=0 &&
        			((AnalyticsApp) getActivity().getApplication()).pendingPayload!=null && 
        			((AnalyticsApp) getActivity().getApplication()).pendingPayload.length()!=0) {
        		if (((AnalyticsApp) getActivity().getApplication()).premiumUnlocked) {
        			leftIapText.setText("Free  :-)");
            		rightIapText.setText("Free  :-)");
            		
        		} else {
        			leftIapText.setText(((AnalyticsApp) getActivity().getApplication()).pendingSku);
        			rightIapText.setText(((AnalyticsApp) getActivity().getApplication()).pendingSku);
        		}
        	} else {
	        	// Otherwise the text is left empty and fetchTextRunnable is started on a new
	        	// background thread.
	        	Thread t = new Thread(fetchTextRunnable);
	
	        	t.start();
        	}
        }
        
	}
	
	/**
	 * Field initializers run before any lifecycle method, so this runnable and the handler below
	 * exist before buildLayout can start the thread.
	 */
	private Runnable fetchTextRunnable = new ConfigWaitTask(this);
	
	/**
	 * Created on the thread that constructs the fragment and holds a reference to this fragment.
	 */
	Handler handler = new PriceTextHandler(this);
	
	/**
	 * Converts each tile's slot id into margins inside containerLayout and sizes the covers from
	 * the header positions. Must run after buildLayout and once screenWidth is set; the null
	 * checks let it run harmlessly before any tiles exist.
	 */
	final void layoutViews() {
		
		// Three tiles plus four 6px gaps fill the width: for screenWidth 1080, width = (1080-24)/3
		// = 352.
		int width = (this.screenWidth-24)/3;
		int coverWidth = this.screenWidth-12;
		
		int topLeft = 0;
		int bottomLeft = 0;
		int topRight = 0;
		int bottomRight = 0;
		
		int twmTop = 0;
    	int twmHeight = 0;
    	// The covers span the width minus the 6px gaps at each side.
    	int twmWidth = this.screenWidth - 12;
		
		for (int i=0; i<itemCount; i++) {
			if (itemLayouts==null || itemLayouts[i]==null) {
				continue;
			}
			
        	int id = itemLayouts[i].getId();
        	// Slot to pixels: with width 352, slot 4 is column 1, row 1, giving x = 358*1+6 = 364
        	// and y = 1*358+6 = 364.
        	int x = (width+6)*(id%3)+6;
        	int y = (id/3)*(width+6)+6;
        	
        	android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(width, width);
			layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
			layoutParams.leftMargin=x;
			layoutParams.topMargin=y;
        	
			itemLayouts[i].setLayoutParams(layoutParams);
			
			// Keeps the largest tile bottom, which becomes the lower edge of the twm cover.
			if (twmHeight < (y+width)) {
				twmHeight = y+width;
			}
		}
		

		for (int i=0; i<5; i++) {
			if (groupLayouts==null || groupLayouts[i]==null) {
				continue;
			}
			
        	int id = groupLayouts[i].getId();
        	int x = (width+6)*(id%3)+6;
        	int y = (id/3)*(width+6)+6;
        	
        	android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(width, width);
			layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
			layoutParams.leftMargin=x;
			layoutParams.topMargin=y;
        	
			groupLayouts[i].setLayoutParams(layoutParams);
			
			// Group 1's header top starts the left cover and group 2's header top minus the 6px
			// gap ends it; group 3 starts the right cover and group 4's top starts the twm cover.
			if (i==1) {
				topLeft = y;
			} else if (i==3) {
				topRight = y;
			} else if (i==2) {
				bottomLeft = y-6;
			} else if (i==4) {
				twmTop = y;
			}
			
			// Overwritten for every existing header, so it ends as the last existing header's top
			// minus 6, which is group 4's when that group exists.
			bottomRight = y-6;
		}

    	if (!(((MainActivity)getActivity())).isUnlocked) {
			// Covers from group 4's header down to the bottom of the lowest item tile, e.g. twmTop
			// 1080 and twmHeight 1784 give a 704px tall cover.
			android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(twmWidth, twmHeight-twmTop);
			layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
			layoutParams.leftMargin=6;
			layoutParams.topMargin=twmTop;
			twmCoverLayout.setLayoutParams(layoutParams);
			
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams((int)(twmWidth*0.9f), twmHeight-twmTop);
    		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
    		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
    		twmCoverText.setLayoutParams(lp1);
    	}
		
        // When unlocked, the left and right covers were never created, so their layout must be
        // skipped.
        if (isUnlocked) {
        	return;
        }
		
    	// Height is the span of group 1's rows, from its header top to 6px above group 2's header.
    	android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(coverWidth, bottomLeft-topLeft);
    	layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
    	layoutParams.leftMargin=6;
    	layoutParams.topMargin=topLeft;
    	leftCoverLayout.setLayoutParams(layoutParams);
    	
    	layoutParams = new android.widget.FrameLayout.LayoutParams(coverWidth, bottomRight-topRight);
    	layoutParams.gravity=android.view.Gravity.START|android.view.Gravity.TOP;
    	layoutParams.leftMargin=6;
    	layoutParams.topMargin=topRight;
    	rightCoverLayout.setLayoutParams(layoutParams);

    	// Each price image is a square whose side equals its cover's height, centred at the top of
    	// the cover.
    	RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(bottomLeft-topLeft, bottomLeft-topLeft);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		leftIapImage.setLayoutParams(lp1);

		lp1 = new RelativeLayout.LayoutParams(bottomRight-topRight, bottomRight-topRight);
		lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp1.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rightIapImage.setLayoutParams(lp1);
	}

	/**
	 * Reads enabled, supported test rows into items and sets itemCount; on query failure, a null
	 * cursor or zero rows it returns leaving items null and itemCount 0.
	 */
	private void loadItems() {
		
		Cursor cursor;
		
		// strftime formats the date as year/month/day followed by a space; the ORDER BY puts each
		// group's items together, as buildLayout requires.
		String sqlText = "SELECT item_id, item_group, item_name, item_pic, item_result, item_score, strftime('%Y/%m/%d ', item_date) " +
				"FROM checkup_info WHERE item_enabled=1 AND item_support=1 ORDER BY item_group, item_id ASC";
		
		// Any Throwable from the query, not just SQL errors, makes this return silently.
		try{
			cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", sqlText, null);
			if (cursor==null) {
				return;
			}
		} catch(Throwable e){
			return;
		}
			
		if (cursor.getCount()==0) {	
			cursor.close();
			return ;
		}

		// The array is sized from the row count, and each row is stored at its cursor position, so
		// items[i] matches row i.
		items = new TestItem[cursor.getCount()];
		
		itemCount = cursor.getCount();
		
		cursor.moveToFirst();

		// The first row is read separately because moveToNext in the loop below starts from the
		// second row.
		items[cursor.getPosition()] = new TestItem(this,
				cursor.getInt(0),
				cursor.getInt(1),
				cursor.getString(2),
				cursor.getString(3),
				cursor.getInt(4),
				cursor.getInt(5),
				cursor.getString(6));
		
		while (cursor.moveToNext()) {
		
			items[cursor.getPosition()] = new TestItem(this,
					cursor.getInt(0),
					cursor.getInt(1),
					cursor.getString(2),
					cursor.getString(3),
					cursor.getInt(4),
					cursor.getInt(5),
					cursor.getString(6));
		}
		cursor.close();
    }

	/**
	 * Reads SCORE and ITEM_ID from the hosting activity's intent; only when both are present and
	 * not -1 does it update the test row, append a history row and send analytics events.
	 */
	private void recordScore() {
		Intent i = getActivity().getIntent();
		int score = -1;
		int itemId = -1;
		
		Bundle bundle = i.getExtras();
        if (bundle != null) {
        	score = bundle.getInt("SCORE",-1);
        	itemId = bundle.getInt("ITEM_ID",-1);
        }
        
		if (itemId != -1 && score != -1) {
			// Sets the score, stamps local time, marks the test as run (item_result=1, the value
			// buildLayout treats as having a result) and increments the run count.
			String sqlText = "UPDATE CHECKUP_INFO SET item_score=" + Integer.toString(score)
					+ ", item_date=datetime(CURRENT_TIMESTAMP,'localtime')"
					+ ", item_result=1, item_times=item_times+1 WHERE item_id=" + Integer.toString(itemId);
			
			PhoneDoctorDbHelper.execSql(getActivity(), "phonedoctor.db", sqlText);
			
			// NULL for the first column lets SQLite assign the row id for the history record.
			sqlText = "INSERT INTO PHONE_CHECK_HISTORY VALUES (NULL, datetime(CURRENT_TIMESTAMP,'localtime'), "
					+ Integer.toString(itemId) + ", " + Integer.toString(score) + ")";
			
			PhoneDoctorDbHelper.execSql(getActivity(), "phonedoctor.db", sqlText);
			
			// The same item id and score are sent both through DeviceUtil and as a tracker event
			// with category Checkup_Score, action item id and label score.
			DeviceUtil.logFlurryEvent("Checkup_Score", itemId, score);
			/** event & number tracking */
			((AnalyticsApp) getActivity().getApplication()).getTracker().send(new HitBuilders.EventBuilder()
				    .setCategory("Checkup_Score")
				    .setAction(Integer.toString(itemId))
				    .setLabel(Integer.toString(score))
				    .build());
		}
	}

	/**
	 * Writes IS_TWM_UNLOCKED=1 into app_config, inserting the key when it is missing and updating
	 * it otherwise, then shows an alert whose OK button runs RestartDialogListener.
	 */
	final void unlockTwm() {
		
    	Cursor cursor = PhoneDoctorDbHelper.query(getActivity(), "phonedoctor.db", 
    			"SELECT VALUE FROM app_config WHERE KEY='IS_TWM_UNLOCKED'", 
    			null);
    	// If the query returns null, no flag is written but the dialog is still shown.
    	if ( cursor != null ) {
    		if (cursor.getCount()==0) {
				PhoneDoctorDbHelper.execSql(getActivity(), 
						"phonedoctor.db", 
						"INSERT INTO app_config VALUES (NULL, 'IS_TWM_UNLOCKED', 1)");
			} else {
				PhoneDoctorDbHelper.execSql(getActivity(), 
						"phonedoctor.db", 
						"UPDATE app_config SET VALUE=1 WHERE KEY='IS_TWM_UNLOCKED'");
			}
    		
    		cursor.close();
    	}
    	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.LOCALIZE_CHECKUP_TWM_ENABLED_ALERT);  
		builder.setPositiveButton(R.string.LOCALIZE_CHECKUP_TWM_ENABLED_ALERT_OK, new RestartDialogListener(this));
		builder.create().show();
    	
    }
    
    @Override  
    public void onCreate(Bundle savedInstanceState) {  
       super.onCreate(savedInstanceState);  
       Log.d("Ongoing", "onCreate");  
    }  
      
    /**
     * Reuses rootView after the first full build so the tiles and covers survive the view being
     * recreated; otherwise inflates the layout and keeps the two frame layouts that onStart and
     * buildLayout use.
     */
    @Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
    	
    	
    	Log.d("Ongoing", "onCreateView");
    	//if the fragment is alived, return immediately
	    if (viewCreated && (rootView!= null)) {
	    	Log.d("Ongoing", "onCreateView: isAlived");
	    	return rootView;
	    } else {
			rootView = inflater.inflate(R.layout.tab_ongoing, container, false); 
			this.totalLayout = (FrameLayout) rootView.findViewById(R.id.totalLayout);
			this.containerLayout = (FrameLayout) rootView.findViewById(R.id.containerLayout);
			return rootView; 
	    }
    }  
      
    @Override  
    public void onDestroy() {  
       super.onDestroy();  
       Log.d("Ongoing", "onDestroy");  
       
       // Drops the fragment reference when this fragment is destroyed.
       if (fragment != null) {
    	   fragment = null;
       }
     }  
      
    @Override  
    public void onPause() {  
       super.onPause();  
       Log.d("Ongoing", "onPause");  
    }  
      
    @Override  
    public void onResume() {  
       super.onResume();  
       Log.d("Ongoing", "onResume");  
    }

    /**
     * Performs the one-time build. The order matters: recordScore runs before loadItems so a score
     * just returned from a test shows on its tile, and buildLayout needs the items loaded.
     */
    @Override
    public void onStart() {
       	super.onStart();
       	Log.d("Ongoing", "onStart");
       	
       	//if the fragment is alived, return immediately
       	if (viewCreated && (rootView != null)) {
       		Log.d("Ongoing", "onStart: isAlived");
       		return;
       	} 
       		
        this.backgroundImage = (ImageView) rootView.findViewById(R.id.background);
        
        Bitmap bg = DeviceUtil.decodeRawBitmap(getActivity(), R.drawable.checkup_bg);
        backgroundImage.setImageBitmap(bg);
        
        // Must be set before buildLayout, which reads it to lock buttons and decide whether to
        // build the left and right covers.
        isUnlocked = checkUnlocked();
        recordScore();
        
        loadItems();
        
	    buildLayout();
	    
	    // HomeLayoutListener receives this fragment and is invoked by the view tree after layout
	    // passes of totalLayout.
	    totalLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HomeLayoutListener(this));
	    
	    // Set only after the build completes, so a failure above leaves the next onStart free to
	    // try again.
	    viewCreated = true;

        /** track screen view */
		Tracker t = ((AnalyticsApp) getActivity().getApplication()).getTracker();
		t.setScreenName("Ongoing");
		t.send(new HitBuilders.AppViewBuilder().build());
    }
}

/*
 * Shows dictionary search results. The incoming intent supplies a search text, an AsyncTask
 * queries the bundled dictionary database on a worker thread, and the UI thread then swaps the
 * waiting layout for a list of SearchResults rows plus a banner ad. The search text lives in the
 * shared field searchTXT, and the page number is read from the current intent's "page" extra, so
 * onNewIntent must call setIntent before a new search runs. New searches and the "Show More
 * Results" row restart this activity through an intent carrying searchTXT, searchTXTsrc and page.
 * Two interstitial ads are loaded in onCreate and shown once loaded, and one of them is
 * rate-limited by a stored timestamp.
 */
package bz.ddd.engarbdict;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Results extends Activity {	
	public static final String PREFS_NAME = "MyPrefsFile";
	public Menu topmenu;
	public ListView srListView;
	public ArrayAdapter<String> listAdapter;
	/**
	 * Rows per page. It is used both as the LIMIT count and as the threshold for adding the "Show
	 * More Results" row.
	 */
	public long perPage = 100;
	private AdView adView;
	private InterstitialAd interstitial;
	private PublisherInterstitialAd interstitial_dfp;
	/**
	 * Built in doInBackground as " limit offset,count", so page 2 gives " limit 200,100" and page
	 * 0 gives " limit 0,100".
	 */
	public String limitt = "";
	/**
	 * Pattern used in the LIKE query. ACTION_SEARCH and the restarts started here give it a
	 * leading "%", which turns the prefix match into a substring match, while an ACTION_VIEW value
	 * holding a suggestion URI switches the query to a rowid lookup.
	 */
	public String searchTXT = "";
	public testAdapter mDbHelper;
	/**
	 * The progress dialog is shown only when this is 1. At 0 it is still created and dismissed,
	 * but never appears.
	 */
	public int showdig = 0;
	/**
	 * Milliseconds that onPostExecute sleeps on the UI thread before building the results screen.
	 * A value of 0 means no pause.
	 */
	public int tsleep = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The waiting layout stays on screen until onPostExecute replaces it with
		// activity_results, and onPreExecute looks up textproverb while this layout is shown.
		setContentView(R.layout.activity_wait);
		setupActionBar();

	    EasyTracker.getInstance().setContext(getApplicationContext());	   
	    
		Intent i = getIntent();
		String searchTXTsrc = i.getStringExtra("searchTXTsrc");
		
		// An intent whose searchTXTsrc extra contains "MainActivity" carries its text in the
		// searchTXT extra, and one without that extra goes through handleIntent. An extra from any
		// other source, or a missing searchTXT, starts no search.
		if(searchTXTsrc != null ) {
			if (searchTXTsrc.indexOf("MainActivity") > -1) {
				searchTXT = i.getStringExtra("searchTXT");
				if (searchTXT != null) {
					AsyncTaskExample asyncTask = new AsyncTaskExample();
					asyncTask.execute();
				}
			}
		} else {
			handleIntent(getIntent());
		}
		// Both interstitials start loading now. The listeners that show them are attached by
		// checkLastSessionTime below.
		interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.adomobid));
        
        AdRequest adRequestinterstitial = new AdRequest.Builder().build();  
        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequestinterstitial);
        
		interstitial_dfp = new PublisherInterstitialAd(this);
        interstitial_dfp.setAdUnitId("/00000000/AD_UNIT_ID");
        PublisherAdRequest adRequestinterstitial_dfp = new PublisherAdRequest.Builder().build();
        // Load ads into Interstitial Ads
        interstitial_dfp.loadAd(adRequestinterstitial_dfp);
        
        checkLastSessionTime();
	}

	/**
	 * adView stays null until onPostExecute creates the banner, which is why onDestroy, onPause
	 * and onResume each check it for null.
	 */
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	/**
	 * Google analytics
	 */
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The task reads the page extra through getIntent(), so the new intent must replace the
		// old one before the search starts.
		setIntent(intent);
		handleIntent(intent);
	}
	
	private void handleIntent(Intent intent) {
		// ACTION_VIEW data is used as it is, and a suggestion URI makes doInBackground look up one
		// row by rowid. ACTION_SEARCH gets a leading "%", so "cat" becomes the pattern '%cat%'.
		// Any other action starts no task, and the waiting layout stays.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			searchTXT = intent.getData().toString();
			AsyncTaskExample asyncTask = new AsyncTaskExample();
			asyncTask.execute();
		} else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			searchTXT  = "%"+query;
			AsyncTaskExample asyncTask = new AsyncTaskExample();
			asyncTask.execute();
		}
	}
	
	private void showResults(String query) {
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		//Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);
		
		//Associate searchable configuration with the SearchView
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			SearchManager searchManager = 
			(SearchManager) getSystemService(Context.SEARCH_SERVICE);
			SearchView searchView = 
			(SearchView) menu.findItem(R.id.search).getActionView();
			searchView.setSearchableInfo(
			searchManager.getSearchableInfo(getComponentName()));
			searchView.setIconifiedByDefault(false);			
		}
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//Respond to the action bar's Up/Home button
		case android.R.id.home:
			// CLEAR_TOP returns to a MainActivity already in the task instead of stacking a new
			// one, and this screen finishes itself first.
			Intent nextScreen = new Intent(getApplicationContext(), MainActivity.class);
			nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			finish();
			this.startActivity(nextScreen);	
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Wires the in-layout search box and button, and must run after onPostExecute sets
	 * activity_results, whose views it looks up. The button and the Enter key both call
	 * doSearchTxT, and focusing the box forces the soft keyboard open.
	 */
	public void addListenerOnButton_butsearch() {
		Button but_butsearch = (Button) findViewById(R.id.butsearch);
		
		but_butsearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Results.this.doSearchTxT();
			}
		});
		
		EditText edittext = (EditText) findViewById(R.id.searchtxt);
		
		edittext.setOnKeyListener(new OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Only the key-down half of Enter searches, so one press does not fire twice.
		        // Other keys return false and reach the text field.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
	                    (keyCode == KeyEvent.KEYCODE_ENTER))
	                {
	                    // Perform action on Enter key press
		        		Results.this.doSearchTxT();
	                    
		        		return true;
		        }
		        return false;
		    }
		});
		edittext.setOnFocusChangeListener(new OnFocusChangeListener() {
		    @Override
		    public void onFocusChange(View v, boolean hasFocus) {
		        if (hasFocus) {
		        	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		        }
		    }
		});
	}

	/**
	 * Restarts this activity with the trimmed box text as a new search on page 0. Empty input is
	 * replaced by "a", and the text is sent with a leading "%" so it matches anywhere in a word.
	 */
	public void doSearchTxT() {
		String ss = ((EditText) findViewById(R.id.searchtxt)).getText()
				.toString().trim();
		if (ss == null) {
			ss = "a";
		}
		if (ss.length() < 1) {
			ss = "a";
		}
		searchTXT = ss;
		Intent nextScreen = new Intent(getApplicationContext(), Results.class);
		nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		nextScreen.putExtra("searchTXT", "%" + searchTXT);
		nextScreen.putExtra("searchTXTsrc", "MainActivity");
		nextScreen.putExtra("page", "0");
		finish();
		this.startActivity(nextScreen);
	}
	
	public void checkandroidversion() {
		// Shows the in-layout search row only where the action-bar SearchView is not configured.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			LinearLayout laynew = (LinearLayout) findViewById(R.id.linearLayout1);
			laynew.setVisibility(View.VISIBLE);
        }			
	}
	
	/**
	 * The publisher interstitial is always set to show once loaded. The other one is set only on
	 * the first run or when more than advinttimeMinute minutes have passed since the stored
	 * session time, and setting it also resets that time. With a setting of 30, a gap of 90
	 * minutes sets it, while a gap of 10 does not and keeps the old stamp.
	 */
	public void checkLastSessionTime() {
		interstitial_listeners_dfp();
    	// A fixed English locale makes the stored stamp and the current one be written and parsed
    	// the same way.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",new Locale("en"));
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        String oldDateandTime = settings.getString("sessionTime", null);
        
        if (oldDateandTime != null) {
	    	String currentDateandTime = sdf.format(new Date());
	    	
	    	long timeDiff;
	    	timeDiff = 0;
			try
			{
		    	Date date1 = sdf.parse(oldDateandTime);
		    	Date date2 = sdf.parse(currentDateandTime);
			    // The gap is in seconds. A parse failure leaves it at 0, which blocks the ad.
			    // Example: stored and current times 90 minutes apart give 5400 s, so minutes is 90.
			    timeDiff = Math.abs(date1.getTime() - date2.getTime()) / 1000;
			} catch (ParseException e)
			{	
			}
	    	    	
	    	long minutes =  timeDiff / 60;
	    	
	    	// The stamp is rewritten only when the ad is set to show, so the interval counts from
	    	// the last time the ad was set, not from the last visit.
	    	if(minutes > Long.parseLong(getResources().getString(R.string.advinttimeMinute)) || minutes < 0) {
	    		editor.putString("sessionTime", sdf.format(new Date()));
	    		editor.commit();
	    		interstitial_listeners();
	    	}
        } else {
    		editor.putString("sessionTime", sdf.format(new Date()));
    		editor.commit();
    		interstitial_listeners();
        }
		
	}
	
	/**
	 * Shows the interstitial as soon as its load completes, with no further check of the time
	 * limit.
	 */
	public void interstitial_listeners()
	{
		interstitial.setAdListener(new AdListener() {
	         @Override
	         public void onAdLoaded() {
	             if (interstitial.isLoaded()) {
	                 interstitial.show();
	             }
	         }
	     });
	}
	public void interstitial_listeners_dfp()
	{
		interstitial_dfp.setAdListener(new AdListener() {
	         @Override
	         public void onAdLoaded() {
	             if (interstitial_dfp.isLoaded()) {
	            	 interstitial_dfp.show();
	             }
	         }
	     });
	}

	/**
	 * Runs one search. onPreExecute and onPostExecute run on the UI thread, and doInBackground
	 * runs on a worker thread and hands its rows to onPostExecute through resultRows.
	 */
	private class AsyncTaskExample extends AsyncTask<String, Void, String> {

		private ProgressDialog Dialog;

		String response = "";

		private ArrayList<SearchResults> resultRows;

		@Override
		protected void onPreExecute() {

			Dialog = new ProgressDialog(Results.this);
			Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			Dialog.setMessage("Searching Data ...");
			Dialog.setCancelable(false);
			if (showdig == 1) {
				Dialog.show();
			}

		    // Opens its own database helper, separate from the one in doInBackground, and closes
		    // it before returning.
		    testAdapter mDbHelper = new testAdapter(Results.this);
		    mDbHelper.createDatabase();
		    mDbHelper.open();
		    
			int proverbId = 1;
			
			// Always fetches the proverb with rowid 1, and its "de" and "en" columns are joined
			// with a dashed separator into textproverb.
			Cursor p = mDbHelper.RunSQLL("Select * from proverbs where rowid = '"+proverbId+"' limit 1;");
	    	TextView proverbView = (TextView) findViewById(R.id.textproverb);
	    	proverbView.setText(
    				p.getString(p.getColumnIndex("de"))+"\n\n"+
    				"\n-------\n"+
    				"\n\n"+
    				p.getString(p.getColumnIndex("en")));
	    	p.close();
	    	mDbHelper.close();
	    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}	

		@Override
		protected String doInBackground(String... SqlTable) {
			try {
				response = "Success";
			} catch (Exception e) {
				response = "Failed";
			}
			
			// A missing or empty page extra means page 0, while non-digit text makes parseLong
			// throw NumberFormatException.
			Intent i = getIntent();
			
			String page = i.getStringExtra("page");
			if(page == null) {
				page = "0";
			}
			if(page.length() < 1) {
				page = "0";
			}
			long pageNumber = Long.parseLong(page);
			
			limitt = " limit "+String.valueOf(perPage * pageNumber)+","+String.valueOf(perPage);
			
			ArrayList<SearchResults> results = new ArrayList<SearchResults>();
			
		    testAdapter mDbHelper = new testAdapter(Results.this);
		    mDbHelper.createDatabase();
		    mDbHelper.open();
		    			
			int rowCount = 0;
			
			String Sqll = "";
			if (searchTXT != null) {
				if (searchTXT.length() >= 1) {
					// Single quotes are doubled so they stay inside the SQL string literal
					Sqll = "SELECT * FROM dict where ";
					// Each column is matched as a prefix of the pattern, so with "%cat" a row
					// matches if either column contains "cat".
					Sqll += "suggest_text_1 like '"+searchTXT.replace("'", "''")+"%'";
					Sqll += " or ";
					Sqll += "suggest_text_2 like '"+searchTXT.replace("'", "''")+"%'";
					Sqll += limitt;
				}
			} else {
				Sqll = "SELECT * FROM dict limit 100;";
			}

			String pickedWord = "";
	    	String uriPrefix = DictionaryProvider.CONTENT_URI + "/";
	    	
			// A suggestion URI replaces the LIKE query with an exact rowid lookup. A non-empty
			// pickedWord marks this mode for the steps below.
			if(searchTXT.indexOf(uriPrefix) >  -1) {
				Sqll = "SELECT * FROM dict where ";
				// The prefix is stripped so only the id remains: a URI ending in "/42" looks up
				// rowid 42.
				Sqll += "rowid = '"+searchTXT.replaceAll(uriPrefix, "").replace("'", "''")+"'";
				Sqll += " limit 1;";
				pickedWord = "1";
			}
			
			Cursor c = mDbHelper.RunSQLL(Sqll);
			SearchResults sr;
			// searchTXT carries the leading "%" that every search path adds, so the front test
			// compares against the text without it.
			String begin = searchTXT.toLowerCase().replaceFirst("^%", "");
			if (c.moveToFirst()) {
				do {
					// In rowid mode, pickedWord is replaced by that entry's English word, which
					// drives the follow-up query.
					if(pickedWord.length() > 0) {
						pickedWord = c.getString(c.getColumnIndex("suggest_text_1"));
					}
					rowCount = rowCount + 1;
					sr = new SearchResults();
					// The ":" prefix makes the dialog lines read "English:word" and "Arabic:word".
					if (c.getColumnCount() > 0) sr.setf_1(":" + c.getString(c.getColumnIndex("suggest_text_1")));
					if (c.getColumnCount() > 0) sr.setf_2(":" + c.getString(c.getColumnIndex("suggest_text_2")));
					
					// Rows where either column starts with the search text go to the front.
					// Because each is inserted at index 0, front rows end up in reverse cursor
					// order: matches A then B display as B, A, followed by the other rows in
					// cursor order.
					if(c.getString(c.getColumnIndex("suggest_text_1")).indexOf(begin) == 0 || c.getString(c.getColumnIndex("suggest_text_2")).indexOf(begin) == 0) {
						results.add(0,sr);
					} else {
						results.add(results.size(), sr);
					}
				} while (c.moveToNext());
			}
			c.close();
			// After a suggestion lookup, every other entry whose English field contains that word
			// is appended after the exact row.
			if(pickedWord.length() > 0) {
				// The picked word is matched anywhere in suggest_text_1. The exact row is excluded
				// by passing its rowid as the second RunSQLL argument for the ? placeholder.
				Sqll = "SELECT * FROM dict where "+
				"suggest_text_1 like '%"+pickedWord.replace("'", "''")+"%' and rowid <> ?;";
				
				c = mDbHelper.RunSQLL(Sqll, searchTXT.replaceAll(uriPrefix, ""));
				if (c.moveToFirst()) {
					do {
						rowCount = rowCount + 1;
						sr = new SearchResults();
						if (c.getColumnCount() > 0) sr.setf_1(":" +  c.getString(c.getColumnIndex("suggest_text_1")));
						if (c.getColumnCount() > 0) sr.setf_2(":" + c.getString(c.getColumnIndex("suggest_text_2")));
						
						if(c.getString(c.getColumnIndex("suggest_text_1")).indexOf(searchTXT.toLowerCase()) == 0 || c.getString(c.getColumnIndex("suggest_text_2")).indexOf(searchTXT.toLowerCase()) == 0) {
							results.add(0,sr);
						} else {
							results.add(results.size(), sr);
						}
					} while (c.moveToNext());
				}
				c.close();
			}
			mDbHelper.close();

			// Marker rows are added only for LIKE searches, never after a rowid lookup. A full
			// page (100 rows with perPage 100) appends "Show More Results" with the next page
			// number in f_0, such as "1" after page 0. An empty result appends "No Results Found".
			if(pickedWord.length() < 1) {
				if(rowCount >= perPage) {
					SearchResults srr = new SearchResults();
					srr.setf_0(String.valueOf(pageNumber + 1));
					srr.setf_4("Show More Results");
					
					results.add(srr);
				}
				if(rowCount < 1) {
					SearchResults srr = new SearchResults();
					srr.setf_0(String.valueOf(pageNumber + 1));
					srr.setf_4("No Results Found");
					
					results.add(srr);
				}
			}

			resultRows = results;

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			
			try {
				Thread.sleep(tsleep);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The results layout replaces the waiting layout here, so every view lookup below and
			// in addListenerOnButton_butsearch must come after this call.
			setContentView(R.layout.activity_results);
			
			// The banner is created only now, which is why the lifecycle methods check adView for
			// null.
			adView = new AdView(Results.this);
	        adView.setAdUnitId(getResources().getString(R.string.adomobidbannar));
	        adView.setAdSize(AdSize.BANNER);
	        
			LinearLayout layout = (LinearLayout) findViewById(R.id.bannarlayout);
			layout.addView(adView);
	        
	        AdRequest adRequest = new AdRequest.Builder().build();        
	        adView.loadAd(adRequest);
			
			addListenerOnButton_butsearch();
			
			checkandroidversion();
			
			// Dismissed whether or not showdig let it appear, then the reference is dropped.
			Dialog.dismiss();
			
			Dialog = null;
			
			// When there are no rows, the list is left without an adapter.
			if (resultRows.size() > 0 && response.equalsIgnoreCase("Success")) {
				final ArrayList<SearchResults> searchResults = resultRows;
				
				final ListView lv = (ListView) findViewById(R.id.srListView);

				lv.setAdapter(new MyCustomBaseAdapter(Results.this,searchResults,R.layout.custom_row_view));
				lv.setOnItemClickListener(new OnItemClickListener() {

		            @Override
		            public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		            {
		                Object o = lv.getItemAtPosition(position);

		                SearchResults fullObject = (SearchResults)o;
		                // Marker rows are told apart by their f_4 label, and ordinary rows keep
		                // the empty default, so indexOf finds nothing there. The next page starts
		                // with the same searchTXT and the page number stored in f_0.
		                if(fullObject.getf_4().indexOf("Show More Results") > -1) {
							Intent nextScreen = new Intent(getApplicationContext(), Results.class);
							nextScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

							nextScreen.putExtra("searchTXT", searchTXT);
							nextScreen.putExtra("searchTXTsrc", "MainActivity");
							nextScreen.putExtra("page", fullObject.getf_0());
							finish();
							Results.this.startActivity(nextScreen);
		                } else {
		                	// Ordinary rows open a dialog with f_3 followed by the English and
		                	// Arabic values. This class never sets f_3, so the first line is
		                	// empty.
		                	String msgg = "";
		                	msgg += fullObject.getf_3() + "\n";
		                	msgg += "English" + fullObject.getf_1() + "\n";
		                	msgg += "Arabic" + fullObject.getf_2() + "\n";
		                	new AlertDialog.Builder(Results.this)
		                	.setTitle("More Info")
		                	.setMessage(msgg)
		                	.setPositiveButton("OK", new DialogInterface.OnClickListener()
		                	{
		                	    // OK only closes the dialog.
		                	    public void onClick(DialogInterface dialog, int which)
		                	    {
		                	    	
		                	    }
		                	}).show();
		                }
		            }  
				});

			}

		}

	}
}

/*
 * Shows a full-screen WebView that opens a start URL from the launching intent, or a fallback
 * address, and also shows a banner ad and sets up an analytics tracker. A chrome client drives the
 * top progress bar. A web client hands whatsapp links to other apps, hides the loading spinner
 * when a page finishes, and swaps the WebView for an error layout when a load fails. The retry
 * button and the page-finished and error callbacks coordinate through a string flag in the shared
 * application object, so only a finished load that follows a retry click dismisses the error
 * layout.
 */
package com.quaderix.tvsi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class MainActivity extends Activity {
	private ProgressBar mProgress;
	private ProgressBar mLoading;
	private WebView mview;
	String url;
	final Activity activity = this;
	/**
	 * These are static, so each onCreate replaces them for the whole process.
	 */
	public static Tracker tracker;
	public static GoogleAnalytics analytics;

	protected void onCreate(Bundle savedInstanceState) {
		/** Removing Title-Bar */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request above has to come before setContentView, because the window rejects
		// feature requests once its content is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// Only http or https extras are loaded. A missing extra, a string with no scheme, or a
		// scheme such as ftp makes isWebUrl return false, and the default page is used instead.
		if (url == null || !isWebUrl(url))
			url = "http://www.channel-guide.example/?andy1=1";

		
		
		
		mview = (WebView) findViewById(R.id.webView);
		mProgress = (ProgressBar) findViewById(R.id.progressBar);
		mLoading = (ProgressBar) findViewById(R.id.progressBar2);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				"B8325C2278D4864ABF0155A39B56DD1F").build();
		mAdView.loadAd(adRequest);
		
		 // The cast assumes the application object is a GlobalClass; if it is not, a
		 // ClassCastException is thrown here.
		 final GlobalClass globalVariable = (GlobalClass) getApplicationContext();
		final Button btnRetry = (Button) findViewById(R.id.retryBtn);

		/** JavaScript Enabled WebView */
		mview.getSettings().setJavaScriptEnabled(true);
		/** Trigerring Progress Bar with respect to the loading URL */
		mview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {

				// Progress runs from 0 to 100, and the bar stays shown until the page reports 100.
				// For example, 45 shows the bar at 45, and 100 hides it.
				if (progress < 100) {
					mProgress.setVisibility(ProgressBar.VISIBLE);
				} else {
					mProgress.setVisibility(ProgressBar.GONE);
				}

				mProgress.setProgress(progress);

			}
		});
		/** Setting some WebView-Client Methods */
		mview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading whatsapp links itself and passes
				// them to whichever app handles ACTION_VIEW. Every other URL returns false, so the
				// WebView loads it as usual.
				if ((url != null) && (url.startsWith("whatsapp://"))) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					view.getContext().startActivity(intent);
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				
				// This hides the second spinner once a page finishes; nothing in this class shows
				// it again.
				if(mLoading.getVisibility() == View.VISIBLE) {
				    mLoading.setVisibility(View.GONE);
				}
				
				 // The flag equals "true" only between a retry click and the next error or finish,
				 // so ordinary navigation never touches the error layout.
				 if (globalVariable.getErrorBtnClicked() == "true")
                     {
                         View parent = findViewById(R.id.errorLayout);

                         if (parent.getVisibility() == View.VISIBLE)
                         {
                             view.setVisibility(View.VISIBLE);
                             parent.setVisibility(View.GONE);
                             // Resetting the flag makes later page finishes skip this block until
                             // the next retry.
                             globalVariable.setErrorBtnClicked("false");
                             btnRetry.setClickable(true);
                             btnRetry.setEnabled(true);
                             btnRetry.setBackgroundColor(Color.parseColor("#0D4F8B")); 
                         }
                     }
			}

			
			

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				
				    // Clearing the flag here means the finish callback that follows a failed
				    // reload leaves the error layout visible. Re-enabling the button then lets the
				    // user retry again.
				    globalVariable.setErrorBtnClicked("false");
                    
                    View parent = findViewById(R.id.errorLayout);
                    view.setVisibility(View.GONE);
                    parent.setVisibility(View.VISIBLE);
                    btnRetry.setClickable(true);
                    btnRetry.setEnabled(true);
                    btnRetry.setBackgroundColor(Color.parseColor("#0D4F8B")); 
                    
			}
			
		});
		// Loading starts only after both clients are attached, so the first page's progress and
		// errors reach them.
		mview.loadUrl(url);
		
		btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The button is disabled and greyed out until an error or a successful finish
                // re-enables it. Setting the flag lets only this reload's finish hide the error
                // layout.
                mview.reload();
                globalVariable.setErrorBtnClicked("true");
                btnRetry.setClickable(false);
                btnRetry.setEnabled(false);
                btnRetry.setBackgroundColor(Color.parseColor("#808080"));
            }
        });
		
		analytics = GoogleAnalytics.getInstance( MainActivity.this );
	    // The dispatch period is in seconds, so hits are batched and sent every 1800 s, which is
	    // 30 minutes.
	    analytics.setLocalDispatchPeriod(1800);

	     tracker = analytics.newTracker("UA-XXXXXXXX-X"); // Send hits to tracker id UA-XXXX-Y
	    tracker.enableExceptionReporting(true);
	    tracker.enableAdvertisingIdCollection(true);
	    tracker.enableAutoActivityTracking(true);
	}

	private static boolean isWebUrl(String value) {
		String scheme = Uri.parse(value).getScheme();
		return scheme != null
				&& (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"));
	}

	public void onBackPressed() {
		// Back moves through the WebView history first and leaves the activity only when no
		// earlier page remains.
		if (mview.canGoBack()) {
			mview.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_home) {
			// Home reloads the start URL chosen in onCreate, not the current page.
			mview.loadUrl(url);
			return true;
		} else if (id == R.id.action_reload) {
			mview.reload();
			return true;
		} else if (id == R.id.action_contact) {
			// Each selection builds a new dialog, and the close button in its layout only
			// dismisses that dialog.
			final Dialog dialog = new Dialog(MainActivity.this);
			dialog.setContentView(R.layout.contact);
			dialog.setTitle("Contact us");
			Button dialogButton = (Button) dialog
					.findViewById(R.id.contactClosebutton);

			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();

			return true;
		} else if (id == R.id.action_about) {
			final Dialog bdialog = new Dialog(MainActivity.this);
			bdialog.setContentView(R.layout.about);
			bdialog.setTitle("About");
			Button dialogButton = (Button) bdialog
					.findViewById(R.id.aboutClosebutton);
			dialogButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bdialog.dismiss();
				}
			});
			bdialog.show();

			return true;
		}
		// Items not handled above fall through to the default handling.
		return super.onOptionsItemSelected(item);
	}

	
}

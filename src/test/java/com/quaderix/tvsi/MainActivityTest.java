/*
 * Drives MainActivity under Robolectric and checks its web view, progress indicators, error screen
 * and retry button, back handling, menu, dialogs, ad banner and analytics setup. Each test first
 * calls start, which builds a fresh activity and caches the web view, its shadow, its client and
 * the retry button, so every helper below depends on it. Web view events are simulated by calling
 * the client callbacks directly.
 */
package com.quaderix.tvsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Passed as the url extra, reported as the failing URL by failLoad, and expected back when the
     * home item is chosen.
     */
    private static final String URL = "https://start.example/";

    private MainActivity activity;
    private WebView webView;
    private ShadowWebView shadow;
    private WebViewClient client;
    private Button retry;

    /**
     * Runs the activity through create, start and resume; a null url leaves the extra off so the
     * default-page path runs. A second call in one test replaces every cached field with the new
     * activity's.
     */
    private void start(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (url != null) {
            intent.putExtra("url", url);
        }
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webView);
        shadow = shadowOf(webView);
        client = shadow.getWebViewClient();
        retry = (Button) activity.findViewById(R.id.retryBtn);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * The cast assumes the activity gives the button a solid ColorDrawable background.
     */
    private void assertRetry(boolean enabled, String color) {
        assertEquals(enabled, retry.isEnabled());
        assertEquals(Color.parseColor(color), ((ColorDrawable) retry.getBackground()).getColor());
    }

    /**
     * Reports a host lookup failure for the start page the way the web view would on a network
     * error.
     */
    private void failLoad() {
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", URL);
    }

    /**
     * Fills a fresh RoboMenu from the activity's own menu and requires the item to be handled
     * (true).
     */
    private void select(int itemId) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
    }

    @Test
    public void startLoadsUrlExtraOrDefaultPage() {
        start(URL);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Both with no extra and with a file: URL extra, the activity is expected to load the same
        // built-in default page.
        start(null);
        assertEquals("http://www.channel-guide.example/?andy1=1", shadow.getLastLoadedUrl());
        start("file:///etc/hosts");
        assertEquals("http://www.channel-guide.example/?andy1=1", shadow.getLastLoadedUrl());
    }

    @Test
    public void progressBarShowsBelowHundred() {
        start(URL);
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBar);
        // At 40 the bar is visible and shows 40; at 100 it is hidden.
        shadow.getWebChromeClient().onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void spinnerHidesWhenFirstPageFinishes() {
        start(URL);
        assertEquals(View.VISIBLE, visibility(R.id.progressBar2));
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, visibility(R.id.progressBar2));
    }

    @Test
    public void onlyWhatsappLinksLeaveTheWebView() {
        start(URL);
        // An ordinary link returns false, so the web view loads it itself and no activity starts;
        // a whatsapp: link returns true and goes out as an ACTION_VIEW intent with the same URI.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://other.example/"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(webView, "whatsapp://send?text=hi"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("whatsapp://send?text=hi", intent.getDataString());
    }

    @Test
    public void loadErrorShowsErrorScreen() {
        start(URL);
        assertEquals(View.GONE, visibility(R.id.errorLayout));
        failLoad();
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, visibility(R.id.errorLayout));
        // Enabled with the blue background is the button's idle state.
        assertRetry(true, "#0D4F8B");
    }

    @Test
    public void retryClosesErrorScreenOnlyWhenReloadSucceeds() {
        start(URL);
        failLoad();
        retry.performClick();
        assertEquals(1, shadow.getReloadInvocations());
        // While the reload is pending the button is disabled and grey.
        assertRetry(false, "#808080");
        // A failed load is reported, then finished.
        failLoad();
        client.onPageFinished(webView, URL);
        // A finish that follows an error keeps the error screen up, and the button returns to its
        // idle state.
        assertEquals(View.VISIBLE, visibility(R.id.errorLayout));
        assertRetry(true, "#0D4F8B");

        // A retry whose load finishes with no error is the path that restores the web view.
        retry.performClick();
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, visibility(R.id.errorLayout));
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertRetry(true, "#0D4F8B");
    }

    @Test
    public void backWalksHistoryThenLeaves() {
        start(URL);
        // With two history entries, the first press is expected to go back once and the second to
        // finish the activity.
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory(URL + "next");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuHomeLoadsStartUrl() {
        start(URL);
        // Moves off the start page so the home item's load is observable.
        webView.loadUrl(URL + "next");
        select(R.id.action_home);
        assertEquals(URL, shadow.getLastLoadedUrl());
    }

    @Test
    public void menuReloadReloadsPage() {
        start(URL);
        select(R.id.action_reload);
        assertEquals(1, shadow.getReloadInvocations());
    }

    /**
     * Opens the dialog from the menu, checks it is showing with the given title, then clicks its
     * close button and expects it dismissed.
     */
    private void assertDialogCloses(int itemId, String title, int closeId) {
        start(URL);
        select(itemId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        dialog.findViewById(closeId).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuContactOpensDialog() {
        assertDialogCloses(R.id.action_contact, "Contact us", R.id.contactClosebutton);
    }

    @Test
    public void menuAboutOpensDialog() {
        assertDialogCloses(R.id.action_about, "About", R.id.aboutClosebutton);
    }

    @Test
    public void adBannerShownWithTestDevice() {
        start(URL);
        AdView adView = (AdView) activity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        // Reads the request the banner was given and expects this test device id in it.
        assertTrue(adView.request.testDevices.contains("B89BD0CF03FD8FFB7B46D53FD6F2B2E2"));
    }

    @Test
    public void analyticsTrackerSetUp() {
        start(URL);
        // Reads the static fields the activity fills; the dispatch period is in seconds, so 1800
        // is 30 minutes.
        assertEquals(1800, MainActivity.analytics.localDispatchPeriod);
        assertEquals("UA-XXXXXXXX-X", MainActivity.tracker.trackingId);
        assertTrue(MainActivity.tracker.exceptionReporting);
        assertTrue(MainActivity.tracker.advertisingIdCollection);
        assertTrue(MainActivity.tracker.autoActivityTracking);
    }
}

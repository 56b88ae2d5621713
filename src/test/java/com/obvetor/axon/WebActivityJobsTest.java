/*
 * Drives WebActivity under Robolectric, whose ShadowWebView records loaded URLs instead of
 * fetching them, so the loopback addresses are never contacted. The test feeds links to the page's
 * WebViewClient, then checks what gets loaded and which intent starts. It also checks how the
 * title button and the back key behave with and without history.
 */
package com.obvetor.axon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** WebActivity shows its "URL" extra, back walks the history, tel: opens the dialer. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityJobsTest {

	@Test
	public void showsUrlWalksBackAndDialsTelLinks() {
		String page = "http://127.0.0.1:8080/page.html";
		String link = "http://127.0.0.1:8080/next.html";
		WebActivity web = Robolectric.buildActivity(WebActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("URL", page)).setup().get();
		WebView view = (WebView) web.findViewById(R.id.web);
		ShadowWebView shadow = shadowOf(view);
		assertEquals(page, shadow.getLastLoadedUrl());

		// Called directly, as the WebView would call it for a tapped link.
		shadow.getWebViewClient().shouldOverrideUrlLoading(view, "tel:01012345678");
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:01012345678", dial.getDataString());
		// The page URL is still the last one loaded, so the tel: link did not replace the page.
		assertEquals(page, shadow.getLastLoadedUrl());

		shadow.getWebViewClient().shouldOverrideUrlLoading(view, link);
		assertEquals(link, shadow.getLastLoadedUrl());
		shadow.setCanGoBack(true);
		// With history present, the left title button steps back once and leaves the screen open.
		web.findViewById(R.id.axon_leftbtn).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());

		shadow.setCanGoBack(false);
		// Without history, the back key is expected to blank the page and finish the activity.
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("about:blank", shadow.getLastLoadedUrl());
		assertTrue(web.isFinishing());
	}
}

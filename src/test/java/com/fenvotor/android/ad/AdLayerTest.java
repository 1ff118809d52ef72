/*
 * Checks the ad layer under Robolectric: how init builds a banner or an interstitial from the keys
 * of its JSON, when interstitials are shown or asked for again, and which codes the exit dialogs
 * send to a Handler. Each test starts App first, so AdLayer.getInstance() holds a layer before the
 * test replaces or uses it. Work that the layer posts runs only when a test calls
 * ShadowLooper.idleMainLooper, so the assertions are placed before and after those calls.
 */
package com.fenvotor.android.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;

import com.fenvotor.android.kernel.Host;
import com.google.android.gms.ads.AdListener;
import com.sytetix.android.colorslib.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    App app;
    List<Integer> sent = new ArrayList<>();
    /**
     * Runs on the main looper and records each message's what in sent, so messages arrive only
     * when the test idles that looper.
     */
    Handler handler = new Handler(Looper.getMainLooper(), m -> sent.add(m.what));

    @Before
    public void startApp() {
        app = Host.app();
    }

    /**
     * The last child is the view added most recently, which is the dialog just shown.
     */
    private View top(AdLayer layer) {
        return layer.getChildAt(layer.getChildCount() - 1);
    }

    @Test
    public void initSetsUpEachAdAloneAndTellsTheListenerOfTheBanner() {
        // the first layer is replaced while its banner still loads
        AdLayer.init(app, "{\"admob-banner\":\"banner\"}");
        // Each init replaces the instance, and each JSON key builds only its own ad: a config
        // holding only an interstitial leaves the banner null.
        AdLayer.init(app, "{\"admob-interstitial\":\"interstitial\"}");
        assertNull(AdLayer.getInstance().admob);
        assertNotNull(AdLayer.getInstance().admobInterstitial);

        AdLayer.init(app, "{\"admob-banner\":\"banner\"}");
        AdLayer layer = AdLayer.getInstance();
        assertNull(layer.admobInterstitial);
        int[] received = {0};
        // A listener set after init is still told once the banner loads, when the looper runs, and
        // the banner becomes the layer's first child.
        AdLayer.setAdListener(() -> received[0]++);
        assertEquals("no banner yet", 0, AdLayer.getAdHeight());
        ShadowLooper.idleMainLooper();
        assertEquals(1, received[0]);
        assertSame(layer.admob, layer.getChildAt(0));
    }

    @Test
    public void interstitialShowsWhenReadyAndNotAgainWithinFifteenSeconds() {
        AdLayer layer = AdLayer.getInstance();
        // App's own init has an interstitial key, so one is ready before this test starts.
        assertTrue(layer.admobInterstitialReady);
        AdLayer.showInterstitial();
        assertFalse("shown, and the next one asked for", layer.admobInterstitialReady);
        ShadowLooper.idleMainLooper();
        AdLayer.showInterstitial();
        assertTrue("not shown again", layer.admobInterstitialReady);
        // Unlike showInterstitial just above, this shows the ad even right after the last one was
        // shown.
        AdLayer.showAdmobInterstitial();
        assertFalse(layer.admobInterstitialReady);
        ShadowLooper.idleMainLooper();

        layer.admobInterstitialReady = false;
        // The listener is read through reflection so the test can report a failed load itself;
        // once the looper runs, the layer has asked again and is ready.
        AdListener asked = ReflectionHelpers.getField(layer.admobInterstitial, "listener");
        asked.onAdFailedToLoad(0);
        ShadowLooper.idleMainLooper();
        assertTrue("a failed load is asked for again", layer.admobInterstitialReady);

        // An empty config builds no ads, and loadInterstitialInstance can still add one later.
        AdLayer.init(app, "{}");
        layer = AdLayer.getInstance();
        layer.loadInterstitialInstance("interstitial");
        ShadowLooper.idleMainLooper();
        assertTrue(layer.admobInterstitialReady);
    }

    @Test
    public void exitDialogsSendQuitAsOneAndCancelOrCloseAsZero() {
        AdLayer layer = AdLayer.getInstance();
        AdLayer.setAdmobDialogID("dialog");
        AdLayer.showBannerAlert(handler, "dialog");
        AdDialog dialog = (AdDialog) top(layer);
        // The dialog builds its views in a posted step, so it has none until the looper runs.
        assertEquals(0, dialog.getChildCount());
        ShadowLooper.idleMainLooper();
        // Child 1 quits: it hides the dialog and sends 1; child 2 sends 0 once the looper runs.
        dialog.getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, dialog.getVisibility());
        dialog.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Quit, Cancel", Arrays.asList(1, 0), sent);

        AdLayer.showHtmlAlert(handler, "http://127.0.0.1/ad.html");
        HtmlAdDialog html = (HtmlAdDialog) top(layer);
        WebViewClient client = shadowOf(html.webView).getWebViewClient();
        client.onPageFinished(html.webView, html.url);
        // A second page-finished event does not rebuild the views.
        client.onPageFinished(html.webView, html.url);
        assertEquals("built once", 4, html.getChildCount());
        // This load error puts a 1 into sent, as the final assertion shows.
        client.onReceivedError(html.webView, -2, "failed", html.url);

        AdLayer.showWebInterstitial("http://127.0.0.1/ad.html", handler);
        WebInterstitial web = (WebInterstitial) top(layer);
        // Child 0 is the close button: it hides the page and sends 0.
        web.getChildAt(0).performClick();
        assertEquals(View.INVISIBLE, web.getVisibility());
        ShadowLooper.idleMainLooper();
        assertEquals("then the page error, then X", Arrays.asList(1, 0, 1, 0), sent);
    }
}

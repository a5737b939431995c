package com.beltaza.app.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Base64;

import com.beltaza.app.ui.browse.BrowseFragment;
import com.beltaza.app.ui.charging.map.PlugMapFragment;
import com.beltaza.app.ui.common.postDetail.PostDetailFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.site.ShareCollectFragment;
import com.beltaza.app.ui.service.Screens;
import com.beltaza.app.ui.service.ServiceFragment;
import com.obvezo.appbase.app.BaseActivity;
import com.obvezo.xxtea.Tea;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private static Intent link(String url) {
        // Links reach MainActivity only through the data extra of an ordinary intent, not as the
        // intent's URI.
        return new Intent().putExtra("data", url);
    }

    /** cl:// and chargerlink:// links arriving at the main screen open their screens; other URLs open the browser. */
    @Test
    public void linksOpenTheirScreens() {
        Screens.signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        Screens.drain(main);
        // the links come as the "data" of pushes, banners, notices and pages: no VIEW filter claims them
        assertNull(main.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("cl://share/plug")), 0));

        // newIntent delivers each link to the running activity, as when a link arrives while the
        // app is open.
        c.newIntent(link("cl://share/plug"));
        Screens.next(main, ShareCollectFragment.class);
        c.newIntent(link("cl://collect/plug"));
        // The collect link opens the same screen on its second tab, index 1; the share link is
        // checked only for the screen it opens.
        assertEquals(1, Screens.next(main, ShareCollectFragment.class).getIntExtra("tabIndex", 0));
        // The spot id is encrypted with the default key, Base64-encoded without line breaks, then
        // URL-encoded, because Base64 can contain +, / and =; the screen receives plain 1002 back.
        String spot = Base64.encodeToString(Tea.encryptByDefaultKey("1002".getBytes()), Base64.NO_WRAP);
        c.newIntent(link("cl://spot/?id=" + android.net.Uri.encode(spot)));
        assertEquals("1002", Screens.next(main, PlugMapFragment.class).getSerializableExtra("spotId"));
        c.newIntent(link("chargerlink://social/post?id=55"));
        assertEquals("55", Screens.next(main, PostDetailFragment.class).getStringExtra("topicModelId"));
        // The target URL is URL-encoded so that its own query string stays inside the url
        // parameter.
        c.newIntent(link("chargerlink://common/rd?url=" + android.net.Uri.encode("http://h5.example/a?b=1")));
        assertEquals("http://h5.example/a?b=1", Screens.next(main, BrowseFragment.class).getStringExtra("url"));
        // A link with any other scheme also opens the browser screen, with the URL unchanged.
        c.newIntent(link("https://www.example.com/news"));
        assertEquals("https://www.example.com/news", Screens.next(main, BrowseFragment.class).getStringExtra("url"));
    }

    /** A link the app does not know is not opened; the intent's target page is used instead. */
    @Test
    public void unknownLinkFallsBackToTheTargetPage() {
        Screens.signIn();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.drain(c.get());
        c.newIntent(link("cl://msg/nothing").putExtra("targetPage", MainActivity.TARGET_PAGE_SERVICE));
        // The unknown link starts no activity at all.
        assertEquals(null, org.robolectric.Shadows.shadowOf(c.get()).getNextStartedActivity());
        // Fragment transactions are posted to the main looper, and idling it applies the switch to
        // the service tab.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("service") instanceof ServiceFragment);
    }

    /** A tapped push whose spot link carries a plain id (not an encrypted one) opens the main screen and no spot. */
    @Test
    public void spotLinkWithAPlainIdOpensOnlyTheMainScreen() {
        Screens.signIn();
        // The link is on the launching intent, as it is for a tapped push, and the activity is
        // made visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, link("cl://spot/?id=1002")).setup().visible().get();
        // Takes every started activity in turn and checks that none of them hosts the spot map
        // screen.
        for (Intent started; (started = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(PlugMapFragment.class.getName(), started.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        }
        // The charging tab is still the one shown.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("charging").isVisible());
    }
}

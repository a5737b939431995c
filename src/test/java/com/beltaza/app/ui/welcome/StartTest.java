/*
 * Drives the real activities one by one inside Robolectric with native graphics. Each screen is
 * built by hand from the intent that the screen before it recorded, so a wrong target stops the
 * test at its class-name assertion, before the next build. The helpers below read the finished
 * main screen: its visible texts, a PNG of its decor view, and its fragments by tag.
 */
package com.beltaza.app.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingFragment;
import com.beltaza.app.ui.community.CommunityContainerFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyFragment;
import com.beltaza.app.ui.service.ServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The app's start (README), from the launcher: the guide pages and their "next", consent, splash, then the
 * main screen, whose texts are printed and whose picture is saved (-Dstart.png, target/main-screen.png by
 * default); then each footer tab opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void launcherWalksIntoTheMainScreenAndItsFourTabs() throws Exception {
        TestBackend.start();
        // The launcher intent, as the home screen would get it; its component must be the guide.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GuidePageActivity.class.getName(), launch.getComponent().getClassName());
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, launch).setup().visible().get();
        ViewPager pages = guide.findViewById(R.id.in_viewpager);
        // Starts at 1 because page 0 is already shown; each page change runs without smooth scroll
        // and is idled, so the loop ends on the last page, where the "next" button must be shown.
        for (int page = 1; page < pages.getAdapter().getCount(); page++) {
            pages.setCurrentItem(page, false);
            ShadowLooper.idleMainLooper();
        }
        View next = TestBackend.viewWithText(guide.getWindow().getDecorView(), "下一步");
        assertTrue(next.isShown());
        next.performClick();
        // Robolectric launches nothing: getNextStartedActivity pops the intent the guide recorded,
        // and the next screen is built from it by hand.
        Intent toPrivacy = shadowOf(guide).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), toPrivacy.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, toPrivacy).setup().visible().get();
        TestBackend.viewWithText(privacy.getWindow().getDecorView(), "同意").performClick();
        Intent toWelcome = shadowOf(privacy).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), toWelcome.getComponent().getClassName());

        // Granted on the shadow application before the welcome screen is created, so its
        // permission checks see them as given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, toWelcome).setup().get();
        // the one-time permission notice: its only button goes on
        TestBackend.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的").performClick();
        // A one-element array, because the anonymous condition can only capture effectively final
        // locals yet has to hand the intent back.
        final Intent[] toMain = new Intent[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Each check moves the main looper clock one second on, so delayed work of the
                // splash runs; met holds once an intent has been recorded.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                toMain[0] = shadowOf(welcome).getNextStartedActivity();
                return toMain[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), toMain[0].getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain[0]).setup().visible().get();
        // One more second lets delayed work of the main screen run before its views are read and
        // drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Visible texts of the main screen:" + texts);
        saveScreen(screen, new File(System.getProperty("start.png", "target/main-screen.png")));
        assertTrue(visible(main, "charging") instanceof ChargingFragment);

        // Each click is checked through visible, which idles the looper first so the tab's
        // fragment transaction has run; the last click returns to charging.
        main.findViewById(R.id.community).performClick();
        assertTrue(visible(main, "community") instanceof CommunityContainerFragment);
        main.findViewById(R.id.service).performClick();
        assertTrue(visible(main, "service") instanceof ServiceFragment);
        main.findViewById(R.id.my).performClick();
        assertTrue(visible(main, "my") instanceof MyFragment);
        main.findViewById(R.id.charging).performClick();
        assertTrue(visible(main, "charging") instanceof ChargingFragment);
    }

    /**
     * Idles the main looper so pending fragment transactions commit, then finds the fragment by
     * tag; it must exist, be visible and have a view, and a failed check names the tag.
     */
    private static Fragment visible(MainActivity main, String tag) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " is shown", fragment != null && fragment.isVisible() && fragment.getView() != null);
        return fragment;
    }

    /**
     * Depth-first walk: a view that is not VISIBLE is skipped with its whole subtree, and each
     * TextView with non-empty text, buttons included, adds one indented line.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The bitmap takes the view's laid-out size; a width or height of 0 makes createBitmap throw.
     */
    private static void saveScreen(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // getAbsoluteFile comes first, so a bare file name still has a parent directory to create.
        file.getAbsoluteFile().getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Main screen saved to " + file.getAbsolutePath());
    }
}

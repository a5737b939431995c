/*
 * Robolectric test of the message center reached from the My tab: system notices, the dynamics
 * tabs and new spots. open clicks a button and builds the activity that click started; waitForText
 * polls until a text shows, swiping every shown RecyclerView between polls so that rows below the
 * first screen get bound. User 13800000003 first comments, acts on post 3002 and posts with an @
 * of 10001, so that the user signed in afterwards has entries in these lists.
 */
package com.beltaza.app.ui.my.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.ui.main.MainActivity;
import com.obvezo.app.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    /**
     * Builds the next recorded started activity, so each call expects its click to have started
     * one.
     */
    static Activity open(Activity from, int button) {
        from.findViewById(button).performClick();
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits for the text on the screen, swiping its lists down to rows below the fold (and back to the top at their end). */
    static void waitForText(final Activity screen, final String text) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                if (TestBackend.viewWithText(screen.getWindow().getDecorView(), text) != null) {
                    return true;
                }
                // Swipes every time the text is missing, so repeated polls move further down the
                // lists.
                swipe(screen.getWindow().getDecorView());
                return false;
            }
        });
    }

    private static void swipe(View view) {
        // Only shown lists are swiped, so pages of a pager that are not in view are left alone.
        if (view instanceof RecyclerView && view.isShown()) {
            TestBackend.swipe((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            // Depth-first walk over every child, reaching lists nested at any level.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swipe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** My tab -> message center -> system notices, the community tips with a reply, a like and an @ of mine, and new spots. */
    @Test
    public void messageCenterOpensSystemNoticesAndDynamics() {
        SignIn.as("13800000003");
        Api.getCommunityApi().publishComment("3002", 2, "首都机场T3有").toBlocking().first();
        Api.getCommunityApi().action("3002", 2, 2).toBlocking().first();
        Api.getCommunityApi().publishPost(2, "周末一起去保定", "b1", null, "110108",
                java.util.Collections.singletonMap("atUserIds[0]", "10001"), new java.util.HashMap<String, String>()).toBlocking().first();
        // Switches to the reader of these notices; everything above was created as the other user.
        SignIn.login("13800000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.my).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity center = open(main, R.id.layout_message_center);
        Activity notices = open(center, R.id.layout_system);
        waitForText(notices, "欢迎使用充电服务，祝您出行愉快。");
        Activity dynamics = open(center, R.id.layout_timeline);
        waitForText(dynamics, "首都机场T3有");
        View atMe = TestBackend.viewWithText(dynamics.getWindow().getDecorView(), "@我的");
        // The tab view sits in the TabLayout's strip, so the climb stops once the grandparent is
        // the TabLayout.
        while (!(atMe.getParent().getParent() instanceof TabLayout)) {
            atMe = (View) atMe.getParent(); // up to the tab
        }
        atMe.performClick();
        // Page 1 of the pager is the @我的 list.
        assertEquals(1, ((ViewPager) dynamics.findViewById(R.id.pager)).getCurrentItem());
        waitForText(dynamics, "赞了你");
        waitForText(dynamics, "周末一起去保定");
        Activity spots = open(center, R.id.layout_new_spot);
        waitForText(spots, "望京科技园充电站");
    }
}

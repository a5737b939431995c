/*
 * Exercises the community tab of MainActivity. openCommunity signs in, opens the tab, picks the
 * first brand and waits for its community page, and each test starts from there. waitForText polls
 * the decor view until every given text is present, which covers data loaded asynchronously from
 * the test backend. The tests cover the timeline with a like and a brand switch, the topic tab,
 * and picking a city on a separate screen whose result is handed back to MainActivity by hand.
 */
package com.beltaza.app.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.obvezo.app.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {

    /** The community footer tab, then the brand picked in the brand picker. */
    static MainActivity openCommunity() {
        SignIn.as("13800000001");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.community).performClick();
        waitForText(main, "示例汽车");
        ((View) TestBackend.viewWithText(main.getWindow().getDecorView(), "示例汽车").getParent()).performClick();
        waitForText(main, "示例汽车社区");
        return main;
    }

    /**
     * Passes only when all texts are found in the same poll; called with no texts, it passes at
     * once.
     */
    static void waitForText(final MainActivity main, final String... texts) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                for (String text : texts) {
                    if (TestBackend.viewWithText(main.getWindow().getDecorView(), text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** Picking a brand opens its community, whose same-city timeline lists the brand's posts. */
    @Test
    public void brandPickOpensTheTimeline() {
        final MainActivity main = openCommunity();
        waitForText(main, "今天在望京充电很顺利，快充半小时充到80%。");
        // the second post lies below the fold: the list is swiped on to it
        View first = TestBackend.viewWithText(main.getWindow().getDecorView(), "今天在望京充电很顺利，快充半小时充到80%。");
        while (!(first.getParent() instanceof RecyclerView)) {
            first = (View) first.getParent();
        }
        RecyclerView list = (RecyclerView) first.getParent();
        // getChildAdapterPosition turns the row into its adapter index, so the scroll goes exactly
        // one item past the first post.
        list.scrollToPosition(list.getChildAdapterPosition(first) + 1);
        waitForText(main, "有人知道机场附近哪里充电方便吗？");
        // Picking the brand also stored it: the brand read back from DBUtils under CAR_BRAND must
        // carry the name picked in openCommunity.
        assertEquals("示例汽车", ((com.beltaza.app.bean.VehicleBrand) com.obvezo.DBUtils.read(com.beltaza.app.ui.DBKeys.CAR_BRAND)).getName());
        // like the second post
        View row = TestBackend.viewWithText(main.getWindow().getDecorView(), "有人知道机场附近哪里充电方便吗？");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertFalse(row.findViewById(R.id.hidden).isShown()); // the admin's "hidden" bar is not on every post
        // The like is checked on the server: getSocialDetail for post 3002 must report adored, and
        // it is polled because the request runs asynchronously.
        row.findViewById(R.id.like_button).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return Api.getCommunityApi().getSocialDetail("3002", 2).toBlocking().first().data.adorableStatus.adored;
            }
        });
        // the toolbar's brand menu switches to another brand's community
        TestBackend.viewWithText(main.getWindow().getDecorView(), "切换品牌").performClick();
        // The brand menu shows a popup window; the wait lasts until one exists, and only then is
        // its content read.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
            }
        });
        View brands = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((View) TestBackend.viewWithText(brands, "电动先锋").getParent()).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Each poll advances the main looper by 100 ms so delayed work runs and the
                // community can reload before the title is checked.
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return TestBackend.viewWithText(main.getWindow().getDecorView(), "电动先锋社区") != null;
            }
        });
    }

    /** The topic tab lists the topics, the news and the activities. */
    @Test
    public void topicTabListsTopicsNewsAndActivities() {
        MainActivity main = openCommunity();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).select();
        waitForText(main, "#充电经验分享#", "新站上线", "周末自驾活动");
    }

    /** The same-city header opens the city list; the city picked there fills the timeline. */
    @Test
    public void pickedCityFillsTheSameCityTimeline() {
        MainActivity main = openCommunity();
        waitForText(main, "切换城市");
        ((View) TestBackend.viewWithText(main.getWindow().getDecorView(), "切换城市").getParent()).performClick();
        // MainActivity launches the city list; the intent is kept as the key for returning that
        // screen's result.
        Intent toCities = shadowOf(main).getNextStartedActivity();
        Activity cities = Robolectric.buildActivity(CommonActivity.class, toCities).setup().get();
        TopicPageTest.waitForTexts(cities, "北京", "保定");
        // the top row is the signed-in user's city (朝阳区 lies in 北京) with the count of 北京's 2 posts
        View here = cities.findViewById(R.id.current_location);
        // All three must hold: the row is shown, and it holds both the city name and the post
        // count.
        assertTrue(here.isShown() && TestBackend.viewWithText(here, "北京") != null && TestBackend.viewWithText(here, "2帖子") != null);
        View city = TestBackend.viewWithText(cities.getWindow().getDecorView(), "保定");
        while (!(city.getParent() instanceof RecyclerView)) {
            city = (View) city.getParent();
        }
        // The row, reached by climbing from the city label, takes the click.
        city.performClick();
        // The city screen's result intent is delivered by hand to MainActivity, matched to the
        // intent that launched it; the timeline then loads that city's post.
        shadowOf(main).receiveResult(toCities, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        waitForText(main, "保定服务区的快充排队不长。");
    }
}

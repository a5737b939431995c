package com.beltaza.app.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.post.PostFragment;
import com.beltaza.app.ui.community.topic.fans.TopicFansFragment;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.service.Screens;
import com.beltaza.app.utils.Actions;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {

    public static Activity openLink(String url) {
        Activity from = Robolectric.setupActivity(Activity.class);
        assertTrue(Actions.parseUrl(from, url, null, false));
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static void waitForTexts(final Activity screen, final String... texts) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                for (String text : texts) {
                    if (TestBackend.viewWithText(screen.getWindow().getDecorView(), text) == null) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /** The picture described by the word (分享, 发帖), checked to lie in sight over the view under it. */
    static View over(View under, String word) {
        ArrayList<View> found = new ArrayList<>();
        under.getRootView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        Rect shown = new Rect(), list = new Rect();
        assertTrue(word, found.get(0).getGlobalVisibleRect(shown) && under.getGlobalVisibleRect(list) && list.contains(shown));
        return found.get(0);
    }

    /** cl://social/topic opens the topic with its posts; following it is kept by the server and lists me as a fan. */
    @Test
    public void topicLinkShowsTheTopicPosts() {
        TestBackend.start();
        for (int i = 0; i < 6; i++) { // six new users follow the topic: its fans strip ends in a "more" slot
            String phone = "1390000010" + i;
            String code = Api.getMyApi().phoneVerificationCode(phone, "86", 6).toBlocking().first().getVcode();
            MyApi.Account fan = Api.getMyApi().registeAndLogIn(phone, code, "86").toBlocking().first();
            App.login(fan.getData().getAccountInfo().getToken(), fan.getData());
            Api.getCommunityApi().action("2001", 20, 4).toBlocking().first();
        }
        SignIn.login("13800000001");
        final Activity topic = openLink("cl://social/topic?tid=2001");
        waitForTexts(topic, "今天在望京充电很顺利，快充半小时充到80%。", "有人知道机场附近哪里充电方便吗？");
        // the bar (back, 分享) lies over the list's top and the post button over its foot; 发帖 there opens the post form
        View list = topic.findViewById(R.id.recycler_topic_detail_post);
        // 分享, then 新浪微博 in its sheet, shares the topic's text and link, neither ending in "null"
        View share = over(list, "分享");
        TestBackend.touch(share, share.getWidth() / 2f);
        View sheet = Screens.dialog();
        Screens.layout(sheet);
        TestBackend.touch(TestBackend.viewWithText(sheet, "新浪微博"), 10);
        List<ShareSDK.SharedItem> shared = ShareSDK.getSharedItems();
        Platform.ShareParams weibo = shared.get(shared.size() - 1).params;
        assertFalse(weibo.getText() + " " + weibo.getUrl(), (weibo.getText() + weibo.getUrl()).contains("null"));
        over(list, "发帖").performClick();
        MyScreens.clickLastInDialog("发帖");
        Screens.next(topic, PostFragment.class);
        // the see-through bar lies over the cover: the title and 热度 line show below its bottom
        View bar = topic.findViewById(R.id.tool_bar_topic_detail);
        int[] barAt = new int[2], at = new int[2];
        bar.getLocationOnScreen(barAt);
        for (String word : new String[]{"#充电经验分享#", "热度2"}) {
            View line = TestBackend.viewWithText(list, word);
            line.getLocationOnScreen(at);
            assertTrue(word + " under the bar", line.isShown() && at[1] >= barAt[1] + bar.getHeight());
        }
        // 只看精华 shows its word in sight; a finger's tap on it checks it
        View elite = TestBackend.viewWithText(list, "只看精华");
        assertTrue("只看精华 in sight", elite != null && elite.getGlobalVisibleRect(new Rect()));
        TestBackend.touch(elite, 20);
        assertTrue(((CheckBox) elite).isChecked());
        topic.findViewById(R.id.follow).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return Api.getCommunityApi().getSocialDetail("2001", 20).toBlocking().first().data.follow;
            }
        });
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return ((RecyclerView) topic.findViewById(R.id.like_list)).getChildCount() == 6;
            }
        });
        ((RecyclerView) topic.findViewById(R.id.like_list)).getChildAt(5).performClick(); // the "more" slot
        Intent toFans = shadowOf(topic).getNextStartedActivity();
        assertEquals(TopicFansFragment.class.getName(), toFans.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        final Activity fans = Robolectric.buildActivity(CommonActivity.class, toFans).setup().get();
        // I followed last: my row is the list's last one, below the fold, so the list is swiped to its end
        final RecyclerView fanList = (RecyclerView) fans.findViewById(R.id.list);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return fanList.getAdapter() != null && fanList.getAdapter().getItemCount() >= 7;
            }
        });
        fanList.scrollToPosition(fanList.getAdapter().getItemCount() - 1);
        waitForTexts(fans, "电车小王");
    }

    /** cl://social/topicDetial opens the activity article; signing up is kept by the server. */
    @Test
    public void activityLinkSignsUp() {
        SignIn.as("13800000001");
        Activity activity = openLink("cl://social/topicDetial?tid=2003");
        waitForTexts(activity, "活动详情", "我要报名");
        TestBackend.viewWithText(activity.getWindow().getDecorView(), "我要报名").performClick();
        waitForTexts(activity, "已报名");
        assertTrue(Api.getCommunityApi().getSocialDetail("2003", 23).toBlocking().first().data.getActivityInfo().Applied);
    }

    /** A link to a removed article tells so; 参与话题 there then leaves the screen as it is. */
    @Test
    public void removedArticleLinkTellsSo() {
        SignIn.as("13800000001");
        Activity article = openLink("cl://social/topicDetial?tid=2999");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return ShadowToast.showedToast("内容已删除");
            }
        });
        TestBackend.viewWithText(article.getWindow().getDecorView(), "参与话题").performClick();
        assertFalse(article.isFinishing());
    }
}

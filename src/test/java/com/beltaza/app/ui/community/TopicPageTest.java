package com.beltaza.app.ui.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.topic.fans.TopicFansFragment;
import com.beltaza.app.utils.Actions;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class TopicPageTest {

    public static Activity openLink(String url) {
        Activity from = Robolectric.setupActivity(Activity.class);
        assertTrue(Actions.parseUrl(from, url, null, false));
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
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

    /** CM5: cl://social/topic opens the topic with its posts; following it is kept by the server and lists me as a fan. */
    @Test
    public void topicLinkShowsTheTopicPosts() {
        SignIn.as("13800000001");
        Activity topic = openLink("cl://social/topic?tid=2001");
        waitForTexts(topic, "今天在望京充电很顺利，快充半小时充到80%。", "有人知道机场附近哪里充电方便吗？");
        topic.findViewById(R.id.follow).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return Api.getCommunityApi().getSocialDetail("2001", 20).toBlocking().first().data.follow;
            }
        });
        Bundle args = new Bundle();
        args.putString("topicModelId", "2001");
        Activities.startActivity(topic, TopicFansFragment.class, args);
        waitForTexts(Robolectric.buildActivity(CommonActivity.class, shadowOf(topic).getNextStartedActivity()).setup().get(), "电车小王");
    }

    /** CM6: cl://social/topicDetial opens the activity article; signing up is kept by the server. */
    @Test
    public void activityLinkSignsUp() {
        SignIn.as("13800000001");
        Activity activity = openLink("cl://social/topicDetial?tid=2003");
        waitForTexts(activity, "活动详情", "我要报名");
        TestBackend.viewWithText(activity.getWindow().getDecorView(), "我要报名").performClick();
        waitForTexts(activity, "已报名");
        assertTrue(Api.getCommunityApi().getSocialDetail("2003", 23).toBlocking().first().data.getActivityInfo().Applied);
    }
}

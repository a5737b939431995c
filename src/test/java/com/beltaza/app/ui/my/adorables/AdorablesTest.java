/*
 * Robolectric test of a post's likers list and of following a user from it. A like is first added
 * directly through the community API while signed in with one phone, and then another phone signs
 * in. The post is opened by its link, and the like count is tapped to start the likers screen. A
 * liker is then followed from their row, and the test polls the follow API until the followed id
 * appears.
 */
package com.beltaza.app.ui.my.adorables;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.TopicPageTest;
import com.beltaza.app.ui.service.Screens;
import com.google.gson.Gson;
import com.obvezo.app.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdorablesTest {

    /** A tap on a post's like count lists its likers; following one of them is kept by the server. */
    @Test
    public void likersAreListedAndCanBeFollowed() {
        // post 3001 of 特斯拉车主老李 is liked by 电车小王 (seed) and now by 充电小助手
        SignIn.as("13800000002");
        // Blocking on the first result ensures the extra like exists before the post is opened, so
        // the count reads 2 (the seed's like plus this one).
        Api.getCommunityApi().action("3001", 2, SocialActionType.LIKE).toBlocking().first();
        SignIn.login("13800000003");
        Activity post = TopicPageTest.openLink("cl://social/post?id=3001");
        TopicPageTest.waitForTexts(post, "今天在望京充电很顺利，快充半小时充到80%。", "2");
        Screens.click(post.getWindow().getDecorView(), "2");
        // Robolectric does not launch the activity the tap started, so it is built from the intent
        // recorded on the post's shadow.
        Activity screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        TopicPageTest.waitForTexts(screen, "电车小王", "充电小助手");
        View row = TestBackend.viewWithText(screen.getWindow().getDecorView(), "充电小助手");
        // Climbs from the name's text view to the direct child of the RecyclerView, so the follow
        // button found belongs to this liker's row and not to another row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.follow).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Serializes the follow list to JSON and looks for the quoted id, so an id such as
                // "100020" would not match "10002".
                return new Gson().toJson(Api.getFollowAndFansApi().getFollow("10003", 1, 20).toBlocking().first().getData())
                        .contains("\"10002\"");
            }
        });
    }
}

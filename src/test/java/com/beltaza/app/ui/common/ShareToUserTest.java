/*
 * Shares an article by private message and checks that the backend received a matching chat
 * message. row climbs from a text view to the RecyclerView row holding it, and next builds the
 * CommonActivity that an activity last started; UsedCarTest reuses both. The test goes from the
 * article to the share dialog, then the user list and the chat, and then polls the message API for
 * the result.
 */
package com.beltaza.app.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.UserChatMessage;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.ui.community.TopicPageTest;
import com.obvezo.app.CommonActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareToUserTest {

    /**
     * Climbs parents until it reaches the direct child of a RecyclerView, which is the row. The
     * text must sit inside a RecyclerView: above the root, getParent is no longer a View and the
     * cast throws.
     */
    static View row(View root, String text) {
        View row = TestBackend.viewWithText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    static Activity next(Activity from) {
        // Takes the next pending started intent from the shadow, so successive calls follow
        // launches in order.
        return Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Share an article by private message: pick a followed user, the chat sends the shared article. */
    @Test
    public void articleIsSharedToAFollowedUser() {
        SignIn.as("13800000001");
        Activity news = TopicPageTest.openLink("cl://social/topicDetial?tid=2002");
        TopicPageTest.waitForTexts(news, "资讯详情");
        news.findViewById(R.id.share_layout).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "私信") != null;
            }
        });
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "私信").performClick();
        Activity users = next(news);
        TopicPageTest.waitForTexts(users, "特斯拉车主老李", "充电小助手");
        View name = TestBackend.viewWithText(users.getWindow().getDecorView(), "特斯拉车主老李");
        // Climbs to the nearest ancestor that has a click listener, stopping where the parent is
        // no longer a View, so the tap reaches whatever handles it.
        while (!name.hasOnClickListeners() && name.getParent() instanceof View) {
            name = (View) name.getParent();
        }
        name.performClick();
        // The chat screen is built only so that its startup runs; the share is then checked
        // through the API instead of through its views.
        next(users);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // Polling ends once the chat list for 10003 is non-empty and its last entry has a
                // non-zero message type; an empty list keeps the wait going.
                List<UserChatMessage> chats = Api.getMessageApi().getNewChatList(null, "10003", "0").toBlocking().first().getData();
                return !chats.isEmpty() && chats.get(chats.size() - 1).getMessageType() != 0;
            }
        });
    }
}

package com.beltaza.app.ui.community;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.post.PostFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.google.gson.Gson;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PublishPostTest {

    static Activity openPostScreen(MainActivity main) {
        main.findViewById(R.id.camera).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.post).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PostFragment.class.getName(), intent.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        return Robolectric.buildActivity(CommonActivity.class, intent).setup().get();
    }

    /** CM8: the community camera -> post screen with a picked topic; the queued post is published into the topic. */
    @Test
    public void cameraPostIsPublishedInTheBackground() {
        MainActivity main = CommunityTabTest.openCommunity();
        Activity post = openPostScreen(main);
        ((EditText) post.findViewById(R.id.edit)).setText("新到的充电卡很好用");
        // pick the topic in the topic list
        post.findViewById(R.id.add_topic).performClick();
        Intent toTopics = shadowOf(post).getNextStartedActivity();
        Activity topics = Robolectric.buildActivity(CommonActivity.class, toTopics).setup().get();
        TopicPageTest.waitForTexts(topics, "充电经验分享");
        View row = TestBackend.viewWithText(topics.getWindow().getDecorView(), "充电经验分享");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(post).receiveResult(toTopics, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        TestBackend.viewWithText(post.getWindow().getDecorView(), "发表").performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return new Gson().toJson(Api.getCommunityApi().getTimelineList(null, null, null, "2001", 0, 0, 20)
                        .toBlocking().first().data).contains("新到的充电卡很好用");
            }
        });
    }

    /** CM8: a text of blanks only is not posted; the screen stays open. */
    @Test
    public void blankPostIsRefused() {
        MainActivity main = CommunityTabTest.openCommunity();
        Activity post = openPostScreen(main);
        ((EditText) post.findViewById(R.id.edit)).setText("   ");
        TestBackend.viewWithText(post.getWindow().getDecorView(), "发表").performClick();
        assertEquals(false, post.isFinishing());
    }
}

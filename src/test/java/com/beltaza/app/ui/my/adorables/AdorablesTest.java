package com.beltaza.app.ui.my.adorables;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.ui.community.SocialActionType;
import com.beltaza.app.ui.community.TopicPageTest;
import com.google.gson.Gson;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class AdorablesTest {

    /** CM12: the likers of a post are listed; following one of them is kept by the server. */
    @Test
    public void likersAreListedAndCanBeFollowed() {
        // post 3001 of 特斯拉车主老李 is liked by 电车小王 (seed) and now by 充电小助手
        SignIn.as("13800000002");
        Api.getCommunityApi().action("3001", 2, SocialActionType.LIKE).toBlocking().first();
        SignIn.login("13800000003");
        Activity from = Robolectric.setupActivity(Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("modelId", "3001");
        bundle.putInt("modelType", 2);
        Activities.startActivity(from, AdorablesFragment.class, bundle);
        Activity screen = Robolectric.buildActivity(CommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        TopicPageTest.waitForTexts(screen, "电车小王", "充电小助手");
        View row = TestBackend.viewWithText(screen.getWindow().getDecorView(), "充电小助手");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.follow).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return new Gson().toJson(Api.getFollowAndFansApi().getFollow("10003", 1, 20).toBlocking().first().getData())
                        .contains("\"10002\"");
            }
        });
    }
}

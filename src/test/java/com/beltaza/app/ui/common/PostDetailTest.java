package com.beltaza.app.ui.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.utils.Actions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    /** cl://social/post opens the post with its comments; a new comment reaches the server and the list. */
    @Test
    public void postLinkShowsCommentsAndAddsOne() {
        SignIn.as("13800000001");
        Activity from = Robolectric.setupActivity(Activity.class);
        // parseUrl returns true when it handles the link; the intent it starts, not the return
        // value, carries the post id onward.
        assertTrue(Actions.parseUrl(from, "cl://social/post?id=3002", null, false));
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent from parseUrl is replayed into CommonActivity, the host that renders the post
        // detail.
        final Activity detail = Robolectric.buildActivity(com.obvezo.app.CommonActivity.class, intent).setup().get();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                View root = detail.getWindow().getDecorView();
                return TestBackend.viewWithText(root, "有人知道机场附近哪里充电方便吗？") != null
                        && TestBackend.viewWithText(root, "T3停车楼就有快充。") != null;
            }
        });
        // Tapping the comment field opens a dialog; the latest dialog is where the text is typed
        // and sent.
        detail.findViewById(R.id.input_comment).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("国贸也有");
        dialog.findViewById(R.id.input_send).performClick();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(detail.getWindow().getDecorView(), "国贸也有") != null;
            }
        });
        boolean stored = false;
        // Every returned comment is scanned and the matches are ORed together, so the new comment
        // may sit anywhere in the list.
        for (SocialModel comment : Api.getCommunityApi().getCommentList("3002", 2).toBlocking().first().getData()) {
            stored |= "国贸也有".equals(comment.content);
        }
        assertTrue(stored);
    }
}

package com.beltaza.app.ui.common;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.community.SignIn;
import com.beltaza.app.ui.community.TopicPageTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsedCarTest {

    /** cl://secondhandcar opens the car page; its comment count opens the comments, where one is added. */
    @Test
    public void usedCarPageTakesAComment() {
        SignIn.as("13800000001");
        final Activity car = TopicPageTest.openLink("cl://secondhandcar/?id=4001&url=" + System.getProperty("app.host.h5") + "/car/4001");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The wait polls until the comment-count layout is in the hierarchy, and only then
                // taps it.
                return car.findViewById(R.id.comment_count_layout) != null;
            }
        });
        car.findViewById(R.id.comment_count_layout).performClick();
        final Activity comments = ShareToUserTest.next(car);
        // 暂无评论 shows the list starts empty, so finding the new text later shows the comment was
        // added.
        TopicPageTest.waitForTexts(comments, "全部评论", "暂无评论");
        comments.findViewById(R.id.input_comment).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.input_edit)).setText("多少钱？");
        dialog.findViewById(R.id.input_send).performClick();
        TopicPageTest.waitForTexts(comments, "多少钱？");
        boolean stored = false;
        // Every returned comment is scanned, so the match may sit anywhere in the list.
        for (SocialModel comment : Api.getCommunityApi().getCommentList("4001", 4).toBlocking().first().getData()) {
            stored |= "多少钱？".equals(comment.content);
        }
        assertTrue(stored);
    }
}

/*
 * Tests posting a rated review and a question from the comment tab of a spot's panel. openPost
 * reaches the comment list through SpotPagerTest.openPanel and openTab. It clicks the post button
 * of the CommentListFragment, picks the dialog's choice by its text, and returns the screen that
 * SpotScreensTest.follow gives. Published posts are checked on the server's side, through
 * spotComments, and not in the UI.
 */
package com.beltaza.app.ui.charging;

import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.panel.PanelFragment;
import com.beltaza.app.ui.charging.panel.comment.CommentListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A review and a question: from the comment tab of a spot's detail pager. */
@RunWith(RobolectricTestRunner.class)
public class SpotPostTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        new ChargingMapTest().tearDown();
    }

    /** The comment tab's post button, then the given choice of its dialog: the screen it opens. */
    static Activity openPost(String choice) {
        PanelFragment panel = SpotPagerTest.openPanel();
        SpotPagerTest.openTab(panel, R.id.comment_layout);
        waitShown(panel.getView(), "这里晚上停车收费吗？");
        // The comment list lives inside the child fragment tagged tag_detail, so the test looks
        // through that fragment's own children.
        Fragment pager = panel.getChildFragmentManager().findFragmentByTag("tag_detail");
        // Looping over a copy means that fragments added or removed by the click cannot disturb
        // the loop.
        for (Fragment f : new java.util.ArrayList<>(pager.getChildFragmentManager().getFragments())) {
            if (f instanceof CommentListFragment) f.getView().findViewById(R.id.comment).performClick();
        }
        // Idling lets the post button's dialog appear before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        SpotScreensTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
        return SpotScreensTest.follow(panel.getActivity());
    }

    static String spotComments() {
        StringBuilder b = new StringBuilder();
        // toBlocking().first() waits for the API's first emission, so the comment list of spot
        // 1002 is read in step with the test.
        for (SocialModel m : Api.getCommentApi().getSpotCommentList("1002", 50).toBlocking().first().getData()) {
            b.append(m.getContent()).append(" | ");
        }
        return b.toString();
    }

    /**
     * A submitted post is expected to close its screen, so waiting for it to finish also waits for
     * the submission.
     */
    static void finish(final Activity screen) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aRatedReviewIsPublishedForTheSpot() {
        Activity post = openPost("站点点评");
        ((RatingBar) post.findViewById(R.id.rating_total)).setRating(4);
        ((EditText) post.findViewById(R.id.edit)).setText("夜里也能充电，车位好找，推荐大家来");
        post.findViewById(R.id.submit).performClick();
        finish(post);
        // The first argument puts the server's comments into the failure message.
        assertTrue(spotComments(), spotComments().contains("夜里也能充电，车位好找，推荐大家来"));
    }

    @Test
    public void aReviewWithoutRatingIsRefused() {
        Activity post = openPost("站点点评");
        ((EditText) post.findViewById(R.id.edit)).setText("没有打分的一条点评内容超过十个字");
        post.findViewById(R.id.submit).performClick();
        // Without a rating, submitting only raises this toast, and the screen stays open.
        assertEquals("请给充电点打分", ShadowToast.getTextOfLatestToast());
        assertTrue(!post.isFinishing());
    }

    @Test
    public void aQuestionIsPublishedForTheSpot() {
        Activity ask = openPost("问一问");
        ((EditText) ask.findViewById(R.id.edit)).setText("请问这里的快充桩晚上开放吗？");
        ask.findViewById(R.id.submit).performClick();
        finish(ask);
        assertTrue(spotComments(), spotComments().contains("请问这里的快充桩晚上开放吗？"));
    }
}

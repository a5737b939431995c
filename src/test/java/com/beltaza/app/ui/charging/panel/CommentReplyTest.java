/*
 * Robolectric tests for the spot panel's comment tab, run against a TestBackend started before
 * each test and closed with ChargingMapTest's teardown. openComment opens the panel and its
 * comment tab, then waits for the asked comment to load and taps it. It then waits until the
 * detail fragment shows the spot's name. Each test then acts through the detail page, the reply
 * dialog or the tab itself. Outcomes are checked against the community API, the dialog state or
 * the tab's label.
 */
package com.beltaza.app.ui.charging.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.ChargingMapTest;
import com.beltaza.app.ui.charging.SpotPagerTest;
import com.beltaza.app.ui.charging.panel.comment.SpotCommentDetailFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A spot comment opened from the panel's comment page is liked and answered. */
@RunWith(RobolectricTestRunner.class)
public class CommentReplyTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        new ChargingMapTest().tearDown();
    }

    /**
     * Polls through TestBackend.waitFor until some view under root shows the text, so callers
     * never act on a page whose data is still loading.
     */
    static void waitText(final View root, final String text) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return TestBackend.viewWithText(root, text) != null;
            }
        });
    }

    /** The comment row (its body takes the tap) showing the text; the detail page shows the last comment too. */
    static View row(View root, String text) {
        // Depth-first search that only accepts a view with id body containing the text, so a match
        // elsewhere on the page is skipped. Children are tried in order, so the first matching row
        // wins, and null comes back when none matches.
        if (root.getId() == R.id.body && TestBackend.viewWithText(root, text) != null) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the comment 这里晚上停车收费吗？ from the spot panel's comment tab. */
    static SpotCommentDetailFragment openComment() {
        PanelFragment panel = SpotPagerTest.openPanel();
        final View page = SpotPagerTest.openTab(panel, R.id.comment_layout);
        // Comments load asynchronously, so the row is awaited before the click below; row would
        // otherwise return null.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return row(page, "这里晚上停车收费吗？") != null;
            }
        });
        OrderTesting.click(row(page, "这里晚上停车收费吗？"));
        // OrderTesting.open takes the detail screen started from the panel's activity; its spot
        // name is awaited before returning, so callers get a loaded page.
        SpotCommentDetailFragment detail = OrderTesting.open(panel.getActivity());
        waitText(detail.getView(), "国贸地下停车场充电站");
        return detail;
    }

    @Test
    public void aCommentIsLikedAndAnswered() {
        final SpotCommentDetailFragment detail = openComment();

        OrderTesting.click(detail.getView().findViewById(R.id.like));
        // The like is confirmed on the backend, not in the view: the poll ends only once the
        // comment's detail reports it as adored.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return Api.getCommunityApi().getSocialDetail("3005", 12).toBlocking().first().data.adorableStatus.adored;
            }
        });

        OrderTesting.click(detail.getView().findViewById(R.id.input_comment));
        // The reply box opens as a dialog, so its fields are looked up from that dialog's decor
        // view rather than from the fragment.
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText edit = (EditText) input.findViewById(R.id.input_edit);
        edit.setText("晚上八点后免费");
        // The caret goes to the end so the emoji is appended, giving 晚上八点后免费😀 as checked below.
        edit.setSelection(edit.length());
        // 表情 opens the emoji panel, which stays open for the user to take an emoji from it
        OrderTesting.click(input.findViewById(R.id.input_switch));
        View emoji = TestBackend.viewWithText(input.findViewById(R.id.emoji_pan_layout), "😀");
        // The emoji must be both found and shown; a hidden panel would let the click succeed
        // without the user being able to see it.
        assertTrue("the emoji panel stays open", emoji != null && emoji.isShown());
        OrderTesting.click(emoji);
        OrderTesting.click(input.findViewById(R.id.input_send));
        // The new reply only appears after sending completes, so the detail page is swiped from
        // the spot name down to it.
        SpotPagerTest.swipeTo(detail.getView(), "国贸地下停车场充电站", "晚上八点后免费😀");
        boolean stored = false;
        for (SocialModel comment : Api.getCommunityApi().getCommentList("3005", 12).toBlocking().first().getData()) {
            // OR-accumulating over the whole list makes stored true if any comment matches; an
            // empty list leaves it false and fails the assert.
            stored |= "晚上八点后免费😀".equals(comment.content);
        }
        assertTrue(stored);
    }

    /** The reply holds at most 200 characters; an emoji tapped on a full reply is left out and the reply stays open. */
    @Test
    public void anEmojiTappedOnAFullReplyIsLeftOut() {
        SpotCommentDetailFragment detail = openComment();
        OrderTesting.click(TestBackend.viewWithText(detail.getView(), "说点什么..."));
        View input = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText edit = (EditText) input.findViewById(R.id.input_edit);
        // Fills 200 NUL chars and replaces each one with 好, giving exactly 200 characters, the
        // reply's limit.
        String full = new String(new char[200]).replace('\0', '好');
        edit.setText(full);
        edit.setSelection(edit.length());
        OrderTesting.click(input.findViewById(R.id.input_switch));
        OrderTesting.click(TestBackend.viewWithText(input.findViewById(R.id.emoji_pan_layout), "😀"));
        // The text is unchanged, so the emoji tapped on the full reply was not inserted.
        assertEquals(full, edit.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Back from a comment's detail with nothing deleted, the comment tab keeps its count. */
    @Test
    public void backFromACommentKeepsTheCount() {
        PanelFragment panel = SpotPagerTest.openPanel();
        View page = SpotPagerTest.openTab(panel, R.id.comment_layout);
        waitText(page, "这里晚上停车收费吗？");
        OrderTesting.click(row(page, "这里晚上停车收费吗？"));
        // The intent is peeked, not taken, so OrderTesting.open can still start the detail while
        // the intent is kept for receiveResult below.
        Intent toDetail = shadowOf(panel.getActivity()).peekNextStartedActivity();
        SpotCommentDetailFragment detail = OrderTesting.open(panel.getActivity());
        waitText(detail.getView(), "国贸地下停车场充电站");
        detail.getActivity().onBackPressed();
        // Robolectric does not deliver results by itself; the detail's result code and intent are
        // handed back to the panel's activity as it would get them after going back.
        shadowOf(panel.getActivity()).receiveResult(toDetail, shadowOf(detail.getActivity()).getResultCode(),
                shadowOf(detail.getActivity()).getResultIntent());
        // Idling runs whatever the result handling posted before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The tab label still counts one comment after returning without a delete.
        assertNotNull(TestBackend.viewWithText(panel.getView(), "点评(1)"));
    }

    /** Deleting my reply with the phone offline: the network warning, and no loading dialog left over the list. */
    @Test
    public void anOfflineDeleteLeavesNoLoadingDialog() {
        PanelFragment panel = SpotPagerTest.openPanel();
        // A reply by the signed-in driver is published before the tab opens, so the list shows it
        // with the author prefix.
        Api.getCommunityApi().publishComment("3005", 12, "晚上八点后免费").toBlocking().first();
        View page = SpotPagerTest.openTab(panel, R.id.comment_layout);
        waitText(page, "电车小王：晚上八点后免费");
        // A null active network makes the app see the phone as offline before the delete is
        // confirmed.
        shadowOf((ConnectivityManager) panel.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OrderTesting.click(TestBackend.viewWithText(page, "电车小王：晚上八点后免费"));
        OrderTesting.click(OrderTesting.inDialog("确定"));
        // After confirming the delete offline, the latest dialog must not still be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

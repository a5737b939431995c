/*
 * Robolectric test of a finished order, from the list to its review. It settles earlier orders,
 * runs a charge on code 100104, settles again, and hosts MyOrderFragment with data 2, whose child
 * FinishOrderFragment holds the finished list. The first row opens the order detail, whose foot
 * opens the review form; a two-character review must be refused by toast, and a longer one must
 * reach the success view and mark the order commented on the server.
 */
package com.beltaza.app.ui.my.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinishedOrderTest {
    /** A paid order is listed under finished orders, opens its detail, and is reviewed from there (a too short review is refused). */
    @Test
    public void aPaidOrderIsListedDetailedAndReviewed() {
        OrderTesting.signIn();
        OrderTesting.settleOrders();
        final String id = MyOrderTest.charging("100104");
        // Waits two seconds after the charge has started, then settles again so the new order is
        // among the settled ones.
        OrderTesting.sleep(2000);
        OrderTesting.settleOrders();

        Bundle args = new Bundle();
        args.putInt("data", 2);
        final Activity orders = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), MyOrderFragment.class, args)).setup().get();
        // A one-element array, so the anonymous Condition can hand out the list it finds.
        final RecyclerView[] list = new RecyclerView[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // The finished list lives in a child fragment of the hosted fragment; it is taken
                // only once that fragment has a view.
                for (android.support.v4.app.Fragment f : ((CommonActivity) orders).getFragment().getChildFragmentManager().getFragments()) {
                    if (f instanceof FinishOrderFragment && f.getView() != null) {
                        list[0] = (RecyclerView) f.getView().findViewById(R.id.list);
                    }
                }
                // Waits until at least one row is bound, so child 0 below is an order row.
                return list[0] != null && list[0].getChildCount() > 0;
            }
        });
        list[0].getChildAt(0).performClick();
        final OrderDetailFragment detail = OrderTesting.open(orders);
        MyOrderTest.shown(detail.getActivity(), R.id.post_comment_text, "发表点评");
        // the entry is at the page's foot: swipe down to it
        OrderTesting.click(com.beltaza.app.ui.service.Screens.scrollTo(detail.getView().findViewById(R.id.post_comment)));

        // The review form is opened from the detail's activity, the one its entry was clicked in.
        final OrderPostCommentFragment review = OrderTesting.open(detail.getActivity());
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // the spot's answer puts its topic in the box, as the loading dialog ends
                return review.getView().findViewById(R.id.post).isShown()
                        && ((EditText) review.getView().findViewById(R.id.order_edit)).length() > 0;
            }
        });
        // Rating 5 is set before both posts, so only the text's length decides between refusal and
        // success.
        EditText edit = (EditText) review.getView().findViewById(R.id.order_edit);
        ((RatingBar) review.getView().findViewById(R.id.rating)).setRating(5);
        edit.setText("很好");
        // 很好 has two characters, under the minimum of ten the toast names.
        OrderTesting.click(review.getView().findViewById(R.id.post));
        assertEquals("评论不能小于10字", ShadowToast.getTextOfLatestToast());

        edit.setText("充电很快，车位也好找，下次还来这里。");
        OrderTesting.click(review.getView().findViewById(R.id.post));
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return review.getView().findViewById(R.id.post_comment_success_layout).isShown();
            }
        });
        // isCommented is read from the server for this charge's order id, not from the screen.
        assertEquals(1, Api.getOrderApi().orderDetail(id).toBlocking().first().getData().getIsCommented());
    }
}

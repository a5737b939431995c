package com.beltaza.app.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.beltaza.app.R;
import com.beltaza.app.order.OrderTesting;
import com.beltaza.app.testing.TestBackend;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    private Activity mPlanner;

    @Before
    public void setUp() {
        OrderTesting.signIn();
        mPlanner = openPlanner();
    }

    /** Opens the route planner and waits for my car's range and my position as the start. */
    static Activity openPlanner() {
        final Activity planner = Robolectric.buildActivity(CommonActivity.class,
                Activities.intent(RuntimeEnvironment.getApplication(), NavigationRouteFragment.class, null)).setup().get();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return ((TextView) planner.findViewById(R.id.distance)).getText().length() > 0
                        && ((TextView) planner.findViewById(R.id.navi_start_edit)).getText().length() > 0;
            }
        });
        return planner;
    }

    private static RecyclerView filled(final Activity activity) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
                return list != null && list.getChildCount() > 0;
            }
        });
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    /** The address picker the planner opened: searches the word and takes the first place found, back to the planner. */
    static void pick(Activity planner, String word) {
        ShadowActivity.IntentForResult toSelect = shadowOf(planner).getNextStartedActivityForResult();
        final BaseActivity select = (BaseActivity) Robolectric.buildActivity(CommonActivity.class, toSelect.intent).setup().get();
        EditText query = (EditText) select.findViewById(R.id.edit_query);
        query.setText(word);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ShadowActivity.IntentForResult[] toSearch = new ShadowActivity.IntentForResult[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                toSearch[0] = shadowOf(select).getNextStartedActivityForResult();
                return toSearch[0] != null;
            }
        });
        Activity search = Robolectric.buildActivity(CommonActivity.class, toSearch[0].intent).setup().get();
        filled(search).getChildAt(0).performClick();
        assertTrue(search.isFinishing());
        shadowOf(select).callOnActivityResult(toSearch[0].requestCode, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(select.isFinishing());
        shadowOf(planner).callOnActivityResult(toSelect.requestCode, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    static TextView textShown(final Activity activity, final int id, final String text) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
                TextView v = (TextView) activity.findViewById(id);
                return v != null && text.contentEquals(v.getText());
            }
        });
        return (TextView) activity.findViewById(id);
    }

    /** RT2 + RT1: the destination is searched and picked, then planning with the user's car shows the result page. */
    @Test
    public void planARouteToAPickedDestination() {
        OrderTesting.click(mPlanner.findViewById(R.id.navi_end_edit));
        pick(mPlanner, "广州南站");
        assertEquals("广州南站", ((TextView) mPlanner.findViewById(R.id.navi_end_edit)).getText().toString());
        while (shadowOf(mPlanner).getNextStartedActivity() != null) {
            // the pickers opened so far
        }
        OrderTesting.click(mPlanner.findViewById(R.id.submit));
        final Intent[] toResult = new Intent[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                toResult[0] = shadowOf(mPlanner).getNextStartedActivity();
                return toResult[0] != null;
            }
        });
        assertEquals(RouteResultFragment.class.getName(), toResult[0].getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        Activity result = Robolectric.buildActivity(CommonActivity.class, toResult[0]).setup().get();
        assertEquals("广州市", ((TextView) result.findViewById(R.id.end)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.option1_text)).getText().toString().endsWith("公里"));
        // saving the plan: the button then offers to share it
        OrderTesting.click(textShown(result, R.id.save, "保存路线"));
        textShown(result, R.id.save, "分享路线");
    }
}

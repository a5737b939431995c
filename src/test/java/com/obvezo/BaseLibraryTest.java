/*
 * Four independent tests; three of them start the test backend first, while the stored-value test
 * uses only the local store. Each drives the base library through app code, then reads the outcome
 * from Robolectric shadows or a listener: the intent started for a result and the result code, the
 * reloaded Packages, the badge's visibility, and the PostResponses sent under event id 302.
 */
package com.obvezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Message;
import com.beltaza.app.bean.TimelineCategory;
import com.beltaza.app.eventbus.NotifyType;
import com.beltaza.app.push.Packages;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.community.CommunityApi;
import com.beltaza.app.ui.community.dynamic.province.ProvinceSelectFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.obvezo.app.CommonActivity;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.eventbus.EventBus;
import com.obvezo.appbase.eventbus.Notify;
import com.obvezo.appbase.post.PostBody;
import com.obvezo.appbase.post.PostManager;
import com.obvezo.appbase.post.PostResponse;
import com.obvezo.appbase.post.PostStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * The base library's rules through the app's own callers: a screen opened by class hands back its
 * result, a stored value survives a restart, a posted notify reaches a screen, and the background
 * post queue reports its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLibraryTest {

    @Test
    public void fragmentOpenedByClassReturnsItsResult() {
        TestBackend.start();
        MainActivity opener = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("carBrandId", "b1");
        // Request code 10. The library is expected to wrap the fragment class in CommonActivity,
        // as the assertion below checks, and to start it for a result.
        Activities.startActivity(opener, ProvinceSelectFragment.class, bundle, 10);

        // getNextStartedActivityForResult pops the intent recorded for a result start; the host is
        // then built from it by hand.
        Intent started = shadowOf(opener).getNextStartedActivityForResult().intent;
        assertEquals(CommonActivity.class.getName(), started.getComponent().getClassName());
        final CommonActivity host = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        // Waits until the list has data and its first row is bound, because
        // findViewHolderForAdapterPosition gives null for a row that has no view yet.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                        && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(host.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        TimelineCategory chosen = (TimelineCategory) shadowOf(host).getResultIntent().getSerializableExtra("data");
        assertEquals("北京", chosen.name);
    }

    @Test
    public void storedValueSurvivesARestart() throws Exception {
        // Cleared first, so a value left by an earlier run cannot make the test pass.
        DBUtils.delete(DBKeys.SPOTS_PACKAGES);
        new Packages().update("spot/getSpotPackage/", 1700000100L, new String[]{"since1700000000"});

        // a new process starts with nothing in memory
        Field cache = DBUtils.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();

        Packages restored = new Packages();
        assertEquals(1700000100L, restored.getTime());
        assertEquals(2, restored.getSize());
        // Both keys are removed, so later tests start without this data.
        DBUtils.delete(DBKeys.SPOTS_PACKAGES);
        DBUtils.delete(DBKeys.SPOTS_TIME);
    }

    @Test
    public void notifyPostedFromAnotherThreadReachesTheScreen() throws Exception {
        TestBackend.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View badge = main.findViewById(R.id.my_badge);
        assertEquals(View.GONE, badge.getVisibility());

        final Message unread = new Message();
        unread.setLetter(1);
        // Posting from a separate thread and joining it before the wait means the post itself is
        // done, and only its delivery to the screen remains to be awaited.
        Thread poster = new Thread() {
            @Override
            public void run() {
                EventBus.bus().post(new NotifyType(NotifyType.TYPE_MESSAGE_CENTER_UPDATE, unread));
            }
        };
        poster.start();
        poster.join();
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return badge.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void postQueueRunsPostsAndReportsThem() {
        TestBackend.start();
        final List<PostResponse> responses = new ArrayList<>();
        Notify.INotify screen = new Notify.INotify() {
            @Override
            public void onNotify(Notify type) {
                // Only final reports are kept; PREPARE and POSTING reports are skipped, so each of
                // the two posts adds exactly one entry.
                if (type.getType() == 302 && ((PostResponse) type.getExtra()).getStatus() != PostStatus.PREPARE
                        && ((PostResponse) type.getExtra()).getStatus() != PostStatus.POSTING) {
                    responses.add((PostResponse) type.getExtra());
                }
            }
        };
        // Unregistered in finally, so a failed wait does not leave this listener on the shared
        // bus.
        EventBus.bus().register(screen);
        try {
            // The two posts run in the background and their reports can arrive in either order,
            // which is why they are told apart by status further down.
            PostManager.Instance().post(new PostBody.Builder()
                    .setObservable(Api.getCommunityApi().getCategoryList("b1", null))
                    .setEventId(302).setPriority(PostBody.Priority.HIGH).build());
            // Observable.error fails this post without any network; its IOException must come back
            // as the response's error.
            PostManager.Instance().post(new PostBody.Builder()
                    .setObservable(Observable.error(new java.io.IOException("offline")))
                    .setEventId(302).build());
            TestBackend.waitFor(new TestBackend.Condition() {
                @Override
                public boolean met() {
                    return responses.size() == 2;
                }
            });
        } finally {
            EventBus.bus().unregister(screen);
        }
        PostResponse ok = responses.get(0).getStatus() == PostStatus.SUCCESS ? responses.get(0) : responses.get(1);
        PostResponse failed = ok == responses.get(0) ? responses.get(1) : responses.get(0);
        assertEquals(PostStatus.SUCCESS, ok.getStatus());
        CommunityApi.Category categories = (CommunityApi.Category) ok.getResult();
        assertEquals(4, categories.data.size());
        assertEquals(PostStatus.FAIL, failed.getStatus());
        assertNotNull(failed.getResult());
        assertEquals("offline", failed.getError().getMessage());
    }
}

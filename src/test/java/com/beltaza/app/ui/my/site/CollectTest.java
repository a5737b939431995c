package com.beltaza.app.ui.my.site;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.charging.map.PlugMapFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private static List<Spot> favourites() {
        return Api.getMyApi().getFavoriteSpotList(20, 1).toBlocking().first().getData();
    }

    /** My favourite spots from the My tab: open one, then remove one of two in edit mode. */
    @Test
    public void favouriteSpotsOpenAndRemove() {
        MyScreens.signIn();
        // two spots favoured on the spot panel (the charging screens' job)
        Api.getMyApi().collect(1, "1001,1002").toBlocking().first();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.collect);
        BaseActivity list = MyScreens.next(main, MyChargerCollectFragment.class);
        // a row is taller than half the screen: the user swipes to each spot
        android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) list.findViewById(R.id.list);
        assertNotNull(TestBackend.swipeTo(rows, "望京科技园充电站"));
        assertNotNull(TestBackend.swipeTo(rows, "国贸地下停车场充电站"));

        MyScreens.click(list, "国贸地下停车场充电站");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(PlugMapFragment.class.getName(), open.getStringExtra(BaseActivity.KEY_FRAGMENT_NAME));
        assertEquals("1002", open.getExtras().getSerializable("spotId"));

        MyScreens.click(list, "编辑");
        MyScreens.click(list, "国贸地下停车场充电站");
        MyScreens.click(list, "删除1个选中收藏");
        MyScreens.click(list, "确定");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return favourites().size() == 1;
            }
        });
        assertEquals("1001", favourites().get(0).getId());
    }

    /** The favourites hub (orphan) lists my favoured topic news and posts in its two tabs. */
    @Test
    public void favouritesHubShowsNewsAndPosts() {
        MyScreens.signIn();
        // favoured on the community screens (their job)
        Api.getCommunityApi().action("3001", 2, 6).toBlocking().first();
        Api.getCommunityApi().action("2002", 22, 6).toBlocking().first();
        Api.getCommunityApi().action("3006", 2, 6).toBlocking().first(); // a post of a city outside Beijing
        BaseActivity hub = MyScreens.open(com.beltaza.app.ui.my.collect.MyCollectFragment.class, null);
        MyScreens.waitText(hub, "今天在望京充电很顺利，快充半小时充到80%。");
        MyScreens.waitText(hub, "保定服务区的快充排队不长。");
        MyScreens.waitText(hub, "新站上线");
        assertNotNull(MyScreens.text(hub, "本周北京新增充电站3座"));
        // a post from a county (涿州, 130681) that the app's own list of cities lacks
        String zhuozhou = Api.getCommunityApi().publishPost(2, "涿州高速口新装了快充桩。", null, null, "130681",
                new java.util.HashMap<String, String>(), new java.util.HashMap<String, String>()).toBlocking().first().data.getModelId();
        Api.getCommunityApi().action(zhuozhou, 2, 6).toBlocking().first();
        // the hub opened again lists it: the user swipes the posts' list to it (its place among the posts varies)
        final BaseActivity again = MyScreens.open(com.beltaza.app.ui.my.collect.MyCollectFragment.class, null);
        final android.view.View[] posts = new android.view.View[1];
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                for (String post : new String[] {"今天在望京充电很顺利，快充半小时充到80%。", "保定服务区的快充排队不长。", "涿州高速口新装了快充桩。"}) {
                    posts[0] = posts[0] != null ? posts[0] : MyScreens.text(again, post);
                }
                return posts[0] != null;
            }
        });
        while (!(posts[0] instanceof android.support.v7.widget.RecyclerView)) {
            posts[0] = (android.view.View) posts[0].getParent();
        }
        assertNotNull(TestBackend.swipeTo((android.support.v7.widget.RecyclerView) posts[0], "涿州高速口新装了快充桩。"));
    }

    /** My spot reviews / questions / verifications (orphan): my question is listed under its tab, also when opened again. */
    @Test
    public void myCommentsListMyQuestion() {
        MyScreens.signIn();
        BaseActivity mine = MyScreens.open(MyCommentFragment.class, null);
        MyScreens.waitText(mine, "提问(1)");
        assertNotNull(MyScreens.text(mine, "国贸地下停车场充电站"));
        assertNotNull(MyScreens.text(mine, "点评(0)"));
        // opened again after the app restarted: the question's spot comes from the spots kept on the device
        com.beltaza.app.dao.DaoHelper.Instance(mine).getDaoSession().clear();
        MyScreens.waitText(MyScreens.open(MyCommentFragment.class, null), "国贸地下停车场充电站");
    }
}

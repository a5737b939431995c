package com.beltaza.app.ui.my.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.BlackListFragment;
import com.beltaza.app.ui.my.MyScreens;
import com.beltaza.app.ui.my.followandfans.MyFriendsFragment;
import com.beltaza.app.ui.my.setting.FeedbackFragment;
import com.beltaza.app.ui.my.setting.SettingFragment;
import com.obvezo.appbase.app.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /** The page has loaded the user (its name line is filled from the server's answer). */
    private static void waitLoaded(final BaseActivity page, final String name) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // the header first shows the user passed in; another user's page has its answer once its more button shows
                return name.contentEquals(((android.widget.TextView) page.findViewById(R.id.name)).getText())
                        && page.findViewById(R.id.action).getVisibility() == android.view.View.VISIBLE;
            }
        });
    }

    private static int isFollow(String userId) {
        return Api.getMyApi().getInfo(userId).toBlocking().first().getData().getIsFollow();
    }

    private static void waitFollow(final String userId, final int value) {
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return isFollow(userId) == value;
            }
        });
    }

    /** My home page shows my timeline -> my follows -> a user's page; unfollow and follow again. */
    @Test
    public void homePageFollowsAndFollowToggle() {
        MyScreens.signIn();
        MainActivity main = MyScreens.mainScreen();
        MyScreens.press(main, R.id.my);
        MyScreens.press(main, R.id.main_pager);
        // the server's answer may come before the page's timeline has made its list: here it comes at once
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler io) {
                return Schedulers.immediate();
            }
        });
        BaseActivity me;
        try {
            me = MyScreens.next(main, UserPageFragment.class);
        } finally {
            RxJavaHooks.setOnIOScheduler(null);
        }
        MyScreens.waitText(me, "电车小王");
        MyScreens.waitText(me, "有人知道机场附近哪里充电方便吗？");
        MyScreens.press(me, R.id.focus_layout);
        BaseActivity follows = MyScreens.next(me, MyFriendsFragment.class);
        MyScreens.waitText(follows, "充电小助手");
        MyScreens.click(follows, "特斯拉车主老李");
        BaseActivity lee = MyScreens.next(follows, UserPageFragment.class);
        waitLoaded(lee, "特斯拉车主老李");
        assertEquals(1, isFollow("10003"));
        MyScreens.press(lee, R.id.follow);
        waitFollow("10003", 0);
        final BaseActivity page = lee;
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                // the page has the answer (the button is off while the call runs)
                return page.findViewById(R.id.follow).isEnabled() && !page.findViewById(R.id.follow).isSelected();
            }
        });
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        MyScreens.press(lee, R.id.follow);
        waitFollow("10003", 1);
    }

    /** From my follow/fans page: search car friends by name and by charger number (an empty keyword is refused). */
    @Test
    public void searchFriends() {
        MyScreens.signIn();
        android.os.Bundle b = new android.os.Bundle();
        b.putInt("fragmentType", 1);
        BaseActivity friends = MyScreens.open(MyFriendsFragment.class, b);
        MyScreens.press(friends, R.id.edit_query);
        BaseActivity search = MyScreens.next(friends, com.beltaza.app.ui.my.search.SearchFragment.class);
        MyScreens.press(search, R.id.search_friend);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        MyScreens.type(search, R.id.edit_query, "老李");
        MyScreens.waitText(search, "搜索车友：老李");
        MyScreens.press(search, R.id.search_friend);
        BaseActivity found = MyScreens.next(search, com.beltaza.app.ui.my.search.SearchDetailFragment.class);
        MyScreens.waitText(found, "特斯拉车主老李");
        // by charger number: the row shows the number found
        MyScreens.type(search, R.id.edit_query, "ev_lee");
        MyScreens.press(search, R.id.search_eid);
        MyScreens.waitText(MyScreens.next(search, com.beltaza.app.ui.my.search.SearchDetailFragment.class), "充电号:ev_lee");
    }

    /** Block a user from his page; the settings' black list shows him and takes him off. */
    @Test
    public void blockThenUnblockFromTheBlackList() {
        MyScreens.signIn();
        BaseActivity page = MyScreens.open(UserPageFragment.class, userBundle("10002"));
        waitLoaded(page, "充电小助手");
        MyScreens.press(page, R.id.action);
        MyScreens.click(page, "加入黑名单");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return Api.getMyApi().getBlockList(1, 20).toBlocking().first().getData().size() == 1;
            }
        });

        BaseActivity settings = MyScreens.open(SettingFragment.class, null);
        MyScreens.press(settings, R.id.black_list_layout);
        BaseActivity black = MyScreens.next(settings, BlackListFragment.class);
        MyScreens.longClick(black, "充电小助手");
        MyScreens.clickLastInDialog("移出黑名单");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return Api.getMyApi().getBlockList(1, 20).toBlocking().first().getData().isEmpty();
            }
        });
    }

    /** Settings -> account & security shows my bound phone; changing the password goes by SMS code. */
    @Test
    public void accountAndSecurity() {
        MyScreens.signIn();
        BaseActivity settings = MyScreens.open(SettingFragment.class, null);
        MyScreens.press(settings, R.id.account_safe);
        BaseActivity safe = MyScreens.next(settings, com.beltaza.app.ui.my.setting.AccountSafeFragment.class);
        MyScreens.waitText(safe, "138****0001");
        MyScreens.press(safe, R.id.reset_pwd);
        MyScreens.follow(MyScreens.waitForResult(safe, com.beltaza.app.ui.my.login.ForgotFragment.class.getName()).intent);
    }

    /** Feedback (orphan) refuses an empty text and sends one; logout from settings signs out. */
    @Test
    public void feedbackAndLogout() {
        MyScreens.signIn();
        BaseActivity feedback = MyScreens.open(FeedbackFragment.class, null);
        MyScreens.press(feedback, R.id.submit);
        assertEquals("内容为空，还是说点什么吧", ShadowToast.getTextOfLatestToast());
        MyScreens.type(feedback, R.id.content, "希望增加夜间模式");
        MyScreens.press(feedback, R.id.submit);
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return "反馈成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        final String token = App.getToken();
        BaseActivity settings = MyScreens.open(SettingFragment.class, null);
        MyScreens.press(settings, R.id.logout);
        MyScreens.click(settings, "确定");
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return !App.isLogin();
            }
        });
        assertNotNull(token);
        App.setToken(token);
        assertFalse(Api.getMyApi().getUserInfo().toBlocking().first().isSuccess());
        App.setToken(null);
    }

    /** My page shows a post from a county (城口县, 500229) whose city the bundled city list lacks. */
    @Test
    public void postFromACityNotInTheListShows() {
        MyScreens.signIn();
        Api.getCommunityApi().publishPost(2, "城口县的快充桩很好找", null, null, "500229", new java.util.HashMap<String, String>(),
                new java.util.HashMap<String, String>()).toBlocking().first();
        MyScreens.waitText(MyScreens.open(UserPageFragment.class, null), "城口县的快充桩很好找");
    }

    /** My posts are deleted elsewhere; pulling my page down empties the list and shows 暂无动态. */
    @Test
    public void pullDownAfterMyPostsAreGoneShowsEmpty() {
        MyScreens.signIn();
        BaseActivity me = MyScreens.open(UserPageFragment.class, null);
        MyScreens.waitText(me, "有人知道机场附近哪里充电方便吗？");
        for (com.beltaza.app.bean.TimelineModel m : Api.getMyApi().getDynamic(App.getAccountUser().getId(), 0, 20)
                .toBlocking().first().getData().getList()) {
            Api.getMainPageApi().deletePost(m.getModelData().getModelId()).toBlocking().first();
        }
        TestBackend.pullToRefresh(me.findViewById(R.id.refresh_layout));
        MyScreens.waitText(me, "暂无动态");
    }

    private static android.os.Bundle userBundle(String id) {
        android.os.Bundle b = new android.os.Bundle();
        b.putSerializable("user", Api.getMyApi().getInfo(id).toBlocking().first().getData());
        return b;
    }
}

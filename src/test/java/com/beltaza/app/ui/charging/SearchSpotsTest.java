/*
 * Tests the spot search reached from the charging tab's header against the seed data that
 * TestBackend.start loads before each test. openSearch starts the main screen at AT_GUOMAO through
 * ChargingMapTest, taps the header's search button and returns the screen that
 * SpotScreensTest.follow gives for it. search types a keyword into that screen and fires the
 * keyboard's search action. Other tests call both helpers, since they are public and static. After
 * each test, ChargingMapTest's teardown stops the main screen and the MQTT service that startMain
 * started.
 */
package com.beltaza.app.ui.charging;

import static com.beltaza.app.ui.charging.ChargingMapTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.beltaza.app.R;
import com.beltaza.app.testing.TestBackend;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.dao.WordDao;
import com.beltaza.app.ui.charging.search.WordHistoryFragment;
import com.beltaza.app.ui.main.MainActivity;
import com.beltaza.app.ui.my.MyScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Search spots by keyword from the charging tab's header. */
@RunWith(RobolectricTestRunner.class)
public class SearchSpotsTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // ChargingMapTest.tearDown works only on its static sMain and sService, so a throwaway
        // instance reaches the controllers that startMain stored there; without it they would keep
        // running into the next test.
        new ChargingMapTest().tearDown();
    }

    public static Activity openSearch() {
        MainActivity main = ChargingMapTest.startMain(ChargingMapTest.AT_GUOMAO);
        ChargingMapTest.charging(main).getView().getRootView().findViewById(R.id.search).performClick();
        return SpotScreensTest.follow(main);
    }

    public static void search(Activity screen, String keyword) {
        EditText query = (EditText) screen.findViewById(R.id.edit_query);
        query.setText(keyword);
        // Firing IME_ACTION_SEARCH goes through the same listener as the keyboard's search key.
        // The idle then runs what that posts to the main looper, so a started screen or a toast is
        // already there when the caller checks.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aKeywordListsTheMatchingSpotsAndIsKeptInHistory() {
        Activity history = openSearch();
        // The padding spaces test trimming: the history check below expects the bare word 服务区 to
        // be stored.
        search(history, " 服务区 ");
        Activity results = SpotScreensTest.follow(history);
        // nearest first: Baoding, then Shijiazhuang (and Anyang below them)
        waitShown(results.getWindow().getDecorView(), "找到符合关键词\"服务区\"的充点电3个 | 查看关键词“服务区”的目的地 | 保定服务区充电站");
        waitShown(results.getWindow().getDecorView(), "石家庄服务区充电站");
        // With the search done above, the first stored history word is expected to be the keyword
        // without its spaces.
        assertEquals("服务区", DaoHelper.Instance(history).getDaoSession().getWordDao().loadAll().get(0).getText());
        // the 距离最近/筛选 bar lies below the head: its 筛选 opens the filter panel
        View filter = TestBackend.viewWithText(results.getWindow().getDecorView(), "筛选");
        // Touching at half the view's width lands in the middle of 筛选; the 重置 text of the filter
        // panel is then the sign that it opened.
        TestBackend.touch(filter, filter.getWidth() / 2f);
        waitShown(results.getWindow().getDecorView(), "重置");
    }

    @Test
    public void theMoreRowOpensTheWholeHistoryWhichCanBeDeleted() {
        WordDao words = DaoHelper.Instance(RuntimeEnvironment.getApplication()).getDaoSession().getWordDao();
        // Clearing the table first means the history holds exactly these three words, each stamped
        // with the current time.
        words.deleteAll();
        for (String text : new String[]{"国贸", "望京", "天津"}) {
            Word word = new Word(text);
            word.setTime(System.currentTimeMillis());
            words.insertOrReplace(word);
        }
        // two words show, the third is behind the more row
        Activity history = openSearch();
        MyScreens.click(history, "查看全部搜索历史");
        Activity all = MyScreens.next(history, WordHistoryFragment.class);
        waitShown(all.getWindow().getDecorView(), "国贸");
        MyScreens.click(all, "删除");
        MyScreens.click(all, "确定");
        // Confirming the deletion is expected to close the whole-history screen, so the test waits
        // for it to finish before it checks that the table is empty.
        TestBackend.waitFor(new TestBackend.Condition() {
            @Override
            public boolean met() {
                return all.isFinishing();
            }
        });
        assertEquals(0, words.loadAll().size());
    }

    @Test
    public void aBlankKeywordIsRefused() {
        Activity history = openSearch();
        // A keyword of only spaces must raise the toast and start no result screen.
        search(history, "  ");
        assertEquals("关键字不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(history).getNextStartedActivity());
    }
}

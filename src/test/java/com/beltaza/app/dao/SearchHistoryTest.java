/*
 * Checks how the history tables prune and order their rows and how the order book answers a
 * per-user query. Each test first empties its table so rows from earlier tests cannot affect the
 * counts. Rows are inserted with insertOrReplace followed by delete5, and results are read back
 * through the time-sorted loaders.
 */
package com.beltaza.app.dao;

import static org.junit.Assert.assertEquals;

import com.beltaza.app.App;
import com.beltaza.app.bean.BtOrderBook;
import com.beltaza.app.bean.Price;
import com.beltaza.app.bean.RouteSearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The search-history tables and the Bluetooth order book, reached as the screens reach them:
 * DaoHelper.Instance(context).getDaoSession().
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keywordHistoryKeepsTheTenNewestNewestFirst() {
        DaoSession session = DaoHelper.Instance(App.Instance()).getDaoSession();
        WordDao words = session.getWordDao();
        words.deleteAll();
        session.getStartWordDao().deleteAll();
        // Twelve words with times 1001 to 1012, pruned after each insert, leave the ten newest:
        // 站点3 to 站点12.
        for (int i = 1; i <= 12; i++) {
            Word word = new Word("站点" + i);
            word.setTime(1000L + i);
            words.insertOrReplace(word);
            words.delete5();
        }
        // searching a word again replaces its entry (the id is the word's hash) with the new time
        Word again = new Word("站点5");
        again.setTime(2000L);
        // Reinserting 站点5 with time 2000 replaces its row and moves it to the front; the count
        // stays 10 and 站点3 stays last, since 站点1 and 站点2 were already pruned.
        words.insertOrReplace(again);
        words.delete5();

        List<Word> history = words.loadAllSortByTime();
        assertEquals(10, history.size());
        assertEquals("站点5", history.get(0).getText());
        // The word also carries a filter whose keyword is its own text.
        assertEquals("站点5", history.get(0).getFilterItem().getKeyWord());
        assertEquals("站点12", history.get(1).getText());
        assertEquals("站点3", history.get(9).getText());
        // the route start words are a table of their own
        assertEquals(0, session.getStartWordDao().loadAllSortByTime().size());
    }

    @Test
    public void routeHistoryKeepsFiveNewest() {
        RouteSearchHistoryDao routes = DaoHelper.Instance(App.Instance()).getDaoSession().getRouteSearchHistoryDao();
        routes.deleteAll();
        // Seven routes pruned after each insert leave times 103 to 107, so 终点7 comes first and 起点3
        // last.
        for (int i = 1; i <= 7; i++) {
            RouteSearchHistory history = new RouteSearchHistory();
            history.setStart_address("起点" + i);
            history.setEnd_address("终点" + i);
            history.setTime(100L + i);
            // The id must be set before insert, because insertOrReplace replaces any row that has
            // the same id.
            history.setId((long) history.hashCode());
            routes.insertOrReplace(history);
            routes.delete5();
        }
        List<RouteSearchHistory> left = routes.loadAllSortByTime();
        assertEquals(5, left.size());
        assertEquals("终点7", left.get(0).getEnd_address());
        assertEquals("起点3", left.get(4).getStart_address());
    }

    @Test
    public void btOrderBookListsTheUsersUnfinishedOrders() {
        BtOrderBookDao book = DaoHelper.Instance(App.Instance()).getDaoSession().getBtOrderBookDao();
        // Four orders: three for user 10001 in the charging, ended and paid states, and one
        // charging order for user 10003.
        book.deleteAll();
        book.insertOrReplace(order("t1", "10001", BtOrderBook.CHARGER_STATUS_CHARGING));
        book.insertOrReplace(order("t2", "10001", BtOrderBook.CHARGER_STATUS_END));
        book.insertOrReplace(order("t3", "10001", BtOrderBook.CHARGER_STATUS_PAID));
        book.insertOrReplace(order("t4", "10003", BtOrderBook.CHARGER_STATUS_CHARGING));

        // Two of user 10001's three orders count as unfinished, and user 10003's order is never
        // returned.
        List<BtOrderBook> open = book.getProccessIngBtOrdersByUserId("10001");
        assertEquals(2, open.size());
        for (BtOrderBook o : open) {
            assertEquals("10001", o.getUser_id());
            // The price list survives being stored in and read back from the table.
            assertEquals(120, o.getPrice().get(0).getPrice());
        }
        // A null user id matches no rows rather than all of them.
        assertEquals(0, book.getProccessIngBtOrdersByUserId(null).size());
    }

    /**
     * Builds an order with a single price entry of 120 so the stored price list can be checked.
     */
    private static BtOrderBook order(String id, String user, int status) {
        Price price = new Price();
        price.setId(1);
        price.setPrice(120);
        BtOrderBook order = new BtOrderBook(id);
        order.setUser_id(user);
        order.setStatus(status);
        order.setPrice(Collections.singletonList(price));
        return order;
    }
}

/*
 * Declares Retrofit endpoints that return RxJava Observables, plus the response models they are
 * parsed into. Both calls are paged with the page and limit query parameters, and search also
 * sends keyword and type. SearchResult holds its users one level deeper than Friends: its data is
 * a list of SearchData, each with a user list and a total, whereas Friends.data is the user list
 * itself.
 */
package com.beltaza.app.ui.my.search;

import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.BaseBean;
import com.obvezo.appbase.http.BaseModel;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * User search and friend recommendations.
 */
public interface SearchApi {

    /**
     * Users matching keyword. type picks what is matched (the search tab).
     */
    @GET("/search/search")
    Observable<SearchResult> search(@Query("keyword") String keyword, @Query("type") String type,
                                    @Query("page") int page, @Query("limit") int limit);

    /**
     * Recommended users of the given type.
     */
    @GET("/search/friends")
    Observable<Friends> friends(@Query("type") String type, @Query("page") int page, @Query("limit") int limit);

    /**
     * Only the first entry of data is used.
     */
    class SearchResult extends BaseModel {
        private List<SearchData> data;

        public List<SearchData> getData() {
            return data;
        }

        public void setData(List<SearchData> data) {
            this.data = data;
        }

        /**
         * One group of results: its users and a separate total, so total need not equal
         * userList.size().
         */
        public static class SearchData extends BaseBean {
            private List<AccountUser> userList;
            private int total;

            public List<AccountUser> getUserList() {
                return userList;
            }

            public void setUserList(List<AccountUser> userList) {
                this.userList = userList;
            }

            public int getTotal() {
                return total;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }
    }

    class Friends extends BaseModel {
        private List<AccountUser> data;

        public List<AccountUser> getData() {
            return data;
        }

        public void setData(List<AccountUser> data) {
            this.data = data;
        }
    }
}

/*
 * Retrofit interface for the paged follow list and fan list of a user. Each call sends userId,
 * page and pageSize as query parameters and emits a Users model whose data field holds the
 * returned AccountUser list.
 */
package com.beltaza.app.ui.my.followandfans;

import com.obvezo.appbase.http.BaseModel;
import com.beltaza.app.bean.AccountUser;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface FollowAndFansApi {

    @GET("/account/followList")
    Observable<Users> getFollow(
            @Query("userId") String userId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    @GET("/account/fansList")
    Observable<Users> getFans(
            @Query("userId") String userId,
            @Query("page") int page,
            @Query("pageSize") int pageSize
    );

    /**
     * BaseModel subclass whose data field holds the users of one page.
     */
    class Users extends BaseModel{
        private List<AccountUser> data;

        public List<AccountUser> getData() {
            return data;
        }

        public void setData(List<AccountUser> data) {
            this.data = data;
        }
    }
}

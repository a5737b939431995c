/*
 * Carries a favorite flag and a long favoriteTime, which stay false and 0 until set.
 */
package com.beltaza.app.bean;

public class FavoriteStatus extends BaseBean {

    private boolean favorite;
    private long favoriteTime;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

}

/*
 * Paging info of a list response: the page, the page size, the total and a flag for more pages.
 */
package com.beltaza.app.bean;

/**
 * Paging info of a list response.
 */
public class Pager extends BaseBean {

    private int page;
    private int pageSize;
    private int total;
    private boolean hasMore;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * A false flag, which is also the default when it is never set, means no further page is
     * available.
     */
    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}

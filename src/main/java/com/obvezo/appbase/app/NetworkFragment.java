/*
 * Base fragment that tracks the state of a network load and picks the view to show. Content wins
 * whenever data exists; otherwise it shows progress, then error, then empty, in that order of
 * priority. Subclasses start loads with requestData and report back through onResponse or onError,
 * and each of these sets flags and then calls onStatusUpdate. The IMore methods feed an
 * endless-scroll listener, where loadMore starts a More load.
 */
package com.obvezo.appbase.app;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;

import com.obvezo.appbase.http.BaseModel;
import com.obvezo.utils.Ln;
import com.obvezo.view.recyclerView.EndlessScrollListener;

public abstract class NetworkFragment<T extends BaseModel> extends BaseFragment implements EndlessScrollListener.IMore {

    private boolean mIsLoading;
    protected boolean mHasMore;
    private boolean mIsError;
    private LoadType mLoadType;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both the error view and the empty view retry with a fresh New load.
        View.OnClickListener listener = v -> requestData(LoadType.New);
        setNetworkErrorClickListener(listener);
        setEmptyClickListener(listener);
        onStatusUpdate();
    }

    protected abstract boolean hasData();

    private void updateViewStatus() {
        if (hasData()) {
            showContent();
        } else if (mIsLoading) {
            showProgress(false);
        } else if (mIsError) {
            showError();
        } else {
            showEmpty();
        }
    }

    public final boolean isError() {
        // While a load is running this reports false, even if the previous load failed.
        return !mIsLoading && mIsError;
    }

    @Override
    public boolean canLoad() {
        return true;
    }

    @Override
    public boolean canShow() {
        // True while more pages remain, or while a More load is still running. For example,
        // mHasMore false with a More load in flight still gives true.
        return hasMore() || (mLoadType == LoadType.More && isLoading());
    }

    @Override
    public final boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public boolean hasMore() {
        return mHasMore;
    }

    @Override
    public void loadMore() {
        requestData(LoadType.More);
    }

    @CallSuper
    protected void requestData(LoadType type) {
        mIsLoading = true;
        mLoadType = type;
        // Before the view exists there is nothing to update; onActivityCreated calls
        // onStatusUpdate later.
        if (isViewCreated()) {
            onStatusUpdate();
        }
    }

    @CallSuper
    protected void onResponse(T response) {
        // An intermediate response keeps mIsLoading true, so progress stays on screen (when there
        // is no data) until the final response.
        mIsLoading = response.isIntermediate();
        mIsError = false;
        onStatusUpdate();
    }

    @CallSuper
    protected void onError(Throwable throwable) {
        mIsLoading = false;
        mIsError = true;
        onStatusUpdate();
        Ln.w(throwable);
    }

    protected void cancelRequest() {
        mIsLoading = false;
        if (isViewCreated()) {
            onStatusUpdate();
        }
    }

    protected void onStatusUpdate() {
        updateViewStatus();
    }

    @Override
    public void destroy() {
        super.destroy();
        mIsError = false;
        mIsLoading = false;
    }
}

/*
 * Generic base fragment that pairs a view with a presenter. onCreate builds the presenter through
 * initPresenter and attaches this fragment to it, and onDestroy detaches it again. The handler
 * from getHandler is paused in onCreate and resumed in onResume. onViewCreated inflates the
 * subclass layout, runs initView and then applies a display status, which switchStatus turns into
 * a base-class show call. A blocking progress dialog is created lazily and reused.
 */
package com.beltaza.app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.dialog.BlockDialog;
import com.orhanobut.dialogplus.DialogPlus;

/**
 * 替换'view'为对应模块关键字，如order
 * <p/>
 * IOrderView extends BaseView
 * <p/>
 *
 * OrderPresenter extends BasePresenter<IOrderView>
 *
 */
public abstract class BaseMVPFragment<V extends BaseView, T extends BasePresenter<V>> extends BaseFragment implements BaseView<T> {
    protected LayoutInflater mLayoutInflater;
    protected T mPresenter;
    /**
     * The field outlives onDestroyView, so a recreated view can restore the last status.
     */
    public Status mStatus;
    private DialogPlus mProcessDialog;

    public enum Status {
        STATUS_NORMAL,
        STATUS_LOADING,
        STATUS_ERROR,
        STATUS_EMPTY
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        // A null presenter is allowed; the unchecked cast assumes the subclass implements V.
        if (mPresenter != null)
            mPresenter.onAttach((V) this);
        // The handler stays paused until onResume resumes it.
        getHandler().pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getHandler().resume();
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        return inflater.inflate(getContentLayout(), parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLayoutInflater = getLayoutInflater(savedInstanceState);
        initView(view);
        // On the first view, the subclass's status is used, or NORMAL if it returns null; on a
        // recreated view, the last status applied is shown again.
        if (mStatus == null)
            switchStatus(getCurrentStatus() == null ? Status.STATUS_NORMAL : getCurrentStatus());
        else
            switchStatus(mStatus);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mPresenter)
            mPresenter.onDetach();
    }

    protected void showProcessDialog() {
        // The dialog is built and shown on the first call; later calls show the same instance
        // again.
        if (null == mProcessDialog) {
            mProcessDialog = BlockDialog.create(getActivity()).show().dialog();
        } else {
            mProcessDialog.show();
        }
    }

    protected void dismissProcessDialog() {
        // Dismisses only a dialog that exists and is currently showing.
        if (null != mProcessDialog && mProcessDialog.isShowing()) {
            mProcessDialog.dismiss();
        }
    }

    protected abstract void initView(View view);

    abstract protected int getContentLayout();

    abstract protected Status getCurrentStatus();

    protected void switchStatus(Status status) {
        // The status is recorded before the dispatch so onViewCreated can restore it later.
        mStatus = status;
        switch (status) {
            case STATUS_NORMAL:
                showContent();
                break;
            case STATUS_LOADING:
                showProgress();
                break;
            case STATUS_EMPTY:
                showEmpty();
                break;
            case STATUS_ERROR:
                showError();
                break;
        }
    }

    abstract public T initPresenter();
}

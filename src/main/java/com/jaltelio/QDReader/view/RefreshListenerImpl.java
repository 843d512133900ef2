/*
 * On a pull, reloads the user centre with loadData(true), then calls the view's own refresh
 * listener if one is set.
 */
package com.jaltelio.QDReader.view;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListenerImpl implements SwipeRefreshLayout.OnRefreshListener {
    private final UserCenterView view;

    RefreshListenerImpl(UserCenterView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        view.loadData(true);
        if (view.refreshListener != null)
            view.refreshListener.onRefresh();
    }
}

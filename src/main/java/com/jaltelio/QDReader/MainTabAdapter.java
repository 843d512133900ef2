/*
 * Runs the main screen's five tabs as fragments in one container. instantiateItem opens a
 * transaction if none is pending, creates the asked tab on first use and stores it in the
 * activity's field, hides every other existing tab and shows this one. finishUpdate commits that
 * batch and runs it at once. Tabs 1 to 3 are web pages, and tabs 0 and 4 are native fragments.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.fragment.BookShelfFragment;
import com.jaltelio.QDReader.fragment.ProfileFragment;
import com.jaltelio.QDReader.webview.ui.QDWebViewFragment;

/**
 * The main screen's five tabs in one container: the asked tab's fragment is made once, kept in
 * the screen's fields and shown; the others are hidden.
 */
class MainTabAdapter extends PagerAdapter {
    private final MainGroupActivity activity;
    private final FragmentManager fm;
    /**
     * Pending batch between instantiateItem and finishUpdate; it is null otherwise, so the next
     * instantiateItem opens a fresh one.
     */
    private FragmentTransaction transaction;

    MainTabAdapter(MainGroupActivity activity, FragmentManager fm) {
        this.activity = activity;
        this.fm = fm;
    }

    @Override
    public int getCount() {
        return 5;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment matches the view it made; before its view exists getView is null, so nothing
        // matches.
        return ((Fragment) object).getView() == view;
    }

    /**
     * Any position other than 0 to 3 maps to the profile tab.
     */
    private Fragment tab(int position) {
        switch (position) {
            case 0:
                return activity.bookShelfFragment;
            case 1:
                return activity.bookStoreFragment;
            case 2:
                return activity.welfareFragment;
            case 3:
                return activity.findFragment;
            default:
                return activity.profileFragment;
        }
    }

    private QDWebViewFragment webTab(String url, int type) {
        QDWebViewFragment f = new QDWebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putInt("type", type);
        f.loadArguments(args, activity);
        return f;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null)
            transaction = fm.beginTransaction();
        Fragment f = tab(position);
        // Only the first visit adds the fragment to the container; later visits just toggle
        // visibility.
        if (f == null) {
            switch (position) {
                case 0:
                    f = activity.bookShelfFragment = new BookShelfFragment();
                    break;
                case 1:
                    f = activity.bookStoreFragment = webTab(Urls.getHomePageUrl(), 1);
                    break;
                case 2:
                    f = activity.welfareFragment = webTab(Urls.getWelfarePageUrl(), 2);
                    break;
                case 3:
                    f = activity.findFragment = webTab(Urls.getCategoryPageUrl(), 3);
                    break;
                default:
                    f = activity.profileFragment = new ProfileFragment();
                    break;
            }
            transaction.add(container.getId(), f);
        }
        // Tabs never created are null and skipped: asking for tab 2 when only tab 0 exists hides
        // tab 0, then adds and shows tab 2.
        for (int i = 0; i < getCount(); i++) {
            Fragment other = tab(i);
            if (other != null && other != f)
                transaction.hide(other);
        }
        transaction.show(f);
        return f;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Allowing state loss lets the commit pass after the activity saved its state, and
            // executing pending transactions applies it before the pager goes on.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fm.executePendingTransactions();
        }
    }
}

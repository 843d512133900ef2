package com.jaltelio.QDReader.fragment;

import com.jaltelio.QDReader.view.MoreMenuPopup;

/** The shelf's more menu: 0 tidies the shelf by switching list and grid; 1 the browsing history. */
class MoreMenuItemClickListener implements MoreMenuPopup.OnItemClickListener, ReadXListCallback {
    private final BookShelfFragment fragment;

    MoreMenuItemClickListener(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index) {
        if (index == 0)
            fragment.toggleReadXListType(this);
    }

    @Override
    public void onTypeChanged() {
        fragment.applyDisplayType();
    }
}

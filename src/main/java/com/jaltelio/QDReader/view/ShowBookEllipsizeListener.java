package com.jaltelio.QDReader.view;

import com.jaltelio.QDReader.widget.EllipsizingTextView;

/** Shows the description's expand arrow when its text is cut. */
class ShowBookEllipsizeListener implements EllipsizingTextView.EllipsizeListener {
    private final ShowBookView view;

    ShowBookEllipsizeListener(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void ellipsizeStateChanged(boolean ellipsized) {
        view.updateDescriptionArrow();
    }
}

package com.jaltelio.QDReader.view;

import cn.xs8.app.R;

import com.jaltelio.QDReader.widget.QDImageView;

/** A cover that cannot be fetched shows the default cover. */
class BookIconListener implements QDImageView.OnImageLoadListener {
    private final ShowBookView view;

    BookIconListener(ShowBookView view) {
        this.view = view;
    }

    @Override
    public void onImageLoaded(boolean loaded) {
        if (!loaded)
            view.bookIcon.setImageResource(R.drawable.qd_default_cover);
    }
}

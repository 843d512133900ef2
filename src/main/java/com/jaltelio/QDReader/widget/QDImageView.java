/*
 * Shows the default drawable at once. For URLs starting with "http", it downloads and decodes the
 * picture on a QDThreadPool worker and posts the bitmap back to the view's thread. The url field
 * is shared between callers and that posted callback: a bitmap is shown only if its URL is still
 * the current one, so a later setImageUrl wins over a slower earlier fetch. setImageURI routes web
 * URIs into the same path, and onDraw can clip the result to a circle.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDThreadPool;

import java.io.InputStream;
import java.net.URL;

/** An image view that fetches its picture from a URL, showing the default image until then. */
public class QDImageView extends ImageView {
    /**
     * Drawable resource id to show before and while a fetch runs. 0 means none is set, so
     * setImageUrl then leaves the current image as it is.
     */
    private int defaultImage;
    private boolean circle;
    private String url;

    public QDImageView(Context context) {
        super(context);
    }

    public QDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCircle() {
        circle = true;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    /**
     * Only the day resource is kept and the night id is ignored. Once a URL has been set, the new
     * default is not shown until the next setImageUrl.
     */
    public void setDefaultImage(int resId, int nightResId) {
        defaultImage = resId;
        if (url == null)
            setImageResource(resId);
    }

    public void setPlaceholder(int resId, int nightResId) {
        setDefaultImage(resId, nightResId);
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(final String imageUrl) {
        url = imageUrl;
        if (defaultImage != 0)
            setImageResource(defaultImage);
        // Null or non-web strings, such as a local path, stop here with the default image showing,
        // but the url field still records them.
        if (imageUrl == null || !imageUrl.startsWith("http"))
            return;
        QDThreadPool.getInstance(1).submit(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(imageUrl).openStream()) {
                    final Bitmap bm = BitmapFactory.decodeStream(in);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: setImageUrl(A) then setImageUrl(B); if A's download
                            // finishes last, url is B and A's bitmap is dropped. A failed decode
                            // gives null and leaves the default image.
                            if (bm != null && imageUrl.equals(url))
                                setImageBitmap(bm);
                        }
                    });
                } catch (Exception e) {
                    // A failed download or read is only logged, so the default image stays.
                    QDLog.exception(e);
                }
            }
        });
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri != null && uri.getScheme() != null && uri.getScheme().startsWith("http"))
            setImageUrl(uri.toString());
        else
            super.setImageURI(uri);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circle && getWidth() > 0) {
            Path clip = new Path();
            // The circle's diameter is the shorter side and it is centred; for example, a 100×60
            // view clips to a circle of radius 30 at (50, 30).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }

    /** told whether a fetched picture came */
    public interface OnImageLoadListener {
        void onImageLoaded(boolean loaded);
    }

    private OnImageLoadListener loadListener;

    public void setListener(OnImageLoadListener listener) {
        loadListener = listener;
    }

    /** fetches the picture again */
    public void reload() {
        // Before any URL is set this does nothing. Otherwise it restarts the fetch and shows the
        // default image again first.
        if (url != null)
            setImageUrl(url);
    }

    /** a book's cover: the default cover, as covers come from the store's image host */
    public void setBookid(long bookId) {
        setDefaultImage(cn.xs8.app.R.drawable.qd_default_cover, cn.xs8.app.R.drawable.qd_default_cover);
    }
}

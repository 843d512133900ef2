/*
 * Singleton list of listeners that are told the id of a changed shelf book, on the caller's
 * thread. A listener is added only once. notifyUpdate walks a copy of the list, so a listener may
 * remove itself while it is being called.
 */
package com.jaltelio.QDReader.components.book;

import java.util.ArrayList;
import java.util.List;

/** Tells the listeners which shelf book changed. */
public class BookUpdateNotifier {
    private static final BookUpdateNotifier instance = new BookUpdateNotifier();
    private final List<BookUpdateListener> listeners = new ArrayList<>();

    public static BookUpdateNotifier getInstance() {
        return instance;
    }

    public synchronized void addListener(BookUpdateListener l) {
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public synchronized void removeListener(BookUpdateListener l) {
        listeners.remove(l);
    }

    public synchronized void notifyUpdate(long bookId) {
        for (BookUpdateListener l : new ArrayList<>(listeners))
            l.onBookUpdated(bookId);
    }
}

package com.jaltelio.QDReader.components.entity;

import java.io.Serializable;

/** A book: bookId is the shelf's own id, qdBookId the server's. */
public class BookItem implements Serializable {
    public long bookId;
    public long qdBookId;
    public String bookName;
    public String author;
    public String categoryName;
    public String description;
    /** "qd" for a server book, "txt"/"epub" for an imported file */
    public String type = "qd";
    public String filePath;
    public long lastReadTime;

    public BookItem() {
    }

    public BookItem(long qdBookId) {
        this.qdBookId = qdBookId;
    }
}

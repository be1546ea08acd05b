/*
 * Holds one row with an id, a title, a text body and an int bookmark value, each set and read back
 * as given with no checks; ints start at 0 and strings at null.
 */
package com.selvilia.freedomsongs.models;

public class Other {

    private int id;
    private String title;
    private String content;
    private int bookmark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }
}

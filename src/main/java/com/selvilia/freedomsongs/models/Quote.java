/*
 * Holds one quote's id, text and author; ForAll.goToCrypt shows the author as the dialog title and
 * the content as its message.
 */
package com.selvilia.freedomsongs.models;

public class Quote {

    private int id;
    private String content;
    private String author;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}

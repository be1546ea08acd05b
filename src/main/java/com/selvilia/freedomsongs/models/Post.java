/*
 * Data holder for one post: id, title, content, media references (YouTube, image, thumbnail,
 * audio), tags and several int fields, including the ids of its category and child category. It
 * also carries the intent key with which screens pass a post id, and the key and values for a
 * search mode; ForAll.goToContent puts getId() under ID and goToSearch puts a type string under
 * TYPE. Getters return the fields as set; unset ints are 0 and unset strings null.
 */
package com.selvilia.freedomsongs.models;

public class Post {

    /**
     * Intent extra key for a post id, filled from getId() when the content screen is opened.
     */
    public static final String ID = "com.selvilia.freedomsongs.models.POST_ID";
    /**
     * Intent extra key for the search screen's mode; the two mode values defined here follow it.
     */
    public static final String TYPE = "com.selvilia.freedomsongs.models.POST_TYPE";
    public static final String TYPE_SEARCH = "search";
    public static final String TYPE_FAVORITE = "favorite";

    private int id;
    private String title;
    private String content;
    private String youtube;
    private String note;
    private String image;
    private String thumbnail;
    private String audio;
    private int ishtml;
    private int isread;
    private int isfavorite;
    private int categeryId;
    private String tags;
    private int autoplay;
    private int bookmark;
    /**
     * Held apart from categeryId, so a post records both a category id and a child category id.
     */
    private int childCategeryId;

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

    public String getYoutube() {
        return youtube;
    }

    public void setYoutube(String youtube) {
        this.youtube = youtube;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getIshtml() {
        return ishtml;
    }

    public void setIshtml(int ishtml) {
        this.ishtml = ishtml;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getIsfavorite() {
        return isfavorite;
    }

    public void setIsfavorite(int isfavorite) {
        this.isfavorite = isfavorite;
    }

    public int getCategeryId() {
        return categeryId;
    }

    public void setCategeryId(int categeryId) {
        this.categeryId = categeryId;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getAutoplay() {
        return autoplay;
    }

    public void setAutoplay(int autoplay) {
        this.autoplay = autoplay;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public int getChildCategeryId() {
        return childCategeryId;
    }

    public void setChildCategeryId(int childCategeryId) {
        this.childCategeryId = childCategeryId;
    }
}

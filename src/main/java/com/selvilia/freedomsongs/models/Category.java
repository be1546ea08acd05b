/*
 * Data holder for one category row: an id, texts, image references and a set of int fields, plus
 * the keys for passing a category through intents. ForAll reads getId for the posts, test and
 * ringtones screens, and getParent to choose where the categories screen returns; there a parent
 * of 0 marks a main category. Unset ints are 0 and unset strings null.
 */
package com.selvilia.freedomsongs.models;

public class Category {

    /**
     * Intent extra key holding a category id; ForAll puts getId() under it, or getParent() when
     * going back up a level.
     */
    public static final String ID = "com.selvilia.freedomsongs.models.CATEGORY_ID";
    /**
     * Intent extra key for a list position; ForAll passes the caller's position for the posts
     * screen and -1 for ringtones.
     */
    public static final String POSITION = "com.selvilia.freedomsongs.models.CATEGORY_POSITION";

    private int id;
    private String title;
    private String content;
    private String note;
    private String image;
    private String thumbnail;
    private int score;
    private int countAll;
    private int bookmark;
    private int test;
    private int ismain;
    /**
     * Id of the parent category; 0 means none, and ForAll then opens the categories screen with no
     * id extra.
     */
    private int parent;
    private int order;
    private int directgame;
    private int directringtones;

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

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getCountAll() {
        return countAll;
    }

    public void setCountAll(int countAll) {
        this.countAll = countAll;
    }

    public int getBookmark() {
        return bookmark;
    }

    public void setBookmark(int bookmark) {
        this.bookmark = bookmark;
    }

    public int getTest() {
        return test;
    }

    public void setTest(int test) {
        this.test = test;
    }

    public int getIsmain() {
        return ismain;
    }

    public void setIsmain(int ismain) {
        this.ismain = ismain;
    }

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getDirectgame() {
        return directgame;
    }

    public void setDirectgame(int directgame) {
        this.directgame = directgame;
    }

    public int getDirectringtones() {
        return directringtones;
    }

    public void setDirectringtones(int directringtones) {
        this.directringtones = directringtones;
    }
}

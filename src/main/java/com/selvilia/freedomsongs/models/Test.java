/*
 * Carries one question record as a mutable bean: its question text, image and audio fields, two
 * answer fields, a help text, four choice texts and the id of its category. The fields are private
 * and reached through plain setters and getters that store and return values unchecked, so nulls
 * pass through as given and an unset field stays null or 0. DataBaseHelper.getTestsByCategory
 * returns lists of these, and DataBaseHelperTest checks the category id of each one against the id
 * it asked for.
 */
package com.selvilia.freedomsongs.models;

public class Test {

    private int id;
    private String question;
    private String image;
    private String audio;
    private String answer;
    private String answer2;
    private String help;
    private String choise1;
    private String choise2;
    private String choise3;
    private String choise4;
    /**
     * Category id; for every question returned by getTestsByCategory(6) this reads 6.
     */
    private int categeryId;

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getChoise1() {
        return choise1;
    }

    public void setChoise1(String choise1) {
        this.choise1 = choise1;
    }

    public String getChoise2() {
        return choise2;
    }

    public void setChoise2(String choise2) {
        this.choise2 = choise2;
    }

    public String getChoise3() {
        return choise3;
    }

    public void setChoise3(String choise3) {
        this.choise3 = choise3;
    }

    public String getChoise4() {
        return choise4;
    }

    public void setChoise4(String choise4) {
        this.choise4 = choise4;
    }

    public int getCategeryId() {
        return categeryId;
    }

    public void setCategeryId(int categeryId) {
        this.categeryId = categeryId;
    }
}

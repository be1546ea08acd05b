/*
 * Plain holder of one app entry: its title and description, icon and background references, app
 * id, and three boolean flags, which the setters fill and the getters hand back as given. No value
 * is checked, so a field left unset stays null for the strings and false for the flags, and any
 * string, empty or not, is kept exactly as passed in.
 */
package com.selvilia.freedomsongs.models;

public class App {

    private String title;
    private String description;
    private String icon;
    private String background;
    private String appId;
    private boolean useInBanner;
    private boolean useInInterstitiel;
    private boolean usePopup;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUseInBanner(boolean useInBanner) {
        this.useInBanner = useInBanner;
    }

    public boolean isUseInInterstitiel() {
        return useInInterstitiel;
    }

    public void setUseInInterstitiel(boolean useInInterstitiel) {
        this.useInInterstitiel = useInInterstitiel;
    }

    public boolean isUsePopup() {
        return usePopup;
    }

    public void setUsePopup(boolean usePopup) {
        this.usePopup = usePopup;
    }
}

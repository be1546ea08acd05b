package com.selvilia.freedomsongs;

public class AppConfig {

    // Database file in the assets, copied by DataBaseHelper on the splash screen
    public static final String DB_NAME = "freedomsongs.db";

    // Replaced in HTML posts before Html.fromHtml: the line breaks of the lyrics survive
    public static final String[] STRING_CHANGE = {"\n"};
    public static final String[] STRING_TO_CHANGE = {"<br>"};

    // JSON list of the publisher's other apps; a setting, served from this machine (see README)
    public static String URL_OTHER_APPS_JSON = System.getProperty("freedomsongs.other_apps_url",
            "http://localhost:8080/other_apps.json");
}

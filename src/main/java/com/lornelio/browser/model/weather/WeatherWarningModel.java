package com.lornelio.browser.model.weather;

/**
 * A weather alert (weathercn alerts/v1) shown as a notification.
 */
public class WeatherWarningModel {

    private String title;
    private String text;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}

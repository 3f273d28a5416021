package com.calnetix.gcamtour.client;

/**
 * A page of a section: its id opens it on the site, unless it has an external link.
 */
public class Page {

    private String id;
    private String title;
    private String logo_url;
    private String external_link;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLogoUrl() {
        return logo_url;
    }

    public String getExternalLink() {
        return external_link;
    }
}

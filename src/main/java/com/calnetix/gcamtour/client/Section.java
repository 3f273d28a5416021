package com.calnetix.gcamtour.client;

/**
 * A section of a league's menu; one with only an external link has no pages.
 */
public class Section {

    private String id;
    private String name;
    private String external_link;

    public Section(String id, String name, String externalLink) {
        this.id = id;
        this.name = name;
        this.external_link = externalLink;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExternalLink() {
        return external_link;
    }
}

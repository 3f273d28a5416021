package com.calnetix.gcamtour.client;

import java.util.ArrayList;

/**
 * A section with the pages that it lists.
 */
public class SectionPages {

    private String id;
    private String name;
    private ArrayList<Page> pages;

    public SectionPages(String id, String name, ArrayList<Page> pages) {
        this.id = id;
        this.name = name;
        this.pages = pages;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }
}

package com.calnetix.gcamtour.client;

import java.util.ArrayList;

/**
 * A section with the pages that it lists.
 */
public class SectionPages {

    private ArrayList<Page> pages;

    public SectionPages(String id, String name, ArrayList<Page> pages) {
        this.pages = pages;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }
}

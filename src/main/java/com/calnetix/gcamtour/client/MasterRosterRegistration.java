package com.calnetix.gcamtour.client;

/**
 * The customer's master roster registration: its league and that league's home page.
 */
public class MasterRosterRegistration {

    private String league_id;
    private String page_id;

    public String getLeague_id() {
        return league_id;
    }

    public String getPage_id() {
        return page_id;
    }
}

package com.calnetix.gcamtour.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * A button of the bottom action bar. The API sends each one as an array:
 * [name, icon URL, is external link, [[link, link name], ...]], where a link is a page id, or a
 * URL when the button is an external link.
 */
public class ButtonModel {

    private String name;
    private String icon;
    private boolean externalLink;
    private ArrayList<String> link = new ArrayList<>();
    private ArrayList<String> link_name = new ArrayList<>();

    public ButtonModel(JsonArray button) {
        name = button.get(0).getAsString();
        icon = button.get(1).getAsString();
        externalLink = button.get(2).getAsBoolean();
        for (JsonElement pair : button.get(3).getAsJsonArray()) {
            link.add(pair.getAsJsonArray().get(0).getAsString());
            link_name.add(pair.getAsJsonArray().get(1).getAsString());
        }
    }

    public ButtonModel(String name, ArrayList<String> link, String icon) {
        this.name = name;
        this.link = link;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public ArrayList<String> getLink() {
        return link;
    }

    public ArrayList<String> getLink_name() {
        return link_name;
    }

    public boolean isExternalLink() {
        return externalLink;
    }
}

package com.calnetix.gcamtour.model;

/**
 * An entry of the menu: a section (group) or one of its pages. It keeps the very name String that
 * it is given, as HomeActivity.orderHeader compares names with ==.
 */
public class MenuModel {

    public String menuName, url, pageId, externalLink;
    public boolean hasChildren, isGroup;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, String url, String pageId, String externalLink) {
        this.menuName = menuName;
        this.isGroup = isGroup;
        this.hasChildren = hasChildren;
        this.url = url;
        this.pageId = pageId;
        this.externalLink = externalLink;
    }
}

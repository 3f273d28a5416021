package com.calnetix.gcamtour.model;

/**
 * An entry of the menu: a section (group) or one of its pages. It keeps the very name String that
 * it is given, as HomeActivity.orderHeader compares names with ==.
 */
public class MenuModel {

    public String menuName, pageId, externalLink;
    public boolean hasChildren;

    public MenuModel(String menuName, boolean isGroup, boolean hasChildren, String url, String pageId, String externalLink) {
        this.menuName = menuName;
        this.hasChildren = hasChildren;
        this.pageId = pageId;
        this.externalLink = externalLink;
    }
}

/*
 * Holds one catalog entry: four fixed strings set at construction, plus a mutable icon bitmap and
 * a grid position. The icon starts null and is filled in by a loader. isLoaded only checks that
 * the icon is set, while isValid also requires that the bitmap has not been recycled.
 */
package com.android.crosspromote.model;

import android.graphics.Bitmap;

/**
 * An app of the catalog: its package name, texts, icon and grid position.
 */
public class App {
    private final String id;
    private final String title;
    private final String description;
    private final String iconUri;
    /**
     * Null until AppLoader's request completes; isLoaded and isValid both read it.
     */
    private Bitmap icon;
    private int position;

    public App(String id, String title, String description, String iconUri) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.iconUri = iconUri;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUri() {
        return iconUri;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLoaded() {
        return icon != null;
    }

    public boolean isValid() {
        return icon != null && !icon.isRecycled();
    }
}

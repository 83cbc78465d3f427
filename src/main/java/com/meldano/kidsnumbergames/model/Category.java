package com.meldano.kidsnumbergames.model;

/**
 * One menu card: its image resource id and its name.
 */
public class Category {
    private int imgResourceId;
    private String name;

    /**
     * Nothing is checked here: name may be null and the id is kept as given.
     */
    public Category(int imgResourceId, String name) {
        this.imgResourceId = imgResourceId;
        this.name = name;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }
}

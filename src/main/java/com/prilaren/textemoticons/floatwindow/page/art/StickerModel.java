package com.prilaren.textemoticons.floatwindow.page.art;

/**
 * One sticker: its asset name without ".png", and a favorite flag where any value above 0 means
 * favorited.
 */
public class StickerModel {

    private int favorite;
    private String name;

    public StickerModel(int favorite, String name) {
        this.favorite = favorite;
        this.name = name;
    }

    public int getFavorite() {
        return favorite;
    }

    /**
     * Any value of 0 or below clears the favorite.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public String getName() {
        return name;
    }
}

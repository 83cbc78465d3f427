/*
 * Holds the data for one flash card: a name, a numeral, resource ids for an image, a sound and a
 * white number image, a background color, and whether the card is opened. Every field can be
 * changed later through its setter.
 */
package com.meldano.kidsnumbergames.model;

public class FlashCard {
    /**
     * Argument order differs from field order: imgResId is stored as img and audioResId as audio,
     * and numeral comes second.
     */
    public FlashCard(String name, int numeral, int imgResId, int audioResId,
                             int bgColor, boolean isOpened, int whiteNumberImgResId) {
        this.name = name;
        this.img = imgResId;
        this.audio = audioResId;
        this.bgColor = bgColor;
        this.numeral = numeral;
        this.isOpened = isOpened;
        this.whiteNumberImgResId = whiteNumberImgResId;
    }
    private String name;
    /**
     * Resource id passed in as imgResId; getImg returns it unchanged.
     */
    private int img;
    /**
     * Resource id passed in as audioResId, kept as given.
     */
    private int audio;
    private int bgColor;
    private int numeral;
    /**
     * Set at creation and flipped by setOpened; nothing here changes it on its own.
     */
    private boolean isOpened;
    private int whiteNumberImgResId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getNumeral() {
        return numeral;
    }

    public void setNumeral(int numeral) {
        this.numeral = numeral;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public int getWhiteNumberImgResId() {
        return whiteNumberImgResId;
    }

    public void setWhiteNumberImgResId(int whiteNumberImgResId) {
        this.whiteNumberImgResId = whiteNumberImgResId;
    }

}

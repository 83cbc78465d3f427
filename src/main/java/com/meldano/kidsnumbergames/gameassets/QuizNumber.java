/*
 * Holds the fixed data for one quiz choice: the drawable resource id of its image, its background
 * color and the audio resource id for its number. The value shown is the zero-based item index
 * plus one, so index 2 gives 3.
 */
package com.meldano.kidsnumbergames.gameassets;

/**
 * Represents a number used to guess from the set of quiz
 */

public class QuizNumber {

    private int numberImgResourceId;
    private int digitalNumber;
    private int itemIndex;
    private int bgColor;
    private int audioResId;

    public QuizNumber(int itemIndex, int numberImgResourceId, int bgColor, int audioResId) {
        this.numberImgResourceId = numberImgResourceId;
        this.bgColor = bgColor;
        this.itemIndex = itemIndex;
        this.digitalNumber = itemIndex + 1;
        this.audioResId = audioResId;
    }

    public int getNumberImgResourceId() {
        return numberImgResourceId;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getDigitalNumber() {
        return digitalNumber;
    }

    public int getAudioResId() {
        return audioResId;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}

/*
 * Plain holder for one favourites row; the setters fill it and only the position and the main
 * image are ever read back.
 */
package com.galrilio.graffitistepbystep.utilities;

/**
 * One row of the tattoo table: a drawing marked favourite.
 */
public class DrawingStep {
    /**
     * These fields mirror the title, step, position, level and main_img columns, and each stays
     * null until its setter runs.
     */
    private String title, step, position, level, mainImage;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }
}

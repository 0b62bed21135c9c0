/*
 * Plain holder for one drawing read from JSON: a title, a main image and the images of its steps,
 * each null until set.
 */
package com.galrilio.graffitistepbystep.utilities;

/**
 * One drawing of json1.json: its title, main image and step images.
 */
public class JsonItem {
    private String title, mainImage;
    /**
     * The array reference is stored and returned as given, so changes made through either
     * reference are seen by both.
     */
    private String[] stepImages;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainImage() {
        return mainImage;
    }

    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public String[] getStepImages() {
        return stepImages;
    }

    public void setStepImages(String[] stepImages) {
        this.stepImages = stepImages;
    }
}

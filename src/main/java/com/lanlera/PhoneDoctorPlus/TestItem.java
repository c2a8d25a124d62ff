package com.lanlera.PhoneDoctorPlus;

import java.util.Locale;

class TestItem {


    // data
    public int row;
    public int column;
    public String title;
    public String imageName;
    public int width;
    public int height;
    public String description;

    final OngoingFragment owner;


    /**
     * Null title, image or description throws NullPointerException.
     */
    public TestItem(final OngoingFragment owner, int r, int c, String title, String image, int width, int height, String description) {
        this.owner = owner;
        this.row = r;
        this.column = c;
        this.title = title.trim();
        // The English locale keeps lowercasing the same on every device. ".png" is stripped
        // anywhere in the name, e.g. "Icon.PNG " gives "icon".
        this.imageName = image.toLowerCase(Locale.ENGLISH).replace(".png", "").trim();
        this.width = width;
        this.height = height;
        this.description = description.trim();
    }

}

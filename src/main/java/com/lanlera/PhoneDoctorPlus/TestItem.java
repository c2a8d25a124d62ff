package com.lanlera.PhoneDoctorPlus;

import java.util.Locale;

class TestItem {


    // data
    public int itemId;
    public int group;
    public String name;
    public String pic;
    public int result;
    public int score;
    public String date;

    final OngoingFragment owner;


    /**
     * Null title, image or description throws NullPointerException.
     */
    public TestItem(final OngoingFragment owner, int r, int c, String title, String image, int width, int height, String description) {
        this.owner = owner;
        this.itemId = r;
        this.group = c;
        this.name = title.trim();
        // The English locale keeps lowercasing the same on every device. ".png" is stripped
        // anywhere in the name, e.g. "Icon.PNG " gives "icon".
        this.pic = image.toLowerCase(Locale.ENGLISH).replace(".png", "").trim();
        this.result = width;
        this.score = height;
        this.date = description.trim();
    }

}

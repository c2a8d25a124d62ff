/*
 * Holds one test entry for an OngoingFragment and normalises the name, picture and date strings
 * while it is built.
 */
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
     * Null name, pic or date throws NullPointerException.
     */
    public TestItem(final OngoingFragment owner, int itemId, int group, String name, String pic, int result, int score, String date) {
        this.owner = owner;
        this.itemId = itemId;
        this.group = group;
        this.name = name.trim();
        // Lowercases with a fixed locale, so case mapping does not depend on the device language.
        // For example, " Camera.PNG " becomes "camera".
        this.pic = pic.toLowerCase(Locale.ENGLISH).replace(".png", "").trim();
        this.result = result;
        this.score = score;
        this.date = date.trim();
    }

}

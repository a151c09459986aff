/*
 * Carries the six text fields of one clock row, set once in the constructor and read through
 * getters. Nothing is parsed or checked, so any string or null passes through unchanged.
 */
package com.veltedor.model;

/**
 * One row of the clocks table.
 */
public class ClockItem {
    String clockTime;
    String week;
    String tag;
    String bell;
    String vib;
    String switchs;

    public ClockItem(String clockTime, String week, String tag, String bell, String vib, String switchs) {
        this.clockTime = clockTime;
        this.week = week;
        this.tag = tag;
        this.bell = bell;
        this.vib = vib;
        this.switchs = switchs;
    }

    public String getClockTime() {
        return clockTime;
    }

    public String getWeek() {
        return week;
    }

    public String getTag() {
        return tag;
    }

    public String getBell() {
        return bell;
    }

    public String getVib() {
        return vib;
    }

    public String getSwitchs() {
        return switchs;
    }
}

/*
 * Plain data holder for a list entry: two resource ids plus a name and a subtitle, all public and
 * mutable.
 */
package com.lt.callernameannouncer.callannouncer.model;

public final class ContactRecord {
   public int iconRes,backgroundRes;
   public  String name,subtitle;



    public ContactRecord(int iconRes, int backgroundRes, String name, String subtitle) {
        this.iconRes = iconRes;
        this.backgroundRes = backgroundRes;
        this.name = name;
        this.subtitle = subtitle;
    }
}

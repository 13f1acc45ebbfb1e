package com.lt.callernameannouncer.callannouncer.model;

/**
 * Plain holder with public mutable fields; the constructor stores its arguments as given.
 */
public final class ContactRecord {
   public int number,id;
   public  String name,photoUri;



    public ContactRecord(int number, int id, String name, String photoUri) {
        this.number = number;
        this.id = id;
        this.name = name;
        this.photoUri = photoUri;
    }
}

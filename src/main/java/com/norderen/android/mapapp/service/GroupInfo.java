/*
 * Pairs a group name with an admin flag; the empty constructor leaves them null and false.
 */
package com.norderen.android.mapapp.service;

public class GroupInfo {
    public String Name;
    public boolean IsAdmin;

    public GroupInfo(){

    }

    public GroupInfo(String name, boolean isAdmin){
        this.Name = name;
        this.IsAdmin = isAdmin;
    }
}

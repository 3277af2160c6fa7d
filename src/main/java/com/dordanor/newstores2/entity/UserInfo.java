/*
 * A plain mutable holder for a profile's icon, name, gender and note. Each field has a getter and
 * a setter with no checks. A field stays null until it is set.
 */
package com.dordanor.newstores2.entity;

/**
 * The profile read from a third-party sign-in platform.
 */
public class UserInfo {
    private String userIcon;
    private String userName;
    /**
     * Gender has only BOY and GIRL and no "unknown" value, so a profile without a gender keeps
     * null here.
     */
    private Gender userGender;
    private String userNote;

    public enum Gender {
        BOY, GIRL
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Gender getUserGender() {
        return userGender;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }

    public String getUserNote() {
        return userNote;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }
}

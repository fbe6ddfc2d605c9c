/*
 * Holds one contact's name, number and URI together with the selection flag that ContactAdapter
 * toggles.
 */
package com.solvotix.urb.Beans;

public class ContactBean {
    /**
     * Every field starts as an empty string, which matters because ContactAdapter's search calls
     * toUpperCase on the name and number.
     */
    String Name = "", contactNo = "", Uri = "";
    boolean isSelected = false;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getUri() {
        return Uri;
    }

    public void setUri(String uri) {
        Uri = uri;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}

package com.solvotix.urb.Beans;

public class ContactBean {
    String Name = "", COntactno = "", Uri = "";
    boolean isSelected = false;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCOntactno() {
        return COntactno;
    }

    public void setCOntactno(String COntactno) {
        this.COntactno = COntactno;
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

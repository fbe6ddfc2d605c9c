/*
 * Holds one notification as three strings (title, message text and creation time). MessageFragment
 * fills it from the server's JSON and hands it to MessageAdapter.
 */
package com.solvotix.urb.Beans;

public class MessageBeans {
    /**
     * Each field starts as an empty string, so a getter returns "" rather than null until its
     * setter stores something else.
     */
    String title = "", message = "", created_on = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_on() {
        return created_on;
    }

    public void setCreated_on(String created_on) {
        this.created_on = created_on;
    }
}

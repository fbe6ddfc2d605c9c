/*
 * Carries one offer for the home list: identifiers, names, dates, image paths, outlet coordinates,
 * distance and time left, all as strings. It implements Serializable, so a whole bean can travel
 * in an Intent or Bundle extra.
 */
package com.solvotix.urb.Beans;

import java.io.Serializable;

public class HomeDataBean implements Serializable{
    /**
     * Every field except timeLeft starts as an empty string, so an unset value reads as "" rather
     * than null.
     */
    String offer_id = "", outlet_offer_id = "", offer_name = "", offer_start_date = "", offer_end_date = "", out_id = "";
    /**
     * OfferAdapter calls equalsIgnoreCase on outlet_logo_path, so a null stored here would make
     * that call throw.
     */
    String outlet_name = "", outlet_logo_path = "", out_image_path = "", offer_image = "", out_loc_latitude = "";
    /**
     * OfferAdapter shows distance_km verbatim with a " Ml" suffix. The coordinates stay strings,
     * so any numeric use needs parsing first.
     */
    String out_loc_longitude = "", merchant_name = "", distance_km = "";
    /**
     * timeLeft has no default and stays null until it is set. OfferAdapter's string concatenation
     * then shows the word null.
     */
    String timeLeft;

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getOutlet_offer_id() {
        return outlet_offer_id;
    }

    public void setOutlet_offer_id(String outlet_offer_id) {
        this.outlet_offer_id = outlet_offer_id;
    }

    public String getOffer_name() {
        return offer_name;
    }

    public void setOffer_name(String offer_name) {
        this.offer_name = offer_name;
    }

    public String getOffer_start_date() {
        return offer_start_date;
    }

    public void setOffer_start_date(String offer_start_date) {
        this.offer_start_date = offer_start_date;
    }

    public String getOffer_end_date() {
        return offer_end_date;
    }

    public void setOffer_end_date(String offer_end_date) {
        this.offer_end_date = offer_end_date;
    }

    public String getOut_id() {
        return out_id;
    }

    public void setOut_id(String out_id) {
        this.out_id = out_id;
    }

    public String getOutlet_name() {
        return outlet_name;
    }

    public void setOutlet_name(String outlet_name) {
        this.outlet_name = outlet_name;
    }

    public String getOutlet_logo_path() {
        return outlet_logo_path;
    }

    public void setOutlet_logo_path(String outlet_logo_path) {
        this.outlet_logo_path = outlet_logo_path;
    }

    public String getOut_image_path() {
        return out_image_path;
    }

    public void setOut_image_path(String out_image_path) {
        this.out_image_path = out_image_path;
    }

    public String getOffer_image() {
        return offer_image;
    }

    public void setOffer_image(String offer_image) {
        this.offer_image = offer_image;
    }

    public String getOut_loc_latitude() {
        return out_loc_latitude;
    }

    public void setOut_loc_latitude(String out_loc_latitude) {
        this.out_loc_latitude = out_loc_latitude;
    }

    public String getOut_loc_longitude() {
        return out_loc_longitude;
    }

    public void setOut_loc_longitude(String out_loc_longitude) {
        this.out_loc_longitude = out_loc_longitude;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getDistance_km() {
        return distance_km;
    }

    public void setDistance_km(String distance_km) {
        this.distance_km = distance_km;
    }

    public String getTimeLeft() {
        return timeLeft;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }
}

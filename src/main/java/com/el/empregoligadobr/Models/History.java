/*
 * Holds one story entry: a title, a quote, text split into a beginning and an end part, and two
 * image references. Gson fills it through SerializedName keys that differ from the field names,
 * while the six-argument constructor builds one directly. The getters and setters only read and
 * write the fields.
 */
package com.el.empregoligadobr.Models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class History implements Serializable {

    /**
     * The JSON key title lands in name, so renaming the field is harmless but changing the
     * annotation breaks parsing.
     */
    @SerializedName("title")
    private String name;
    private String quote;
    @SerializedName("begin_text")
    private String text;
    /**
     * The JSON key end_text, paired with begin_text, which is read into text.
     */
    @SerializedName("end_text")
    private String continueText;
    @SerializedName("rounded_photo")
    private String roundedImage;
    @SerializedName("image")
    private String bannerImage;

    /**
     * Gson uses this no-argument constructor and then sets the fields by reflection.
     */
    public History() {
    }

    /**
     * Arguments follow the field order name, quote, text, continueText, roundedImage, bannerImage;
     * swapping two strings still compiles but mislabels them.
     */
    public History(String name, String quote, String text, String continueText, String roundedImage, String bannerImage) {
        this.name = name;
        this.quote = quote;
        this.text = text;
        this.continueText = continueText;
        this.roundedImage = roundedImage;
        this.bannerImage = bannerImage;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getContinueText() {
        return continueText;
    }

    public String getName() {
        return name;
    }

    public String getQuote() {
        return quote;
    }

    public String getRoundedImage() {
        return roundedImage;
    }

    public String getText() {
        return text;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public void setContinueText(String continueText) {
        this.continueText = continueText;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public void setRoundedImage(String roundedImage) {
        this.roundedImage = roundedImage;
    }

    public void setText(String text) {
        this.text = text;
    }
}

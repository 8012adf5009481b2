/*
 * Gson model of one course in a candidate profile, with display helpers built on its fields.
 * dateText chooses between an in-progress label and an end-date label, and reformats endDate
 * through convertedDate. getImprovedName shortens long names for display. Both dateText labels
 * come from resources read through ELApplication's context.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseCandidate implements Serializable {
    /**
     * Name length above which getImprovedName truncates.
     */
    private final int MAX_LENGTH = 30;

    /**
     * The course name arrives under the JSON course key.
     */
    @SerializedName("course")
    private String name;
    private String code;
    private Integer id;
    private Integer category;
    private Integer position;
    private Integer sequence;
    private String institution;
    private boolean studying;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("photo_url")
    private String photo;

    /**
     * Reorders a dash-separated date into day/month/year, e.g. "2020-03-15" becomes "15/03/2020".
     * endDate must have at least three parts or the index access throws, and a null endDate gives
     * an empty string.
     */
    private String convertedDate() {
        if (endDate != null) {
            String[] list = endDate.split("-");
            return list[2] + "/" + list[1] + "/" + list[0];
        } else
            return "";
    }

    /**
     * Returns an empty string when there is neither an end date nor an ongoing course. studying
     * takes priority over endDate, so a course with both shows the running label.
     */
    public String dateText() {
        String result = "";
        if (endDate == null && !studying)
            return result;
        if (studying)
            result = ELApplication.getContext().getResources().getString(R.string.course_running);
        else
            result = ELApplication.getContext().getResources().getString(R.string.course_ended_date, convertedDate());
        return result;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Example: a 35-character name returns its first 30 characters plus "...", 33 in all. A name
     * of exactly 30 characters is returned unchanged, and null gives an empty string.
     */
    public String getImprovedName() {
        if (name != null) {
            if (name.length() > MAX_LENGTH)
                return name.substring(0, MAX_LENGTH) + "...";
            else
                return name;
        } else
            return "";
    }

    public String getInstitution() {
        return institution;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getPosition() {
        return position;
    }

    public Integer getSequence() {
        return sequence;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * True only when all four fields hold the empty string; a null in any of them makes it false.
     */
    public boolean isEmpty() {
        return "".equals(this.institution) && "".equals(this.name) && "".equals(this.startDate) && "".equals(this.endDate);
    }

    public boolean isStudying() {
        return studying;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStudying(boolean studying) {
        this.studying = studying;
    }
}

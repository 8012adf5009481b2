/*
 * Skill entry with a name, a level and a Boolean required flag. Because the flag is boxed, it is
 * null rather than false when the key is missing.
 */
package com.el.empregoligadobr.Models.Resources.Applicant;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HardSkillsApplicant implements Serializable {
    @SerializedName("level")
    @Expose
    public String level;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("required")
    @Expose
    public Boolean required;

}

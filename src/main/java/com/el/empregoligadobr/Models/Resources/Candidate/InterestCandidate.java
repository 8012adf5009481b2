/*
 * One job interest of a candidate, holding position and category ids and experience counted in
 * months. The text helpers turn these values into localized labels through the application
 * resources and ELUtils.
 */
package com.el.empregoligadobr.Models.Resources.Candidate;

import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ELUtils;

import java.io.Serializable;

public class InterestCandidate implements Serializable {
    public Integer id;
    public int position;
    public int category;
    public int experience;
    public Integer candidate_id;
    public Integer sequence;

    /**
     * Passes amount both to pick the plural form and as the format argument.
     */
    private String getQuantityString(int resource, int amount) {
        return ELApplication.getContext().getResources().getQuantityString(resource, amount, amount);
    }

    private String getString(int resource) {
        return ELApplication.getContext().getResources().getString(resource);
    }

    public String getCategoryName() {
        return ELUtils.getCategoryNameUsingWSCategoryOrPositionID(category);
    }

    /**
     * Splits months into years and remainder. For example, 0 gives the no-experience text, 24
     * gives 2 years, 5 gives 5 months, and 30 gives 2 years and 6 months using the number_months
     * plurals.
     */
    public String getExperienceText() {
        String resultText;

        if (this.experience == 0)
            resultText = getString(R.string.without_experience);
        else {
            int experienceInYears = this.experience / 12;
            int experienceInMonths = this.experience % 12;

            if (experienceInMonths == 0)
                resultText = getQuantityString(R.plurals.experience_years, experienceInYears);
            else if (experienceInYears == 0)
                resultText = getQuantityString(R.plurals.experience_months, experienceInMonths);
            else
                resultText = getQuantityString(R.plurals.experience_years, experienceInYears) + " " + getString(R.string.and) + " " +
                        getQuantityString(R.plurals.number_months, experienceInMonths);
        }

        return resultText;
    }

    public String getPositionName() {
        return ELUtils.getPositionName(position);
    }

    /**
     * Inverse of that split: 3 years gives 36 months.
     */
    public int convertExperienceYearsToMonths(int experienceYears) {
        return experienceYears * 12;
    }
}

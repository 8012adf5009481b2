package com.el.empregoligadobr.Models.Resources.Candidate;

import java.io.Serializable;

/**
 * A skill the candidate marked in the profile, e.g. "Atendimento ao cliente".
 */
public class SkillCandidate implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}

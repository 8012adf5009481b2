/*
 * Groups jobs into schedulings, applications and invites lists, each starting empty; hasInvites is
 * false when invites is null or empty.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Britney.Job;

import java.util.ArrayList;
import java.util.List;

public class BritneyHistory {
    public List<Job> schedulings = new ArrayList<>();
    public List<Job> applications = new ArrayList<>();
    public List<Job> invites = new ArrayList<>();

    public boolean hasInvites() {
        return (invites != null && invites.size() > 0);
    }
}

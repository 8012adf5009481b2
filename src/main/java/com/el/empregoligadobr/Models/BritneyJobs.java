/*
 * Pairs a list of jobs with a page count; both may be null.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Britney.Job;

import java.util.List;

public class BritneyJobs {

    public Integer pages;
    public List<Job> jobs;
}

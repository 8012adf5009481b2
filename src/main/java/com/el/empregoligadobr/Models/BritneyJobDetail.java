/*
 * Wraps a single Job under the field name job.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Britney.Job;

public class BritneyJobDetail {
    public Job job;
}

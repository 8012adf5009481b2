/*
 * Company data attached to a job; id is a nullable Integer.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import java.io.Serializable;

public class CompanyBritney implements Serializable {

    public Integer id;
    public String name;
    public String description;
}

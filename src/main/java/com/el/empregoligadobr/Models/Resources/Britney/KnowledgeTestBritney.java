/*
 * Knowledge test reference: a URL and a minimum grade, with min_grade defaulting to 0.
 */
package com.el.empregoligadobr.Models.Resources.Britney;

import java.io.Serializable;

public class KnowledgeTestBritney implements Serializable {

    public String url;
    public int min_grade;
}

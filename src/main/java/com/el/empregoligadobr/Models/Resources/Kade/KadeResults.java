package com.el.empregoligadobr.Models.Resources.Kade;

/**
 * One place suggestion, e.g. neighborhood "Centro", city "Campinas", state "SP".
 */
public class KadeResults {
    public String neighborhood;
    public String city;
    public String state;
}

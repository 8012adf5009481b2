/*
 * Wraps one paged job-list response: the collection holds the page limit, current page, page count
 * and an ApplicantJob list read from the _embedded key.
 */
package com.el.empregoligadobr.Models;

import com.el.empregoligadobr.Models.Resources.Applicant.ApplicantJob;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Jobs {

    @SerializedName("collection")
    @Expose
    public Collection collection;

    public class Collection {

        @SerializedName("limit")
        @Expose
        public int limit;
        @SerializedName("page")
        @Expose
        public int page;
        @SerializedName("pages")
        @Expose
        public int pages;
        @SerializedName("_embedded")
        @Expose
        public ArrayList<ApplicantJob> job;
        /**
         * Without annotations, this field maps to the key _links under default Gson and is skipped
         * when Gson requires Expose.
         */
        public Links _links;
        @SerializedName("errors")
        @Expose
        public Errors errors;

    }

    public class Errors {

    }

    public class Links{}
}

/*
 * Holds a reason string plus a comment serialized under the key additional_comment.
 */
package com.el.empregoligadobr.Models;

import com.google.gson.annotations.SerializedName;

public class ReasonToDeleteAccount {

    public String reason;
    @SerializedName("additional_comment")
    public String additionalComment;

}

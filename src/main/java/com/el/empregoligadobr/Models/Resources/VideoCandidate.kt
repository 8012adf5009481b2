/*
 * Wraps a response whose "resource" JSON key holds the video record, alongside an error field of
 * type Errors.
 */
package com.el.empregoligadobr.Models.Resources

import com.el.empregoligadobr.Models.Resources.Candidate.VideoCandidateResource
import com.google.gson.annotations.SerializedName

data class VideoCandidate(
    @SerializedName("resource")
    val videoCandidateResource: VideoCandidateResource,
    val error: Errors,
)

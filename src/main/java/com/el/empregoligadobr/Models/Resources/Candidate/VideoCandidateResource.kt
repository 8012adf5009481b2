/*
 * Immutable Gson-mapped record of a candidate video: SerializedName maps snake_case JSON keys such
 * as candidate_id onto camelCase properties, and status stays a raw string.
 */
package com.el.empregoligadobr.Models.Resources.Candidate

import com.google.gson.annotations.SerializedName

data class VideoCandidateResource(
    val id: Int,
    val status: String,
    @SerializedName("candidate_id")
    val candidateId: Int,
    @SerializedName("input_url")
    val inputUrl: String,
    @SerializedName("video_url")
    val videoUrl: String,
    @SerializedName("video_thumb")
    val videoThumb: String
)

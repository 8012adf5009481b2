package com.el.empregoligadobr.Callbacks.AccountRecovery

import com.el.empregoligadobr.Models.Candidate
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource
import retrofit2.Call

/**
 * Callbacks for the result of an account recovery lookup.
 */
interface AccountRecoveryInterface {
    /**
     * Called when the candidate is already registered.
     */
    fun executeAccountExits(candidateResource: CandidateResource)

    /**
     * Called when no registered candidate is found.
     */
    fun executeNotExits()

    /**
     * Kept separate from executeFailure so that a timeout can get its own handling.
     */
    fun executeTimeout()

    /**
     * Gets the failed Retrofit call and its throwable so the receiver can inspect both.
     */
    fun executeFailure(call: Call<Candidate>, throwable: Throwable)

    fun executeAccountCPFExists();
}

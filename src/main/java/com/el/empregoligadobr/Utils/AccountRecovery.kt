/*
 * Checks whether a CPF and birthday match an already registered candidate and reports the outcome
 * through AccountRecoveryInterface. checkIfUserAlreadyRegistered sends the check through
 * CandidateService, and its callback hides the progress dialog only when an HTTP response arrives,
 * leaving transport failures to executeFailure. It then branches on the status code: 404 and 504
 * get their own callbacks, and any other code reads the body.
 */
package com.el.empregoligadobr.Utils

import com.el.empregoligadobr.API.Services.CandidateService
import com.el.empregoligadobr.Callbacks.AccountRecovery.AccountRecoveryInterface
import com.el.empregoligadobr.Models.Candidate
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountRecovery {

    companion object {

        /**
         * True only when both email and phone pass GlobalFunctions.isNullOrEmpty as non-empty; a
         * single missing value makes it false.
         */
        private fun hasEmailAndPhone(candidateResource: CandidateResource): Boolean {
            return !GlobalFunctions.isNullOrEmpty(candidateResource.email) && !GlobalFunctions.isNullOrEmpty(candidateResource.phone)
        }

        fun checkIfUserAlreadyRegistered(
            cpf: String,
            birthday: String,
            accountRecovery: AccountRecoveryInterface
        ) {
            val candidateService = CandidateService()
            candidateService.checkIdentifier(
                cpf,
                birthday,
                object : Callback<Candidate> {
                    override fun onFailure(call: Call<Candidate>, t: Throwable) {
                        accountRecovery.executeFailure(call, t)
                    }

                    override fun onResponse(call: Call<Candidate>, response: Response<Candidate>) {
                        PrepareDialogs.hideProgressDialog()

                        when (response.code()) {
                            404 -> {
                                accountRecovery.executeNotExits()
                            }
                            504 -> {
                                accountRecovery.executeTimeout()
                            }
                            else -> {
                                // Any other status, including 500, lands here; a null body or null
                                // candidateResource produces no callback at all. The resource is
                                // stamped with the entered cpf and birthday before anything
                                // receives it.
                                response.body()?.candidateResource?.let {
                                    it.document = cpf
                                    it.birthdate = birthday
                                    // Full contact data goes to executeAccountExits; otherwise a
                                    // non-empty name leads to executeAccountCPFExists, and an
                                    // empty name triggers nothing.
                                    if (hasEmailAndPhone(it)) {
                                        accountRecovery.executeAccountExits(it)
                                    } else if (it.name.isNotEmpty()) {
                                        accountRecovery.executeAccountCPFExists()
                                    }
                                }
                            }
                        }

                    }

                })
        }

    }

}

/*
 * Callbacks reporting a review flow's outcome, with failure carrying an integer error code.
 */
package com.el.empregoligadobr.Utils.Review

interface ReviewManagerInterface {
    fun success()
    fun failed(reason: Int)
}

/*
 * Serializable holder of a day with start and finish hour strings, all nullable.
 */
package com.el.empregoligadobr.Models.Resources.Britney

import java.io.Serializable

class WorkingTime: Serializable {

    var day: String? = null
    var start_hour: String? = null
    var finish_hour: String? = null

}

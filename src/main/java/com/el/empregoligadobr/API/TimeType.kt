package com.el.empregoligadobr.API

/**
 * Defines types of time to message.
 **/
enum class TimeType {
    LAST,
    NEXT
}

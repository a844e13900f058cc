package com.meltelor.hanniusupplier.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Rounds half up to the given number of decimal places, e.g. round(2.345, 2) == 2.35. */
fun round(value: Double, places: Int): Double =
    BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()

package com.meltelor.hanniusupplier.utils

object Validation {
    /** An 11-digit mainland mobile number starting with 1. */
    fun isMobile(phone: String?): Boolean = Utils.isMobile(phone)
}

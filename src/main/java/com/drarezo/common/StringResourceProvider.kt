/*
 * Resolves string resources, optionally formatted with one to three string arguments, through the
 * held Context so callers need not touch Context themselves.
 */
package com.drarezo.common

import android.content.Context
import android.support.annotation.StringRes

class StringResourceProvider(private val context: Context) {

    fun getString(@StringRes resourceId: Int): String {
        return context.getString(resourceId)
    }

    /**
     * The args fill the resource's format specifiers in order, as with String.format.
     */
    fun getString(@StringRes resourceId: Int, arg1: String): String {
        return context.getString(resourceId, arg1)
    }

    fun getString(@StringRes resourceId: Int, arg1: String, arg2: String): String {
        return context.getString(resourceId, arg1, arg2)
    }

    fun getString(@StringRes resourceId: Int, arg1: String, arg2: String, arg3: String): String {
        return context.getString(resourceId, arg1, arg2, arg3)
    }

}

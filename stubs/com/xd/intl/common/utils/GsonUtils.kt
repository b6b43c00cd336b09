/*
 * Stand-in for the maker's common library (not to be had here): JSON through Gson.
 */
package com.xd.intl.common.utils

import com.google.gson.Gson

object GsonUtils {

    private val gson = Gson()

    fun obj2Json(obj: Any?): String = gson.toJson(obj)
}

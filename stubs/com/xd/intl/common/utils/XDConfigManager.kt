/*
 * Stand-in for the maker's common library (not to be had here): the configuration that the app sets,
 * of which the module reads only the region; not CN until the app says so.
 */
package com.xd.intl.common.utils

class XDConfigManager private constructor() {

    @Volatile
    var isRegionTypeCN = false

    companion object {

        private val instance = XDConfigManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

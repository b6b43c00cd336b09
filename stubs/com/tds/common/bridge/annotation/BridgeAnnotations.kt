/*
 * Stand-in for the bridge library (not to be had here): the names under which a bridge finds a
 * service and its methods, kept at run time.
 */
package com.tds.common.bridge.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BridgeService(val value: String)

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class BridgeMethod(val value: String)

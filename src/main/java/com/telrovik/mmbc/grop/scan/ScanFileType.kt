/*
 * Source-only marker annotation for fields and parameters; it declares no members and is not kept
 * at runtime.
 */
package com.telrovik.mmbc.grop.scan

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class ScanFileType

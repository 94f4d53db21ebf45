/*
 * True only for a non-null string holding a non-whitespace character, so "  " gives false.
 */
package wc

fun String?.isNotNullOrBlank(): Boolean = !isNullOrBlank()

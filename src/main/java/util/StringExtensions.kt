/*
 * True only for a non-null string with at least one character, so "  " counts as not empty.
 */
package util

fun String?.isNotNullOrEmpty(): Boolean = !isNullOrEmpty()

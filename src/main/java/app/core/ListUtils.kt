/*
 * Removes in place every element that matches the predicate, holding the list's monitor while it
 * iterates.
 */
package app.core

import java.util.function.Predicate

fun <T> MutableList<T>.removeMatching(filter : Predicate<in T>) {
    synchronized(this) {
        val i = listIterator()
        while (i.hasNext()) {
            if (filter.test(i.next())) {
                i.remove()
            }
        }
    }
}

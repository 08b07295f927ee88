/*
 * Declares a final class with no members; nothing in it runs.
 */
package com.valvadex.bookstore;

public final class EmptyHolder {
}

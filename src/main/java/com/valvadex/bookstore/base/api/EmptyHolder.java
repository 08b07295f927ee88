/*
 * Declares a final class with no fields or methods.
 */
package com.valvadex.bookstore.base.api;

public final class EmptyHolder {
}

/*
 * Holds one integer constant in a public static array named attrs.
 */
package com.valvadex.bookstore;

public final class AttrIds {

    public static final int[] attrs = {2130771968};

}

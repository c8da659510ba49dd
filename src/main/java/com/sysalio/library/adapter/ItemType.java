/*
 * Four constants naming item kinds: BANNER, MOBILE, THEME, RECOMMEND.
 */
package com.sysalio.library.adapter;

public enum ItemType {
    BANNER, MOBILE, THEME, RECOMMEND
}

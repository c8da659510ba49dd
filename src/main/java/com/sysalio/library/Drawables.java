package com.sysalio.library;

import com.sysalio.shopping.R;

/**
 * The app's drawables that the image loader shows while loading (classify) and on failure
 * (ic_aladdin).
 */
public class Drawables {
    public static int classify = R.drawable.classify;
    public static int ic_aladdin = R.drawable.ic_aladdin;
}

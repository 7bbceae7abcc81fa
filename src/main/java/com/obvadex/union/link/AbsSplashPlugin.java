/*
 * Base for splash plugins; it only keeps the Context given at construction for subclasses.
 */
package com.obvadex.union.link;

import android.content.Context;

public abstract class AbsSplashPlugin {
    protected final Context mContext;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }
}

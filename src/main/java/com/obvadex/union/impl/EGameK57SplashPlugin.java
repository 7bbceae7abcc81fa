/*
 * Adds nothing to AbsSplashPlugin; its one constructor only forwards the context.
 */
package com.obvadex.union.impl;

import android.content.Context;

import com.obvadex.union.link.AbsSplashPlugin;

public class EGameK57SplashPlugin extends AbsSplashPlugin {

    public EGameK57SplashPlugin(Context context) {
        super(context);
    }
}

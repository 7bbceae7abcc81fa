/*
 * Application class that adds nothing and takes all of its behavior from the EgApplication base it
 * extends.
 */
package com.briberen.jyw;

import com.obvadex.union.api.EgApplication;

public class JywApplication extends EgApplication {
}

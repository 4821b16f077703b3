/*
 * Stand-in for the ads SDK's ad sizes (not served here).
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(250);

    /**
     * Only the height is kept, unlike the library's AdSize, which also has a width.
     */
    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

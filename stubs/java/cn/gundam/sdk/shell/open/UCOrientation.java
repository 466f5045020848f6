// Stand-in for the UC game SDK (not the SDK): the screen orientation; the number is the
// manifest's SNAIL_ORIENTATION (0 landscape, 1 portrait).
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
    LANDSCAPE,
    PORTRAIT;

    public static UCOrientation valueOf(int orientation) {
        return orientation == 1 ? PORTRAIT : LANDSCAPE;
    }
}

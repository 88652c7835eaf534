// Stand-in for the XRecyclerView library (com.jcodecraeer.xrecyclerview), not served here.
// The loading-indicator styles the app names (values as the library's).
package com.jcodecraeer.xrecyclerview;

public class ProgressStyle {
    public static final int BallRotate = 7;
    public static final int BallSpinFadeLoader = 22;
}

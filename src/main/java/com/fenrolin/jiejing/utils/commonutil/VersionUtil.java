/*
 * Maps the running Android API level to a step: 3 from Android 10 (Q) up, 2 from 6.0 (M) up, and 1
 * below that.
 */
package com.fenrolin.jiejing.utils.commonutil;

public class VersionUtil {
    public static int getVersionStep(){
        int step = 1;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
           step = 3;
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
           step = 2;

        }
        return step;
    }

}

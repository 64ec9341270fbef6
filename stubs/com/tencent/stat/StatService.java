// Stand-in for the Tencent MTA analytics SDK: analytics must send nothing from here, so starting does nothing.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
        return true;
    }
}

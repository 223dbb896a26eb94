// Stand-in for the Qiyu Unicorn customer-service SDK: there is no chat service here, so opening a
// consultation only shows in the log.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i("Unicorn", "openServiceActivity " + title + " groupId=" + source.groupId + " staffId=" + source.staffId);
    }
}

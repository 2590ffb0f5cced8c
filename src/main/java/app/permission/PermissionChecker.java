package app.permission;

import android.content.Context;
import android.os.Process;

public final class PermissionChecker {

    // 0 when the permission is granted to this app.
    public static int check(Context context, String permission) {
        // Checks against this process's own pid and uid, so it answers for this app only.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}

// Replacement for locker.android.lockpattern.e.i (the lock-pattern library's per-context settings object,
// not served): a(Context) gives the object; nothing reads it further.
package locker.android.lockpattern.e;

import android.content.Context;

public class i {
    public static i a(Context context) {
        return new i();
    }
}

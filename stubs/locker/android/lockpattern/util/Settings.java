// Replacement for the lock-pattern library's per-context settings object (not served):
// getInstance(Context) gives the object; nothing reads it further.
package locker.android.lockpattern.util;

import android.content.Context;

public class Settings {
    public static Settings getInstance(Context context) {
        return new Settings();
    }
}

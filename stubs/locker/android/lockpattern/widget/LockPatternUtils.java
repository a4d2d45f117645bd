// Replacement for locker.android.lockpattern.widget.LockPatternUtils (the lock-pattern library's pattern
// utilities, not served): patternToString(List<Cell>) turns a pattern into a string, one digit per cell
// (row * 3 + column).
package locker.android.lockpattern.widget;

import java.util.List;

public class LockPatternUtils {
    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.row * 3 + cell.column);
        }
        return sb.toString();
    }
}

// Replacement for locker.android.lockpattern.widget.a_2 (the lock-pattern library's pattern utilities,
// not served): b(List<Cell>) turns a pattern into a string, one digit per cell (row * 3 + column).
package locker.android.lockpattern.widget;

import java.util.List;

public class a_2 {
    public static String b(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            sb.append(cell.d * 3 + cell.e);
        }
        return sb.toString();
    }
}

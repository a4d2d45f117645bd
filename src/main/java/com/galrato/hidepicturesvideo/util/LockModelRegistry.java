/*
 * Keeps the lock-screen choices as two shared static lists of ModelLock, one for passcode locks
 * and one for pattern locks. Each entry pairs a type constant, an id and a drawable. The lists
 * start null, so initLockLists must run before they are read. clearLockLists empties them but
 * leaves them in place. PrefsHelper stores these id constants as the chosen passcode and pattern
 * style, and its defaults are LOCK_ID_1 and LOCK_ID_8.
 */
package com.galrato.hidepicturesvideo.util;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.model.ModelLock;

import java.util.ArrayList;
import java.util.List;

/**
 * Central place for lock model data and limits.
 */
public class LockModelRegistry {

    /**
     * The limits are not final, so a change made anywhere applies to every reader for the rest of
     * the process.
     */
    public static int passcodeLimit = 6;
    public static int patternLimit = 4;
    /**
     * TYPE_PASSCODE is PrefsHelper.getType's default, so a fresh install reads as a passcode lock.
     */
    public static final int TYPE_PASSCODE = 10;
    public static final int TYPE_PATTERN = 20;

    public static final int LOCK_ID_1 = 1;
    public static final int LOCK_ID_2 = 2;
    public static final int LOCK_ID_3 = 3;
    public static final int LOCK_ID_4 = 4;
    public static final int LOCK_ID_5 = 5;
    public static final int LOCK_ID_6 = 6;
    public static final int LOCK_ID_7 = 7;
    public static final int LOCK_ID_8 = 8;
    public static final int LOCK_ID_9 = 9;
    public static final int LOCK_ID_10 = 10;

    // available locks, one list per lock type
    public static List<ModelLock> patternLocks;
    public static List<ModelLock> classicLocks;

    /**
     * Null lists stay null, and nothing is refilled, so initLockLists must run again before the
     * lists are used.
     */
    public static void clearLockLists() {
        if (patternLocks != null)
            patternLocks.clear();
        if (classicLocks != null)
            classicLocks.clear();
    }

    /**
     * A list is created only when null and cleared otherwise, so other holders keep the same list
     * objects. Calling this twice leaves one copy of each entry, not two.
     */
    public static void initLockLists() {
        if (classicLocks == null)
            classicLocks = new ArrayList<>();
        else classicLocks.clear();
        if (patternLocks == null)
            patternLocks = new ArrayList<>();
        else patternLocks.clear();

        // classic
        classicLocks.add(new ModelLock(TYPE_PASSCODE, LOCK_ID_1, R.drawable.lock_classic));
        // Ids are not added in numeric order: id 3 is second and id 2 is third. List position
        // therefore differs from id, so find a lock by its id and not by its index.
        classicLocks.add(new ModelLock(TYPE_PASSCODE, LOCK_ID_3, R.drawable.lock_iphone));
        classicLocks.add(new ModelLock(TYPE_PASSCODE, LOCK_ID_2, R.drawable.passcode_modern_2));
        classicLocks.add(new ModelLock(TYPE_PASSCODE, LOCK_ID_4, R.drawable.preview_passcode));
        classicLocks.add(new ModelLock(TYPE_PASSCODE, LOCK_ID_5, R.drawable.prev_circle));
        classicLocks.add(new ModelLock(TYPE_PASSCODE, LOCK_ID_6, R.drawable.prev_love));

        //pattern
        patternLocks.add(new ModelLock(TYPE_PATTERN, LOCK_ID_7, R.drawable.pattern_classic_0));
        // Pattern ids 7 to 10 follow the passcode ids 1 to 6, so an id alone tells which list
        // holds it. This entry, id 8, is PrefsHelper's default pattern style.
        patternLocks.add(new ModelLock(TYPE_PATTERN, LOCK_ID_8, R.drawable.pattern_modern_1));
        patternLocks.add(new ModelLock(TYPE_PATTERN, LOCK_ID_9, R.drawable.preview_pattern));
        patternLocks.add(new ModelLock(TYPE_PATTERN, LOCK_ID_10, R.drawable.prev_pattern));
    }
}

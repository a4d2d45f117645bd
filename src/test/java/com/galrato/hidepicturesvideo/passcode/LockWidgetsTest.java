package com.galrato.hidepicturesvideo.passcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.galrato.hidepicturesvideo.R;
import com.galrato.hidepicturesvideo.View.BackButtonAwareLayout;
import com.galrato.hidepicturesvideo.custom.style.PatternStyles;
import com.galrato.hidepicturesvideo.util.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import in.arjsna.passcodeview.PassCodeView;
import locker.android.lockpattern.widget.LockPatternView;
import locker.android.lockpattern.widget.LockPatternUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LockWidgetsTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View inflate(int layout) {
        // Inflated without a parent and then set as content. The idle() lets layout give the views
        // their sizes.
        View root = LayoutInflater.from(activity).inflate(layout, null);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void touch(View v, int action, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * Touches the centre of a cell numbered row * 3 + column.
     */
    private void cell(View v, int action, int index) {
        touch(v, action, v.getWidth() * (index % 3 + 0.5f) / 3, v.getHeight() * (index / 3 + 0.5f) / 3);
    }

    private void enter(View root, String code) {
        View view = root.findViewById(R.id.passcode_view);
        for (char c : code.toCharArray()) {
            int d = c - '0';
            // PassCodeView draws its own keys. The top fifth is the entry row, and the rest is 3
            // columns by 4 rows. Digits 1-9 are keys 0-8 and digit 0 is key 10. For example, digit
            // 5 is key 4: x = width * 1.5 / 3, y = top + (height - top) * 1.5 / 4.
            if (view instanceof PassCodeView) {
                int key = d == 0 ? 10 : d - 1;
                float top = view.getHeight() / 5f;
                float x = view.getWidth() * (key % 3 + 0.5f) / 3;
                float y = top + (view.getHeight() - top) * (key / 3 + 0.5f) / 4;
                touch(view, MotionEvent.ACTION_DOWN, x, y);
                touch(view, MotionEvent.ACTION_UP, x, y);
            } else {
                // The other keypads use views tagged with their digit.
                root.findViewWithTag(d).performClick();
            }
        }
        idle(400);
    }

    /**
     * Renders the view into a bitmap and reads the pixel at a fraction of its width and height.
     */
    private int pixel(View v, float fx, float fy) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel((int) (v.getWidth() * fx), (int) (v.getHeight() * fy));
    }

    private void savePicture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), name))) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void eachPasscodeControllerAcceptsItsPasscodeAndRefusesAnother() {
        // Layouts and controllers pair by index. Index i is passcode style i + 1.
        int[] layouts = {R.layout.core_passcode_layout_classic, R.layout.core_passcode_layout, R.layout.core_passcode_layout,
                R.layout.core_pass_layout, R.layout.core_pass_layout, R.layout.core_love_layout};
        List<Function<View, BaseAuthView>> controllers = Arrays.asList(PasscodeScreen::new, PasscodeKeyPad::new,
                KeypadScreen::new, PasscodeKeyPadSimple::new, PasscodeKeyPadDrawable::new, ButtonKeypadScreen::new);
        for (int i = 0; i < layouts.length; i++) {
            View root = inflate(layouts[i]);
            BaseAuthView auth = controllers.get(i).apply(root);
            auth.setPasscode("1234");
            events.clear();
            auth.setListener(new BaseAuthView.AuthListener() {
                public void onMatch(String input) { events.add("match " + input); }
                public void onMismatch(String input) { events.add("mismatch " + input); }
                public void onKeyPressed(int index) { }
                public void onComplete(String input) { }
            });
            // The wrong code first, then the right one. Each four-digit entry must produce exactly
            // one event.
            enter(root, "5670");
            enter(root, "1234");
            assertEquals("style " + (i + 1), Arrays.asList("mismatch 5670", "match 1234"), events);
        }
    }

    @Test
    public void aDrawnPatternIsDetectedAndComparedWithTheStoredOne() {
        // Index i is pattern style i + 7.
        int[] layouts = {R.layout.core_pattern_layout_classic, R.layout.core_pattern_layout_modern,
                R.layout.core_pattern_layout_emoji, R.layout.core_photo_modern_layout};
        List<Function<View, BasePatternView>> controllers = Arrays.asList(PatternScreen::new, PatternPhotoController::new,
                PatternEmojiController::new, com.galrato.hidepicturesvideo.View.SwirlFingerprintView::new);
        for (int i = 0; i < layouts.length; i++) {
            BasePatternView controller = controllers.get(i).apply(inflate(layouts[i]));
            controller.setPattern("0125");
            events.clear();
            controller.setListener(new BasePatternView.PatternListener() {
                public void onWrongPattern(LockPatternView p) { events.add("wrong " + LockPatternUtils.patternToString(p.getPattern())); }
                public void onCorrectPattern(LockPatternView p) { events.add("correct " + LockPatternUtils.patternToString(p.getPattern())); }
            });
            LockPatternView view = controller.getPatternView();
            // cell 0 to cell 2 crosses cell 1, then down to cell 5
            cell(view, MotionEvent.ACTION_DOWN, 0);
            cell(view, MotionEvent.ACTION_MOVE, 2);
            cell(view, MotionEvent.ACTION_MOVE, 5);
            cell(view, MotionEvent.ACTION_UP, 5);
            assertEquals(LockPatternView.DisplayMode.Correct, view.getDisplayMode());
            // Renders the view once while it shows the Correct mode; the pixel itself is not
            // checked.
            pixel(view, 0.5f, 0.5f);
            // Lets the display reset before the next drawing.
            idle(600);
            cell(view, MotionEvent.ACTION_DOWN, 0);
            // 0 to 4 is a diagonal that crosses no cell, so the pattern is "04".
            cell(view, MotionEvent.ACTION_MOVE, 4);
            cell(view, MotionEvent.ACTION_UP, 4);
            assertEquals(LockPatternView.DisplayMode.Wrong, view.getDisplayMode());
            idle(600);
            assertEquals("style " + (i + 7), Arrays.asList("correct 0125", "wrong 04"), events);
        }
    }

    @Test
    public void loadStyleGivesAPathAndAViewportForEveryStyle() throws Exception {
        for (int id : PatternStyles.STYLES) {
            PatternStyles.PatternStyle style = PatternStyles.loadStyle(activity.getResources(), id);
            RectF bounds = new RectF();
            style.path.computeBounds(bounds, true);
            // Every style uses a 24 by 24 viewport. Path bounds above 10 on each side rule out an
            // empty path.
            assertEquals(24f, style.width, 0f);
            assertEquals(24f, style.height, 0f);
            assertTrue(bounds.width() > 10 && bounds.height() > 10);
        }
    }

    @Test
    public void aKeyShapeKeepsItsSizeWhenItsBoundsAreSetAgain() throws Exception {
        // the diamond (5) leaves the corners of its square empty
        PatternStyles.PatternStyle diamond = PatternStyles.create(activity.getResources(), PatternStyles.STYLES[5]);
        Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Drawable[] keys = {new PasscodeKeyPad.ClipPathDrawable(picture, Color.WHITE, 4f, diamond.path, diamond.width, diamond.height),
                new PasscodeKeyPadSimple.ClipPathDrawable(picture, Color.WHITE, 4f, diamond.path, diamond.width, diamond.height)};
        for (Drawable key : keys) {
            // Bounds are set twice. The second size must replace the first scale, not add to it.
            key.setBounds(0, 0, 48, 48);
            key.setBounds(0, 0, 96, 96);
            Bitmap shown = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
            key.draw(new Canvas(shown));
            // At (12, 12), a corner point of the 96 px square, the diamond leaves the pixel clear.
            // The centre shows the red picture.
            assertEquals(0, Color.alpha(shown.getPixel(12, 12)));
            assertEquals(Color.RED, shown.getPixel(48, 48));
        }
    }

    @Test
    public void changingTheMaskOrTheKeyPicturesReloadsThem() throws Exception {
        // rounded square (1) covers a point near the key's corner; the diamond (5) does not
        PrefsHelper.setMaskType(1, activity);
        View root = inflate(R.layout.core_passcode_layout);
        PasscodeKeyPad pad = new PasscodeKeyPad(root);
        View key = root.findViewWithTag(3);
        // Key 3 at 20% of its width and height: drawn under the rounded square, clear under the
        // diamond.
        assertTrue(Color.alpha(pixel(key, 0.2f, 0.2f)) > 0);
        PrefsHelper.setMaskType(5, activity);
        // A mask change only shows after refreshKeys().
        pad.refreshKeys();
        assertEquals(0, Color.alpha(pixel(key, 0.2f, 0.2f)));
        savePicture("p3.jpg", Color.RED);
        pad.refreshKey(3);
        // JPEG is lossy, so the colour is checked by range, not equality.
        assertTrue(Color.red(pixel(key, 0.5f, 0.5f)) > 200 && Color.green(pixel(key, 0.5f, 0.5f)) < 60);

        // the photo pattern's cells: cell 0 spans 18..82 px of the 300 px view
        PrefsHelper.setMaskType(1, activity);
        PatternPhotoController photo = new PatternPhotoController(inflate(R.layout.core_pattern_layout_modern));
        View cells = photo.getPatternView();
        // 31 px lies near cell 0's corner, inside the rounded square but outside the diamond. 50
        // px lies near the cell's centre.
        assertTrue(Color.alpha(pixel(cells, 31 / 300f, 31 / 300f)) > 0);
        PrefsHelper.setMaskType(5, activity);
        photo.reloadStyle();
        assertEquals(0, Color.alpha(pixel(cells, 31 / 300f, 31 / 300f)));
        savePicture("p0.jpg", Color.BLUE);
        photo.reloadCell(0);
        assertTrue(Color.blue(pixel(cells, 50 / 300f, 50 / 300f)) > 200);
    }

    @Test
    public void oneBackPressReachesTheBackListenerOnce() {
        BackButtonAwareLayout layout = new BackButtonAwareLayout(activity);
        layout.setBackButtonListener(() -> events.add("back"));
        // Both the down and the up event are consumed, yet the listener runs once.
        assertTrue(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(layout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("back"), events);
    }
}

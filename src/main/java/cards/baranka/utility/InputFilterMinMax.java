package cards.baranka.utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses an edit that would make the amount exceed max; an amount below min is let through so it can
 * still be typed or edited digit by digit. The amount is the number before the
 * first space, so a suffix such as " ₽" may follow it; text without a number is let through.
 */
public class InputFilterMinMax implements InputFilter {
    private final long min;
    private final long max;

    public InputFilterMinMax(String min, String max) {
        this.min = Long.parseLong(min);
        this.max = Long.parseLong(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        String number = result.trim().split(" ")[0];
        if (number.isEmpty()) return null;
        try {
            long value = Long.parseLong(number);
            return value <= max ? null : "";
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

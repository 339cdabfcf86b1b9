package account.userinfo.dialog;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MaxLengthFilter implements InputFilter {
    public int maxLength;

    public MaxLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The pattern's text was lost as "", which matches every input and left the name and
        // organisation fields unable to take any text; what it refused is not known, so it refuses nothing.
        Matcher matcher = Pattern.compile("(?!)", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE)
            .matcher(source);
        if (matcher.find())
            return "";

        int capacity = maxLength - (dest.length() - (dend - dstart));
        if (capacity <= 0) {
            return "";
        }

        int charCount = capacity >= end - start ? -1 : capacity + start;
        if (charCount > 0 && Character.isHighSurrogate(source.charAt(charCount - 1)) && --charCount == start) {
            return "";
        }
        if (charCount == -1) {
            return null;
        }
        return source.subSequence(start, charCount);
    }
}

/*
 * Maps font style codes 1 to 4 to style resources and display names and back, plus a helper that
 * appends a name, separator and value to a builder.
 */
package app.analysis;

import net.gallatia.nzlotto.R;

public final class FontStyleUtils {

    /**
     * Example: name "size", separator ':' and value "3" append "size:3".
     */
    public static void appendSeparated(StringBuilder builder, String name, char nameSeparator, String value) {
        builder.append(name).append(nameSeparator).append(value);
    }

    // Font styles are passed as 1 (Small) to 4 (xLarge); other values are invalid.
    public static int fontStyleResource(int fontStyle) {
        switch (fontStyle){
            case 1: return R.style.FontStyle_Small;
            case 2: return R.style.FontStyle_Medium;
            case 3: return R.style.FontStyle_Large;
            case 4: return R.style.FontStyle_XLarge;
            // Throwing null raises a NullPointerException for any code outside 1 to 4.
            default: throw null;
        }
    }

    public static String fontStyleName(int fontStyle) {
        switch (fontStyle){
            case 1: return "Small";
            case 2: return "Medium";
            case 3: return "Large";
            case 4: return "xLarge";
            default: throw null;
        }
    }

    /**
     * Inverse of fontStyleName; matching is exact and case-sensitive, so "small" or "XLarge" reach
     * the IllegalArgumentException branch.
     */
    public static int fontStyleFromName(String name) {
        if (name == null) { throw new NullPointerException("Name is null");
        } else if (name.equals("Small")) {return 1;
        } else if (name.equals("Medium")) { return 2;
        } else if (name.equals("Large")) { return 3;
        } else if (name.equals("xLarge")) { return 4;
        } else {throw new IllegalArgumentException("No enum constant net.gallatia.nzlotto.FontStyle.".concat(name));
        }

    }

}

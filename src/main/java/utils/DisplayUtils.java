/*
 * Converts dp to pixels using the display density, rounded to the nearest pixel; for example, 10
 * dp at density 2.75 is 27.5, which Math.round makes 28.
 */
package utils;

import android.content.Context;

/**
 * Screen unit conversions.
 */
public abstract class DisplayUtils {
	public static int dpToPx(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}

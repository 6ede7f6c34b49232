/*
 * Checks phone-number text against a fixed pattern and updates a TickerView with a new number.
 * setTickerValue reads the shown text back as the old value and picks the scroll direction from
 * the comparison. It then writes the new value, showing values above 10000 in units of 万 with two
 * decimals.
 */
package app.util;

import android.text.TextUtils;

import com.robinhood.ticker.TickerView;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneTickerUtil {

    public static boolean isValidPhone(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        // The pattern needs exactly eleven digits: a 1, then a digit from 3 to 9, then nine more
        // digits, so 13812345678 matches.
        Pattern p = Pattern.compile("^1[3-9]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }


    public static void setTickerValue(TickerView t, double newValue) {
        double oldValue = 0;
        try {
            // The shown text is parsed without its 万 suffix and scaled back to a raw value; text that fails to parse counts as 0.
            if (!TextUtils.isEmpty(t.getText())) {
                oldValue = Double.parseDouble(t.getText().replaceAll("万", ""));
                if (t.getText().contains("万")) {
                    oldValue = new BigDecimal(t.getText().replaceAll("万", "")).multiply(new BigDecimal(10000)).doubleValue();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal values return before the view is touched, so no scroll runs.
        if (newValue == oldValue) {
            return;
        }
        if (newValue > oldValue) {
            t.setPreferredScrollingDirection(TickerView.ScrollingDirection.UP);
        } else {
            t.setPreferredScrollingDirection(TickerView.ScrollingDirection.DOWN);
        }

        if (newValue > 10000) {
            // For example, 123456 becomes 12.3456, rounds to 12.35 and is shown as 12.35万. Exactly
            // 10000 is not above the threshold and shows as 10000.0.
            double wan = DecimalUtil.setScale(DecimalUtil.divide(new BigDecimal(newValue), new BigDecimal(10000)), 2).doubleValue();
            t.setText(wan + "万");

        } else {
            t.setText(String.valueOf(newValue));
        }

    }

}

// Stand-in for a payment cashier SDK that is not served (a billing service), under the name the
// code calls it by: its cashier never opens here, so no order info comes back and nothing is paid.
package pay;

import android.app.Activity;

public class ExceptionLogger {

    public static void startPay(Activity activity, String orderData) {
    }
}

package info.quanovan.funemo.util.alipay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AlipayUtils {
    /**
     * Deep link into the Alipay app; the payment code is appended as the qrcode value.
     */
    private static final String SCAN_PAY = "alipays://platformapi/startapp?saId=10000007&qrcode=";

    /**
     * Opens the Alipay app on the payment page of the given payment code; throws
     * ActivityNotFoundException when Alipay is not installed.
     */
    public static void openAlipay(Activity activity, String qrCode) throws ActivityNotFoundException {
        // The code is URL-encoded so characters such as & or = inside it stay part of the qrcode
        // value.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCAN_PAY + Uri.encode(qrCode)));
        activity.startActivity(intent);
    }
}

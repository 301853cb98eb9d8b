/*
 * Home's scan button starts Scan for a result. The test then builds Scan from that intent, takes
 * its camera, and feeds preview frames through the shadow camera. A blank frame must leave Scan
 * open. A frame holding a QR code of "1-10-100-1000" must finish Scan with RESULT_OK, and that
 * result, handed back to Home, fills the barcode field.
 */
package com.i2i.its.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.EditText;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.i2i.its.InspectionScanActivity;
import com.i2i.its.ItsTestBase;
import com.i2i.its.R;
import com.i2i.its.offline.DatabaseHandler;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 6: Home's scan button opens Scan, whose camera frame holds a barcode that ends in Home's field. */
public class ScanTest extends ItsTestBase {

    @Test
    public void scannedBarcodeLandsInHomeField() throws Exception {
        new DatabaseHandler(RuntimeEnvironment.getApplication()).InsertCompanies(1, "Acme Foods");

        InspectionScanActivity home = Robolectric.buildActivity(InspectionScanActivity.class).setup().get();
        home.findViewById(R.id.btnScanImage).performClick();
        Intent scanIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Scan.class.getName(), scanIntent.getComponent().getClassName());

        ActivityController<Scan> controller = Robolectric.buildActivity(Scan.class, scanIntent).setup();
        Scan scan = controller.get();
        // The camera field is read directly, which works because this test shares Scan's package.
        Camera camera = scan.camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        int width = size.width;
        int height = size.height;
        BitMatrix code = new QRCodeWriter().encode("1-10-100-1000", BarcodeFormat.QR_CODE, 200, 200);
        // A YUV 4:2:0 frame holds width*height luminance bytes followed by half as many chroma
        // bytes, hence the size times 3/2.
        byte[] frame = new byte[width * height * 3 / 2];
        // 255 makes the whole luminance plane white, and each dark QR module is then set to 0.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // The 200x200 code is drawn 20 pixels in from the top left corner, so the
                    // preview must be at least 220 pixels in each direction.
                    frame[(y + 20) * width + x + 20] = 0;
                }
            }
        }
        // An all-zero frame holds no code, so Scan must not finish on it.
        shadowOf(camera).invokePreviewCallback(new byte[width * height * 3 / 2]);
        assertEquals(false, scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame);

        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        shadowOf(home).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals("1-10-100-1000", ((EditText) home.findViewById(R.id.edtScannedBarCode)).getText().toString());
    }
}

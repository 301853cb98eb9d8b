/*
 * Reads a barcode from the live camera preview. onResume opens the camera and adds a fresh
 * SurfaceView, whose surfaceCreated callback attaches it and starts the preview. Each preview
 * frame goes to onPreviewFrame, which tries ZXing's MultiFormatReader on the frame's luminance.
 * The first decoded text goes back to the caller as SCAN_RESULT with RESULT_OK. onPause, like a
 * successful decode, releases the camera, so every resume opens it again.
 */
package com.i2i.its.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.i2i.its.R;

/**
 * @desciption Shows the camera preview and decodes its frames; the first code found goes back to
 * the caller as SCAN_RESULT.
 */
public class Scan extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {

    Camera camera;
    TextView scanText;
    FrameLayout cameraPreview;
    MultiFormatReader objReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        scanText = (TextView) findViewById(R.id.scanText);
        cameraPreview = (FrameLayout) findViewById(R.id.cameraPreview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() opens the first back-facing camera; the preview starts only once the new
        // surface exists.
        camera = Camera.open();
        camera.setPreviewCallback(this);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        // Drops the surface of an earlier resume so that only the current one holds the preview.
        cameraPreview.removeAllViews();
        cameraPreview.addView(preview);
        scanText.setText("Scanning...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback before release stops further frames from reaching
            // onPreviewFrame with a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera objCamera) {
        Camera.Size size = objCamera.getParameters().getPreviewSize();
        // In the default NV21 preview format the first width*height bytes are the Y plane, so the
        // whole frame is read as luminance with no crop.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = objReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            // Releasing before finish stops later frames from producing a second result.
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            // No code in this frame: wait for the next one
        } finally {
            // Clears the reader's state after each attempt, whether or not it decoded.
            objReader.reset();
        }
    }
}

/*
 * Collects a hand-drawn signature. SignatureView adds every touch to one Path and redraws it, and
 * Save renders that same Path onto a white bitmap, encodes it and finishes with the bytes as the
 * result. After Clear empties the Path, Save refuses until something is drawn again.
 */
package com.fenratec.salestrendz.orderbooking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenratec.salestrendz.R;

import java.io.ByteArrayOutputStream;

/**
 * The customer signs with a finger; Save hands the signature back as a PNG byte array in the
 * "BitmapImage" extra, Clear starts again.
 */
public class CustomerSignatureActivity extends AppCompatActivity {

    private SignatureView signatureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_signature);
        // Built in code and then added into the signature_layout frame.
        signatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.signature_layout)).addView(signatureView);
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.btn_clear).setOnClickListener(v -> signatureView.clear());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // The Path is empty before any touch and after clear, so in those cases Save only
            // shows the toast.
            if (signatureView.path.isEmpty()) {
                Toast.makeText(this, "Please sign", Toast.LENGTH_SHORT).show();
                return;
            }
            // Sized to the view on screen, so the PNG has the drawing area's pixel size.
            Bitmap bitmap = Bitmap.createBitmap(signatureView.getWidth(), signatureView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap is transparent; the white fill gives the PNG a solid
            // background behind the black strokes.
            canvas.drawColor(Color.WHITE);
            signatureView.draw(canvas);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            setResult(RESULT_OK, new Intent().putExtra("BitmapImage", stream.toByteArray()));
            finish();
        });
    }

    static class SignatureView extends View {
        final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Each touch-down starts a new stroke with moveTo, so separate strokes are not
                // joined by a line.
                path.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true on ACTION_DOWN is what keeps the following ACTION_MOVE events coming
            // to this view.
            return true;
        }
    }
}

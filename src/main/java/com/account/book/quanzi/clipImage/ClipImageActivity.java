/*
 * Loads the source image and shows it beneath a ClipFrameView overlay, with one Matrix mapping
 * bitmap pixels to view coordinates. fitImageToFrame sets that matrix and minScale once the frame
 * has a size. onTouch then changes the matrix, and keepFrameCovered pulls it back so the frame is
 * never left uncovered. On confirm, cropFramedPart inverts the matrix to find the bitmap pixels
 * under the frame and shrinks them if they are too wide, and saveClip writes the result. All of
 * these steps share the decoded bitmap, which is recycled in onDestroy.
 */
package com.account.book.quanzi.clipImage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.utils.ImageUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops an image to a frame of the given height-to-width ratio (1 for an avatar square). The user
 * drags and pinches the image under the frame; confirming writes the framed part as a JPEG to the
 * output path and returns RESULT_OK, the output path also in EXTRA_OUTPUT_PATH.
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String EXTRA_SOURCE_PATH = "SOURCE_PATH";
    public static final String EXTRA_OUTPUT_PATH = "OUTPUT_PATH";
    /**
     * Read as a double that defaults to 1 when the extra is missing; it is the frame's height
     * divided by its width.
     */
    public static final String EXTRA_RATIO = "RATIO";

    /**
     * The cropped image is at most this wide.
     */
    private static final int MAX_OUTPUT_WIDTH = 640;

    private ImageView imageView = null;
    private ClipFrameView frameView = null;
    private Bitmap bitmap = null;
    private String outputPath = null;
    private double ratio = 1;

    /**
     * The bitmap-to-view transform. It is only reset, scaled by equal factors on both axes and
     * translated, so MSCALE_X alone gives the current scale.
     */
    private Matrix matrix = new Matrix();
    /**
     * The scale at which the image just covers the frame; keepFrameCovered never lets the matrix
     * fall below it.
     */
    private float minScale = 1;
    /**
     * The last position of a single dragging finger, used to turn each move into a delta.
     */
    private float lastX;
    private float lastY;
    /**
     * The last distance between two fingers; 0 means there is no baseline yet.
     */
    private float lastSpacing;

    public static void startClipImage(Activity activity, String sourcePath, String outputPath, int requestCode, double ratio) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(EXTRA_SOURCE_PATH, sourcePath);
        intent.putExtra(EXTRA_OUTPUT_PATH, outputPath);
        intent.putExtra(EXTRA_RATIO, ratio);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        imageView = (ImageView) findViewById(R.id.clip_image);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);

        Intent intent = getIntent();
        String sourcePath = intent.getStringExtra(EXTRA_SOURCE_PATH);
        outputPath = intent.getStringExtra(EXTRA_OUTPUT_PATH);
        ratio = intent.getDoubleExtra(EXTRA_RATIO, 1);
        bitmap = loadBitmap(sourcePath);
        // A failed load finishes here, before the touch listener or frame view exist, so
        // fitImageToFrame and onTouch never run with a null bitmap.
        if (bitmap == null) {
            toast("图片读取失败");
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // MATRIX makes the view draw through setImageMatrix, which every later step depends on.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);

        frameView = new ClipFrameView(this, ratio);
        ((FrameLayout) findViewById(R.id.clip_layout)).addView(frameView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The image is fitted to the frame once the frame knows its size, and again if it changes.
        frameView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a real size change refits the image, so a relayout at the same size keeps
                // the user's pan and zoom.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    fitImageToFrame();
                }
            }
        });
    }

    /**
     * Decodes a sample of about 1080 pixels, turned upright as the photo's EXIF data says.
     */
    private Bitmap loadBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        Bitmap sample = ImageUtils.decodeSampledBitmap(path, 1080, 1080);
        int rotation = ImageUtils.getExifRotation(path);
        // A rotation of 0 keeps the sample as it is; 90 or 270 swaps its width and height in a new
        // bitmap.
        if (sample != null && rotation != 0) {
            Matrix m = new Matrix();
            m.postRotate(rotation);
            Bitmap rotated = Bitmap.createBitmap(sample, 0, 0, sample.getWidth(), sample.getHeight(), m, true);
            // createBitmap may return the same object, which must not be recycled then.
            if (rotated != sample) {
                ImageUtils.recycleBitmap(sample);
            }
            return rotated;
        }
        return sample;
    }

    /**
     * The smallest scale at which the image covers the frame, centred on it.
     */
    private void fitImageToFrame() {
        RectF frame = frameView.getFrame();
        // Before layout the matrix is left as it is and minScale stays 1.
        if (frame.isEmpty()) {
            return;
        }
        // For a 1000x1000 frame and a 1080x720 bitmap, the larger ratio is 1000/720, about 1.389,
        // so the image becomes 1500x1000 and overflows the frame only in width.
        minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.reset();
        matrix.postScale(minScale, minScale);
        // This centres the image on the frame: with a frame centre at x 540, a 1500-wide image
        // gets a left edge of -210.
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                frame.centerY() - bitmap.getHeight() * minScale / 2);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Keeps the frame covered: no smaller than minScale, and no edge of the image inside it.
     */
    private void keepFrameCovered() {
        RectF frame = frameView.getFrame();
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X stands for both axes because the scale is always uniform.
        if (values[Matrix.MSCALE_X] < minScale) {
            float factor = minScale / values[Matrix.MSCALE_X];
            // Scaling about the frame centre keeps the framed content in place while the image
            // grows back to minScale.
            matrix.postScale(factor, factor, frame.centerX(), frame.centerY());
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // At minScale or above, the image is at least as large as the frame, so at most one side
        // per axis can be inside it; an image left edge at 60 against a frame left edge at 40
        // gives a dx of -20.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    /**
     * The distance between pointers 0 and 1; callers first make sure at least two pointers are
     * down.
     */
    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * One finger moves the image, two fingers zoom it around the point between them.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A further finger resets the baseline to the distance between the first two.
                lastSpacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float newSpacing = spacing(event);
                    // A lastSpacing of 0, set when a finger lifted, makes this move only record
                    // the distance, so the zoom does not jump.
                    if (lastSpacing > 0) {
                        // Fingers 200 apart that move to 300 apart give a factor of 1.5.
                        float factor = newSpacing / lastSpacing;
                        matrix.postScale(factor, factor, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastSpacing = newSpacing;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                // Runs after every move, so a pinch below minScale or a drag past an edge is
                // undone before the image is drawn.
                keepFrameCovered();
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen goes on moving the image from where it is.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                lastSpacing = 0;
                break;
            default:
                break;
        }
        // Returning true keeps this listener receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

    /**
     * The part of the bitmap under the frame. Before the frame was laid out, the middle of the
     * bitmap in the frame's ratio is taken.
     */
    private Bitmap cropFramedPart() {
        RectF frame = frameView.getFrame();
        RectF source;
        if (frame.isEmpty()) {
            // For an 800x600 bitmap and a ratio of 1, the width is min(800, 600) = 600, so the
            // source is the square from x 100 to x 700.
            float width = Math.min(bitmap.getWidth(), (float) (bitmap.getHeight() / ratio));
            float height = (float) (width * ratio);
            source = new RectF((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        } else {
            Matrix inverse = new Matrix();
            // The inverse takes the frame from view coordinates back to bitmap pixels; at scale 2
            // with a translation of -100 in x, frame x 40 maps to bitmap x 70.
            matrix.invert(inverse);
            source = new RectF(frame);
            inverse.mapRect(source);
        }
        // The region is clamped to the bitmap and kept at least 1x1, because createBitmap throws
        // for a region outside the source or of zero size.
        int left = Math.max(0, Math.round(source.left));
        int top = Math.max(0, Math.round(source.top));
        int width = Math.min(bitmap.getWidth() - left, Math.round(source.width()));
        int height = Math.min(bitmap.getHeight() - top, Math.round(source.height()));
        Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, Math.max(1, width), Math.max(1, height));
        if (cropped.getWidth() > MAX_OUTPUT_WIDTH) {
            // A 1000x500 crop becomes 640x320, so the aspect ratio is kept.
            int outHeight = Math.max(1, Math.round(cropped.getHeight() * (float) MAX_OUTPUT_WIDTH / cropped.getWidth()));
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, MAX_OUTPUT_WIDTH, outHeight, true);
            if (scaled != cropped) {
                ImageUtils.recycleBitmap(cropped);
            }
            cropped = scaled;
        }
        return cropped;
    }

    private void saveClip() {
        Bitmap clip = cropFramedPart();
        FileOutputStream out = null;
        try {
            File file = new File(outputPath);
            // The result of mkdirs is ignored; if the folder is missing, FileOutputStream throws
            // and the catch below cancels.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(file);
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            Intent data = new Intent();
            data.putExtra(EXTRA_OUTPUT_PATH, outputPath);
            // RESULT_OK is set only after compress and flush have succeeded.
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            e.printStackTrace();
            toast("图片保存失败");
            setResult(RESULT_CANCELED);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
            // The clip is recycled only when it is a separate bitmap, so the bitmap on screen
            // stays usable until onDestroy.
            if (clip != bitmap) {
                ImageUtils.recycleBitmap(clip);
            }
        }
        // The activity finishes whether the save succeeded or failed; the result set above tells
        // the caller which.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ok:
                saveClip();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (imageView != null) {
            // The view lets go of the bitmap before it is recycled, so it never draws a recycled
            // bitmap.
            imageView.setImageBitmap(null);
        }
        ImageUtils.recycleBitmap(bitmap);
    }

    /**
     * Darkens everything outside the crop frame and outlines it. The frame is as wide as the view
     * allows, less a margin, and centred.
     */
    static class ClipFrameView extends View {
        /**
         * In raw pixels, not scaled by screen density.
         */
        private static final int MARGIN = 40;
        private final double ratio;
        /**
         * getFrame hands out this same instance, which is updated in place on each size change, so
         * the activity always reads the current frame.
         */
        private final RectF frame = new RectF();
        private final Paint maskPaint = new Paint();
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ClipFrameView(Context context, double ratio) {
            super(context);
            this.ratio = ratio;
            maskPaint.setColor(Color.argb(160, 0, 0, 0));
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(3);
        }

        RectF getFrame() {
            return frame;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // On a 1080x1920 view with a ratio of 1, the frame is 1000 square at (40, 460, 1040,
            // 1460). With a ratio of 2 the height would be 2000 and is cut to 1840, giving a width
            // of 920 at (80, 40, 1000, 1880).
            float width = w - 2 * MARGIN;
            float height = (float) (width * ratio);
            // A tall frame that does not fit is narrowed to the view's height.
            if (height > h - 2 * MARGIN) {
                height = h - 2 * MARGIN;
                width = (float) (height / ratio);
            }
            // A view no larger than twice the margin gives an empty frame, and the activity treats
            // an empty frame as not laid out.
            if (width <= 0 || height <= 0) {
                frame.setEmpty();
            } else {
                frame.set((w - width) / 2, (h - height) / 2, (w + width) / 2, (h + height) / 2);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (frame.isEmpty()) {
                return;
            }
            // The top and bottom bands span the full width, while the side strips span only the
            // frame's height, so no area is darkened twice.
            canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}

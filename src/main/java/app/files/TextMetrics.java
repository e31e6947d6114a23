package app.files;

import android.graphics.Paint;

/**
 * Measures text with a Paint.
 */
class TextMetrics {
    final Paint paint;

    TextMetrics(Paint paint) {
        this.paint = paint;
    }

    // Width of the text at the given size; the size stays set for later measures.
    float measure(String text, float size) {
        paint.setTextSize(size);
        return paint.measureText(text);
    }
}

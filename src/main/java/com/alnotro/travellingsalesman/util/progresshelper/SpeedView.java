/*
 * Draws the Gauge's speed as a dial centred in the padded view. Canvas angles run clockwise from
 * three o'clock, so the arc starts at the lower left (135 degrees), sweeps 270 degrees and is
 * split into SECTIONS coloured arcs. The min and max labels sit at the arc's ends and the needle
 * sits at the speed's fraction of the sweep, with the rounded speed below the centre. Sizes scale
 * with screen density. Every position is recomputed in onDraw, so a change of min, max or speed
 * only needs an invalidate.
 */
package com.alnotro.travellingsalesman.util.progresshelper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/** Speedometer: a 270 degree arc coloured by section, tick labels at both ends, a needle and the speed text. */
public class SpeedView extends Gauge {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * Section i takes colour i modulo three, so more sections than colours reuse them in order.
     */
    private static final int[] SECTION_COLORS = {Color.rgb(229, 57, 53), Color.rgb(251, 192, 45), Color.rgb(67, 160, 71)};

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.DKGRAY);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 12 * density;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        // When the padded square is no wider than two strokes, the radius would be zero or less,
        // so nothing is drawn.
        if (size <= stroke * 2) return;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the arc's path, so taking one stroke off the half size keeps
        // the thick arc inside the view.
        float radius = size / 2f - stroke;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        arcPaint.setStrokeWidth(stroke);
        float sectionSweep = SWEEP_ANGLE / SECTIONS;
        for (int i = 0; i < SECTIONS; i++) {
            arcPaint.setColor(SECTION_COLORS[i % SECTION_COLORS.length]);
            canvas.drawArc(arcRect, START_ANGLE + i * sectionSweep, sectionSweep, false, arcPaint);
        }

        textPaint.setTextSize(11 * density);
        // Labels sit one and a half strokes inside the arc so that they clear it.
        float labelRadius = radius - stroke * 1.5f;
        drawLabel(canvas, 0, getMinSpeed(), START_ANGLE, cx, cy, labelRadius);
        drawLabel(canvas, 1, getMaxSpeed(), START_ANGLE + SWEEP_ANGLE, cx, cy, labelRadius);

        // getPercentSpeed runs from 0 to 1, so 0.5 gives 135 + 135 = 270 degrees, which points the
        // needle straight up.
        double needleAngle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * getPercentSpeed());
        needlePaint.setStrokeWidth(4 * density);
        float needleLength = radius - stroke;
        canvas.drawLine(cx, cy, cx + (float) Math.cos(needleAngle) * needleLength,
                cy + (float) Math.sin(needleAngle) * needleLength, needlePaint);
        canvas.drawCircle(cx, cy, 6 * density, needlePaint);

        if (getSpeedTextSize() > 0) {
            textPaint.setTextSize(getSpeedTextSize());
            canvas.drawText(String.valueOf(Math.round(getSpeed())), cx, cy + radius * 0.6f, textPaint);
        }
    }

    private void drawLabel(Canvas canvas, int tickNum, float value, float angle, float cx, float cy, float radius) {
        CharSequence label = getTickLabel(tickNum, value);
        // A subclass can return null from getTickLabel to leave that end unlabelled.
        if (label == null) return;
        double rad = Math.toRadians(angle);
        // drawText places the baseline, so adding half the text size roughly centres the label on
        // the point at that angle.
        canvas.drawText(label.toString(), cx + (float) Math.cos(rad) * radius,
                cy + (float) Math.sin(rad) * radius + textPaint.getTextSize() / 2f, textPaint);
    }
}

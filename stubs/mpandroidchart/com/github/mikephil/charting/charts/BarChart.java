// Stand-in for MPAndroidChart (not served by any registry here): written from the app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** A bar chart (plain, stacked or grouped bars) with axes, value labels and a legend; no touch interaction. */
public class BarChart extends View {

    /**
     * The description is stored but never drawn here, unlike MPAndroidChart, which draws the
     * description text when it is enabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private BarData data;
    private boolean drawGridBackground = true;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private boolean fitBars;
    private float[] extraOffsets = new float[4];
    private float[] groupRange;
    private float yMin, yMax, yStep = 1f;
    private float phaseY = 1f;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = context.getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(BarData data) {
        this.data = data;
        groupRange = null;
        calcMinMax();
        invalidate();
    }

    public BarData getBarData() {
        return data;
    }

    /** Touch zooming and highlighting are not part of this stand-in: these two only accept the app's settings. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets = new float[]{left, top, right, bottom};
    }

    /** Widens the x range by half a bar on each side so the outer bars are not cut. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        calcMinMax();
    }

    /** Places the i-th entries of all data sets side by side, group i starting at fromX + i * groupWidth. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        // Without data this returns quietly, whereas MPAndroidChart's groupBars throws a
        // RuntimeException asking for data to be set first.
        if (data == null) return;
        List<IBarDataSet> sets = data.getDataSets();
        float barWidth = data.getBarWidth();
        float groupWidth = sets.size() * (barWidth + barSpace) + groupSpace;
        int count = 0;
        for (IBarDataSet set : sets) count = Math.max(count, set.getEntries().size());
        for (int i = 0; i < count; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int j = 0; j < sets.size(); j++) {
                List<BarEntry> entries = sets.get(j).getEntries();
                if (i < entries.size()) {
                    entries.get(i).setX(start + barSpace / 2f + j * (barWidth + barSpace) + barWidth / 2f);
                }
            }
        }
        groupRange = new float[]{fromX, fromX + count * groupWidth};
        calcMinMax();
        invalidate();
    }

    /** Grows the bars from the bottom over durationMillis. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void calcMinMax() {
        if (data == null) return;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        yMin = 0f;
        yMax = 0f;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                float pos = 0, neg = 0;
                for (float v : e.getYVals()) {
                    if (v >= 0) pos += v;
                    else neg += v;
                }
                yMax = Math.max(yMax, pos);
                yMin = Math.min(yMin, neg);
            }
        }
        if (xMin > xMax) {
            xMin = 0;
            xMax = 0;
        }
        // After groupBars, the x range here is pinned to the groups' span. MPAndroidChart instead
        // keeps deriving the x range from the entries' positions, unless an axis minimum or
        // maximum is set on XAxis.
        if (groupRange != null) {
            xMin = groupRange[0];
            xMax = groupRange[1];
        } else if (fitBars) {
            xMin -= data.getBarWidth() / 2f;
            xMax += data.getBarWidth() / 2f;
        }
        if (xMax <= xMin) xMax = xMin + 1;
        xAxis.mAxisMinimum = xMin;
        xAxis.mAxisMaximum = xMax;
        if (axisLeft.getAxisMinimum() != null) yMin = axisLeft.getAxisMinimum();
        yStep = niceStep((yMax - yMin) * 1.1f / 5f);
        yMax = yMin + yStep * Math.max(1, (float) Math.ceil((yMax - yMin) * 1.1f / yStep));
    }

    private static float niceStep(float raw) {
        if (raw <= 0) return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    private float dp(float value) {
        return value * density;
    }

    private static String format(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(Math.round(value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub leaves the view blank, while MPAndroidChart draws its no-data
        // text ("No chart data available." by default).
        if (data == null) return;
        calcMinMax();
        float textSize = dp(10f);
        paint.setTextSize(textSize);
        float step = yStep;

        // content area: inside the extra offsets, the axis labels and the legend
        List<Object[]> legendEntries = legendEntries();
        float legendHeight = legend.isEnabled() && !legendEntries.isEmpty() ? legendHeight(legendEntries) : 0f;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float yLabelWidth = 0;
        for (float v = yMin; v <= yMax + step / 100f; v += step) {
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(format(axisLeft.getValueFormatter(), v)));
        }
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        RectF content = new RectF(
                dp(extraOffsets[0]) + (axisLeft.isEnabled() ? yLabelWidth + dp(6) : dp(4)),
                dp(extraOffsets[1]) + dp(6) + (legendTop ? legendHeight : 0) + (xTop ? textSize + dp(4) : 0),
                getWidth() - dp(extraOffsets[2]) - (axisRight.isEnabled() ? yLabelWidth + dp(6) : dp(4)),
                getHeight() - dp(extraOffsets[3]) - dp(6) - (legendTop ? 0 : legendHeight) - (xTop ? 0 : textSize + dp(4)));
        if (content.width() <= 0 || content.height() <= 0) return;

        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxes(canvas, content, step);
        drawXAxis(canvas, content, xTop);
        drawBars(canvas, content);
        if (legendHeight > 0) drawLegend(canvas, legendEntries, legendTop ? dp(extraOffsets[1]) : content.bottom
                + (xTop ? 0 : textSize + dp(4)) + dp(4));
    }

    private float toX(RectF content, float x) {
        return content.left + (x - xAxis.mAxisMinimum) / (xAxis.mAxisMaximum - xAxis.mAxisMinimum) * content.width();
    }

    private float toY(RectF content, float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height() * phaseY;
    }

    private void drawYAxes(Canvas canvas, RectF content, float step) {
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float v = yMin; v <= yMax + step / 100f; v += step) {
            float y = content.bottom - (v - yMin) / (yMax - yMin) * content.height();
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setColor(axisLeft.getGridColor());
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            paint.setColor(Color.DKGRAY);
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(axisLeft.getValueFormatter(), v), content.left - dp(3), y + paint.getTextSize() / 3f, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(format(axisRight.getValueFormatter(), v), content.right + dp(3), y + paint.getTextSize() / 3f, paint);
            }
        }
    }

    private void drawXAxis(Canvas canvas, RectF content, boolean top) {
        float granularity = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : 1f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (float x = (float) Math.ceil(xAxis.mAxisMinimum / granularity) * granularity; x <= xAxis.mAxisMaximum; x += granularity) {
            float px = toX(content, x);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(px, content.top, px, content.bottom, paint);
            }
            paint.setColor(Color.DKGRAY);
            float y = top ? content.top - dp(4) : content.bottom + paint.getTextSize() + dp(2);
            canvas.drawText(format(xAxis.getValueFormatter(), x), px, y, paint);
        }
    }

    private void drawBars(Canvas canvas, RectF content) {
        float halfWidth = data.getBarWidth() / 2f;
        ValueFormatter formatter = data.getValueFormatter();
        paint.setTextAlign(Paint.Align.CENTER);
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) {
                float left = toX(content, e.getX() - halfWidth);
                float right = toX(content, e.getX() + halfWidth);
                if (drawBarShadow) {
                    paint.setColor(Color.argb(40, 0, 0, 0));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float pos = 0, neg = 0;
                float[] values = e.getYVals();
                for (int i = 0; i < values.length; i++) {
                    float from = values[i] >= 0 ? pos : neg;
                    float to = from + values[i];
                    if (values[i] >= 0) pos = to;
                    else neg = to;
                    float yFrom = toY(content, Math.max(from, yMin)), yTo = toY(content, Math.max(to, yMin));
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(left, Math.min(yFrom, yTo), right, Math.max(yFrom, yTo), paint);
                    String label = formatter != null ? formatter.getBarStackedLabel(values[i], e, i) : format(null, values[i]);
                    if (label.isEmpty() || values[i] == 0) continue;
                    paint.setColor(drawValueAboveBar ? Color.DKGRAY : data.getValueTextColor());
                    float yText = drawValueAboveBar && i == values.length - 1 ? Math.min(yFrom, yTo) - dp(3)
                            : Math.min(yFrom, yTo) + paint.getTextSize() + dp(2);
                    canvas.drawText(label, (left + right) / 2f, yText, paint);
                }
            }
        }
    }

    /** {color, label} pairs: one per stack label of a stacked set, else one per set. */
    private List<Object[]> legendEntries() {
        List<Object[]> entries = new ArrayList<>();
        if (data == null) return entries;
        for (IBarDataSet set : data.getDataSets()) {
            String[] stackLabels = set.getStackLabels();
            if (stackLabels.length > 0 && set.getColorCount() > 1) {
                for (int i = 0; i < set.getColorCount(); i++) {
                    entries.add(new Object[]{set.getColor(i), stackLabels[i % stackLabels.length]});
                }
            } else {
                entries.add(new Object[]{set.getColor(0), set.getLabel() == null ? "" : set.getLabel()});
            }
        }
        return entries;
    }

    private float legendHeight(List<Object[]> entries) {
        float line = dp(legend.getTextSize()) + dp(4);
        return (legend.getOrientation() == Legend.LegendOrientation.VERTICAL ? entries.size() : 1) * line + dp(4);
    }

    private void drawLegend(Canvas canvas, List<Object[]> entries, float top) {
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float form = dp(8), line = paint.getTextSize() + dp(4);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float width = 0;
        for (Object[] entry : entries) {
            float w = form + dp(4) + paint.measureText((String) entry[1]) + dp(12);
            width = vertical ? Math.max(width, w) : width + w;
        }
        float startX;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                startX = getWidth() - dp(extraOffsets[2]) - width;
                break;
            case CENTER:
                startX = (getWidth() - width) / 2f;
                break;
            default:
                startX = dp(extraOffsets[0]) + dp(4);
        }
        float x = startX, y = top + line;
        for (Object[] entry : entries) {
            paint.setColor((Integer) entry[0]);
            canvas.drawRect(x, y - form, x + form, y, paint);
            paint.setColor(Color.DKGRAY);
            String label = (String) entry[1];
            canvas.drawText(label, x + form + dp(4), y, paint);
            if (vertical) {
                y += line;
            } else {
                x += form + dp(4) + paint.measureText(label) + dp(12);
            }
        }
    }
}

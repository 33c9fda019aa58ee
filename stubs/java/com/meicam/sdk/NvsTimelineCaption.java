// Stands in for the media engine (com.meicam.sdk); no pixels are decoded, rendered or encoded.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

/**
 * A text over a span of the timeline, with its style, placed by a translation in the timeline's
 * canonical space (origin at the frame centre, y up). Its box is one line of square letters a
 * tenth of the frame's shorter side high. A theme's title and trailer are captions of the theme
 * category.
 */
public class NvsTimelineCaption extends NvsObject {
    static final int USER_CAPTION_CATEGORY = 0;
    static final int THEME_CATEGORY = 2;
    static final int ROLE_IN_THEME_GENERAL = 0;
    static final int ROLE_IN_THEME_TITLE = 1;
    static final int ROLE_IN_THEME_TRAILER = 2;

    private final NvsTimeline timeline;
    private final String captionStylePackageId;
    private final int category;
    private final int roleInTheme;
    String text;
    long inPoint;
    long outPoint;
    NvsColor textColor = new NvsColor(1, 1, 1, 1);
    String fontFilePath;
    boolean bold;
    boolean italic;
    boolean drawOutline;
    NvsColor outlineColor = new NvsColor(0, 0, 0, 1);
    float outlineWidth;
    boolean drawShadow;
    NvsColor shadowColor = new NvsColor(0, 0, 0, 0.5f);
    PointF shadowOffset = new PointF();
    final PointF translation = new PointF();

    NvsTimelineCaption(NvsTimeline timeline, String text, long inPoint, long outPoint,
                       String captionStylePackageId, int category, int roleInTheme) {
        this.timeline = timeline;
        this.text = text;
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        this.captionStylePackageId = captionStylePackageId;
        this.category = category;
        this.roleInTheme = roleInTheme;
    }

    public long getInPoint() {
        return inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public int getCategory() {
        return category;
    }

    public int getRoleInTheme() {
        return roleInTheme;
    }

    public String getCaptionStylePackageId() {
        return captionStylePackageId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(NvsColor color) {
        textColor = copy(color);
    }

    public void setFontByFilePath(String path) {
        fontFilePath = path;
    }

    public String getFontFilePath() {
        return fontFilePath;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getBold() {
        return bold;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getItalic() {
        return italic;
    }

    public void setDrawOutline(boolean drawOutline) {
        this.drawOutline = drawOutline;
    }

    public void setOutlineColor(NvsColor color) {
        outlineColor = copy(color);
    }

    public NvsColor getOutlineColor() {
        return copy(outlineColor);
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
    }

    public void setDrawShadow(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    public boolean getDrawShadow() {
        return drawShadow;
    }

    public void setShadowColor(NvsColor color) {
        shadowColor = copy(color);
    }

    public void setShadowOffset(PointF offset) {
        shadowOffset = new PointF(offset.x, offset.y);
    }

    /**
     * Moves the caption by offset (canonical units).
     */
    public void translateCaption(PointF offset) {
        translation.offset(offset.x, offset.y);
    }

    public PointF getCaptionTranslation() {
        return new PointF(translation.x, translation.y);
    }

    /**
     * The four corners of the caption's box in canonical space: top left, bottom left, bottom
     * right, top right. The list is new on every call, so callers may sort it.
     */
    public List<PointF> getBoundingRectangleVertices() {
        float size = timeline.canonicalUnit();
        float halfWidth = Math.max(1, text == null ? 0 : text.length()) * size / 2;
        return NvsTimeline.boxVertices(translation, halfWidth, size / 2, 0);
    }

    private static NvsColor copy(NvsColor color) {
        return new NvsColor(color.r, color.g, color.b, color.a);
    }
}

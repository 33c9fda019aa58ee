/*
 * Holds one caption's settings as plain fields changed through setters, with clone and
 * cloneToOther copying them so a caption can be duplicated or a saved copy written over an
 * existing one. Setters store values as given, so ranges such as the alpha from 0 to 100 are kept
 * by the callers.
 */
package com.nv.sdk.dataInfo;

import android.graphics.PointF;

/**
 * One caption of the edit: text, time range, style package, colours ("#rrggbb" with an alpha
 * from 0 to 100), outline, font file, bold and italic, shadow, and its place on the picture
 * (translation null and size -1 mean the style's defaults). The used flags tell which of bold,
 * italic and shadow the user set by hand.
 */
public class CaptionInfo {
    /**
     * Value of a used flag once the user has set that attribute.
     */
    public static final int ATTRIBUTE_USED_FLAG = 1;

    private String text;
    /**
     * The time range is stored as given; nothing here keeps inPoint before outPoint.
     */
    private long inPoint;
    private long outPoint;
    private String captionStyleUuid;
    private String captionColor;
    /**
     * Starts at 100, the top of the 0 to 100 scale, and the outline alpha starts the same way.
     */
    private int captionColorAlpha = 100;
    private boolean hasOutline;
    private String outlineColor;
    private int outlineColorAlpha = 100;
    private float outlineWidth;
    private String captionFont;
    private boolean bold;
    private boolean italic;
    private boolean shadow;
    private float shadowX;
    private float shadowY;
    private String shadowColor;
    private float shadowTrans;
    private float captionSize = -1f;
    private PointF translation;
    /**
     * Both start at 1, meaning no extra scaling on either axis, and rotation starts at 0.
     */
    private float scaleFactorX = 1f;
    private float scaleFactorY = 1f;
    private float rotation;
    /**
     * All three start at 0, which is not ATTRIBUTE_USED_FLAG, so a new caption counts as not set
     * by hand for bold, italic and shadow.
     */
    private int usedIsBoldFlag;
    private int usedIsItalicFlag;
    private int usedShadowFlag;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public String getCaptionStyleUuid() {
        return captionStyleUuid;
    }

    public void setCaptionStyleUuid(String captionStyleUuid) {
        this.captionStyleUuid = captionStyleUuid;
    }

    public String getCaptionColor() {
        return captionColor;
    }

    public void setCaptionColor(String captionColor) {
        this.captionColor = captionColor;
    }

    public int getCaptionColorAlpha() {
        return captionColorAlpha;
    }

    public void setCaptionColorAlpha(int captionColorAlpha) {
        this.captionColorAlpha = captionColorAlpha;
    }

    public boolean isHasOutline() {
        return hasOutline;
    }

    public void setHasOutline(boolean hasOutline) {
        this.hasOutline = hasOutline;
    }

    public String getOutlineColor() {
        return outlineColor;
    }

    public void setOutlineColor(String outlineColor) {
        this.outlineColor = outlineColor;
    }

    public int getOutlineColorAlpha() {
        return outlineColorAlpha;
    }

    public void setOutlineColorAlpha(int outlineColorAlpha) {
        this.outlineColorAlpha = outlineColorAlpha;
    }

    public float getOutlineWidth() {
        return outlineWidth;
    }

    public void setOutlineWidth(float outlineWidth) {
        this.outlineWidth = outlineWidth;
    }

    public String getCaptionFont() {
        return captionFont;
    }

    public void setCaptionFont(String captionFont) {
        this.captionFont = captionFont;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public float getShadowX() {
        return shadowX;
    }

    public void setShadowX(float shadowX) {
        this.shadowX = shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public void setShadowY(float shadowY) {
        this.shadowY = shadowY;
    }

    public String getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(String shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setShadowTrans(float shadowTrans) {
        this.shadowTrans = shadowTrans;
    }

    public float getCaptionSize() {
        return captionSize;
    }

    public void setCaptionSize(float captionSize) {
        this.captionSize = captionSize;
    }

    public PointF getTranslation() {
        return translation;
    }

    /**
     * Keeps the caller's object, so moving that PointF afterwards moves this caption too; only the
     * copy methods give a caption its own point.
     */
    public void setTranslation(PointF translation) {
        this.translation = translation;
    }

    public void setScaleFactorX(float scaleFactorX) {
        this.scaleFactorX = scaleFactorX;
    }

    public void setScaleFactorY(float scaleFactorY) {
        this.scaleFactorY = scaleFactorY;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /**
     * Pass ATTRIBUTE_USED_FLAG once the user sets bold by hand; the starting 0 means not set by
     * hand, and the italic and shadow flags follow the same rule.
     */
    public void setUsedIsBoldFlag(int usedIsBoldFlag) {
        this.usedIsBoldFlag = usedIsBoldFlag;
    }

    public void setUsedIsItalicFlag(int usedIsItalicFlag) {
        this.usedIsItalicFlag = usedIsItalicFlag;
    }

    public void setUsedShadowFlag(int usedShadowFlag) {
        this.usedShadowFlag = usedShadowFlag;
    }

    /**
     * Fills a new caption through cloneToOther, so both copy paths share one list of fields; a
     * field added to the class has to be copied there to survive either.
     */
    public CaptionInfo clone() {
        CaptionInfo copy = new CaptionInfo();
        cloneToOther(copy);
        return copy;
    }

    /**
     * Copies every value of this caption into other.
     */
    public void cloneToOther(CaptionInfo other) {
        // Every field of other is overwritten, so nothing it held before survives; String fields
        // are shared, as Strings cannot change.
        other.text = text;
        other.inPoint = inPoint;
        other.outPoint = outPoint;
        other.captionStyleUuid = captionStyleUuid;
        other.captionColor = captionColor;
        other.captionColorAlpha = captionColorAlpha;
        other.hasOutline = hasOutline;
        other.outlineColor = outlineColor;
        other.outlineColorAlpha = outlineColorAlpha;
        other.outlineWidth = outlineWidth;
        other.captionFont = captionFont;
        other.bold = bold;
        other.italic = italic;
        other.shadow = shadow;
        other.shadowX = shadowX;
        other.shadowY = shadowY;
        other.shadowColor = shadowColor;
        other.shadowTrans = shadowTrans;
        other.captionSize = captionSize;
        // PointF is mutable, so the copy gets its own instance; sharing it would let dragging one
        // caption move the other. A null translation stays null, keeping the style's default
        // place.
        other.translation = translation == null ? null : new PointF(translation.x, translation.y);
        other.scaleFactorX = scaleFactorX;
        other.scaleFactorY = scaleFactorY;
        other.rotation = rotation;
        other.usedIsBoldFlag = usedIsBoldFlag;
        other.usedIsItalicFlag = usedIsItalicFlag;
        other.usedShadowFlag = usedShadowFlag;
    }
}

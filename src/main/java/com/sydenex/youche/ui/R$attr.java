/*
 * Lists IDs for custom XML attributes, all in the 0x7f01 range. An attribute ID names a setting
 * that a layout may supply, not the setting's value, which is read at runtime through
 * styled-attribute lookups.
 */
package com.sydenex.youche.ui;

public final class R$attr {
    /**
     * Listed first yet holds the highest index, 0x13 or 19. The twenty constants use indexes 0 to
     * 19 once each, so line order carries no meaning.
     */
    public static final int actionBarSize=0x7f010013;
    public static final int bmHeight=0x7f010005;
    public static final int bmWidth=0x7f010004;
    public static final int border_color=0x7f010001;
    public static final int border_width=0x7f010000;
    public static final int porterduffMode=0x7f010002;
    public static final int pstsDividerColor=0x7f010008;
    public static final int pstsDividerPadding=0x7f01000b;
    public static final int pstsIndicatorColor=0x7f010006;
    public static final int pstsIndicatorHeight=0x7f010009;
    public static final int pstsScrollOffset=0x7f01000d;
    public static final int pstsShouldExpand=0x7f01000f;
    public static final int pstsTabBackground=0x7f01000e;
    public static final int pstsTabPaddingLeftRight=0x7f01000c;
    public static final int pstsTextAllCaps=0x7f010010;
    public static final int pstsUnderlineColor=0x7f010007;
    public static final int pstsUnderlineHeight=0x7f01000a;
    public static final int right_width=0x7f010003;
    public static final int selectedTabTextColor=0x7f010011;
    public static final int tabTextColor=0x7f010012;
}

/*
 * Holds the integer IDs of the app's animation resources, one public static final int per
 * animation. These are the values passed to Android calls such as AnimationUtils.loadAnimation or
 * Activity.overridePendingTransition. Each ID has 0x7f in its top byte and 0x04 in the next byte,
 * shared by every entry here. The low 16 bits carry the entry index.
 */
package com.sydenex.youche.ui;

public final class R$anim {
    /**
     * Entry index 0, since the value equals the 0x7f040000 base, and the indexes run on without
     * gaps down the list.
     */
    public static final int animalpha=0x7f040000;
    public static final int animalpha_in=0x7f040001;
    public static final int animalpha_out=0x7f040002;
    public static final int fade_in=0x7f040003;
    public static final int fade_out=0x7f040004;
    public static final int head_in=0x7f040005;
    public static final int head_out=0x7f040006;
    public static final int hold=0x7f040007;
    public static final int message_popwindow_popup=0x7f040008;
    public static final int message_popwindow_rebound=0x7f040009;
    public static final int pophidden_anim=0x7f04000a;
    public static final int popshow_anim=0x7f04000b;
    public static final int progress_animation=0x7f04000c;
    public static final int push_bottom_in=0x7f04000d;
    public static final int push_bottom_out=0x7f04000e;
    public static final int push_bottom_right_in=0x7f04000f;
    public static final int push_bottom_right_out=0x7f040010;
    public static final int push_titletop_in=0x7f040011;
    public static final int push_titletop_out=0x7f040012;
    public static final int push_top_in=0x7f040013;
    public static final int push_top_in2=0x7f040014;
    public static final int push_top_out=0x7f040015;
    public static final int push_top_out2=0x7f040016;
    public static final int signin_translate=0x7f040017;
    public static final int slide_in_from_left=0x7f040018;
    public static final int slide_in_from_right=0x7f040019;
    public static final int slide_in_left=0x7f04001a;
    public static final int slide_out_right=0x7f04001b;
    public static final int slide_out_to_left=0x7f04001c;
    public static final int slide_out_to_right=0x7f04001d;
    public static final int voice_from_icon=0x7f04001e;
    /**
     * Last and highest entry, 0x1f or 31, so the 32 constants cover indexes 0 through 31 once
     * each.
     */
    public static final int voice_to_icon=0x7f04001f;
}

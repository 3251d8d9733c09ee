/*
 * Holds integer constants that other code compares key and menu-click values against; the class
 * has no methods, so each value only has meaning where a caller tests or switches on it. The
 * top-level KEY_ constants fall into groups by name: hex-named, plain letter, letter with 0, ALT_
 * letter with 0, and ALT_ letter with 1. Across those groups no two share a value, so any of them
 * can be separate cases in one switch. The nested classes hold small zero-based item positions,
 * and their values repeat from class to class.
 */
package com.calterio.weiju.utils;

public class KeyCode {

    /**
     * KEY_TYPE_FIRST and KEY_MODE_FIRST both equal 1, and both SECOND constants equal 2, so a
     * value alone cannot tell which pair it came from; the caller must know which field it holds.
     */
    public static final int KEY_TYPE_FIRST = 1;

    public static final int KEY_TYPE_SECOND = 2;

    public static final int KEY_MODE_FIRST = 1;

    public static final int KEY_MODE_SECOND = 2;

    /**
     * Each KEY_0X constant's decimal value equals the hex number in its name, e.g. KEY_0X3A is
     * 0x3A = 58; the run skips values such as 0x13 and 0x17 to 0x1F, so not every hex number
     * between 0x10 and 0x50 has a constant.
     */
    public static final int KEY_0X10 = 16;

    public static final int KEY_0X11 = 17;

    public static final int KEY_0X12 = 18;

    public static final int KEY_0X14 = 20;

    public static final int KEY_0X15 = 21;

    public static final int KEY_0X16 = 22;

    public static final int KEY_0X20 = 32;

    public static final int KEY_0X21 = 33;

    public static final int KEY_0X22 = 34;

    public static final int KEY_0X30 = 48;

    public static final int KEY_0X31 = 49;

    public static final int KEY_0X32 = 50;

    public static final int KEY_0X33 = 51;

    public static final int KEY_0X34 = 52;

    public static final int KEY_0X35 = 53;

    public static final int KEY_0X36 = 54;

    public static final int KEY_0X37 = 55;

    public static final int KEY_0X38 = 56;

    public static final int KEY_0X39 = 57;

    public static final int KEY_0X3A = 58;

    public static final int KEY_0X40 = 64;

    public static final int KEY_0X50 = 80;

    /**
     * Plain letter values do not follow the alphabet: KEY_E is 85, KEY_M is 128 and KEY_Q is 256,
     * so a code cannot be worked out from a letter's position and must be taken by name.
     */
    public static final int KEY_Q = 256;

    public static final int KEY_W = 262;

    public static final int KEY_E = 85;

    public static final int KEY_R = 257;

    public static final int KEY_T = 259;

    public static final int KEY_Y = 264;

    public static final int KEY_U = 260;

    public static final int KEY_I = 97;

    public static final int KEY_O = 130;

    public static final int KEY_P = 131;

    public static final int KEY_A = 81;

    public static final int KEY_S = 258;

    public static final int KEY_D = 84;

    public static final int KEY_F = 86;

    public static final int KEY_G = 87;

    public static final int KEY_H = 96;

    public static final int KEY_J = 98;

    public static final int KEY_K = 99;

    public static final int KEY_L = 112;

    public static final int KEY_Z = 265;

    public static final int KEY_X = 263;

    public static final int KEY_C = 83;

    public static final int KEY_V = 261;

    public static final int KEY_B = 82;

    public static final int KEY_N = 129;

    public static final int KEY_M = 128;

    /**
     * The 0-suffixed letters lie in 515..555, and their order also does not follow the alphabet:
     * KEY_A0 is 515 while KEY_Q0 is 546.
     */
    public static final int KEY_Q0 = 546;

    public static final int KEY_W0 = 552;

    public static final int KEY_E0 = 519;

    public static final int KEY_R0 = 547;

    public static final int KEY_T0 = 549;

    public static final int KEY_Y0 = 554;

    public static final int KEY_U0 = 550;

    public static final int KEY_I0 = 523;

    public static final int KEY_O0 = 529;

    public static final int KEY_P0 = 545;

    public static final int KEY_A0 = 515;

    public static final int KEY_S0 = 548;

    public static final int KEY_D0 = 518;

    public static final int KEY_F0 = 520;

    public static final int KEY_G0 = 521;

    public static final int KEY_H0 = 522;

    public static final int KEY_J0 = 524;

    public static final int KEY_K0 = 525;

    public static final int KEY_L0 = 526;

    public static final int KEY_Z0 = 555;

    public static final int KEY_X0 = 553;

    public static final int KEY_C0 = 517;

    public static final int KEY_V0 = 551;

    public static final int KEY_B0 = 516;

    public static final int KEY_N0 = 528;

    public static final int KEY_M0 = 527;

    /**
     * Most ALT_ letters with 0 lie in 272..308, but KEY_ALT_X0, KEY_ALT_Y0 and KEY_ALT_Z0 are 512,
     * 513 and 514, just below the 0-suffixed group that starts at 515; a range check that assumes
     * one block for this group would miss those three.
     */
    public static final int KEY_ALT_Q0 = 288;

    public static final int KEY_ALT_W0 = 308;

    public static final int KEY_ALT_E0 = 276;

    public static final int KEY_ALT_R0 = 289;

    public static final int KEY_ALT_T0 = 305;

    public static final int KEY_ALT_Y0 = 513;

    public static final int KEY_ALT_U0 = 306;

    public static final int KEY_ALT_I0 = 280;

    public static final int KEY_ALT_O0 = 286;

    public static final int KEY_ALT_P0 = 287;

    public static final int KEY_ALT_A0 = 272;

    public static final int KEY_ALT_S0 = 304;

    public static final int KEY_ALT_D0 = 275;

    public static final int KEY_ALT_F0 = 277;

    public static final int KEY_ALT_G0 = 278;

    public static final int KEY_ALT_H0 = 279;

    public static final int KEY_ALT_J0 = 281;

    public static final int KEY_ALT_K0 = 282;

    public static final int KEY_ALT_L0 = 283;

    public static final int KEY_ALT_Z0 = 514;

    public static final int KEY_ALT_X0 = 512;

    public static final int KEY_ALT_C0 = 274;

    public static final int KEY_ALT_V0 = 307;

    public static final int KEY_ALT_B0 = 273;

    public static final int KEY_ALT_N0 = 285;

    public static final int KEY_ALT_M0 = 284;

    /**
     * KEY_A1 is 626, one above KEY_ALT_Z1 at 625, and it is the only 1-suffixed constant without
     * ALT_.
     */
    public static final int KEY_A1 = 626;
    
    /**
     * The ALT_ letters with 1 span 556..625 with gaps, e.g. nothing at 559, 575 or 591, so they
     * cannot be walked as a contiguous range.
     */
    public static final int KEY_ALT_A1 = 556;

    public static final int KEY_ALT_B1 = 557;

    public static final int KEY_ALT_C1 = 558;

    public static final int KEY_ALT_D1 = 574;

    public static final int KEY_ALT_E1 = 590;

    public static final int KEY_ALT_F1 = 560;

    public static final int KEY_ALT_G1 = 561;

    public static final int KEY_ALT_H1 = 562;

    public static final int KEY_ALT_I1 = 576;

    public static final int KEY_ALT_J1 = 577;

    public static final int KEY_ALT_K1 = 578;

    public static final int KEY_ALT_L1 = 592;

    public static final int KEY_ALT_M1 = 593;

    public static final int KEY_ALT_N1 = 594;

    public static final int KEY_ALT_O1 = 595;

    public static final int KEY_ALT_P1 = 596;

    public static final int KEY_ALT_Q1 = 597;

    public static final int KEY_ALT_R1 = 598;

    public static final int KEY_ALT_S1 = 599;

    public static final int KEY_ALT_T1 = 600;

    public static final int KEY_ALT_U1 = 601;

    public static final int KEY_ALT_V1 = 602;

    public static final int KEY_ALT_W1 = 603;

    public static final int KEY_ALT_X1 = 604;

    public static final int KEY_ALT_Y1 = 608;

    public static final int KEY_ALT_Z1 = 625;

    /**
     * Zero-based item positions; the same 0..2 values recur in MenuRecordClick, so a value's
     * meaning depends on which class the caller compares it with.
     */
    public static class MenuOtherClick {

        public static final int ITEM_FIRST = 0;

        public static final int ITEM_SECOND = 1;

        public static final int ITEM_THIRD = 2;
    }

    public static class MenuRecordClick {

        public static final int ITEM_FIRST = 0;

        public static final int ITEM_SECOND = 1;

        public static final int ITEM_THIRD = 2;
    }

    public static class ShareEntryClick {

        public static final int ITEM_FIRST = 0;

        public static final int ITEM_SECOND = 1;
    }

    /**
     * Uses ZERO..THREE names for the same zero-based scheme and has four positions, 0..3.
     */
    public static class MenuItemClick {

        public static final int ITEM_ZERO = 0;

        public static final int ITEM_ONE = 1;

        public static final int ITEM_TWO = 2;

        public static final int ITEM_THREE = 3;
    }
}

/*
 * Maps an integer id to a fixed colour int; the same id always gives the same value and nothing in
 * it is random. Ids 1 to 93 each have their own case. Every other id falls to the default.
 */
package com.lormetia.legendreliclib.lib.util;

public class RandomColor {
    // 按编号返回RGB颜色值
    public static int returnner(int id) {
        // Every case returns directly, so no case falls through to the next. Ids 0 and below, and
        // 94 and above, reach default.
        switch (id) {
            // Six-digit values pack red, green and blue as 0xRRGGBB. For example, 0xFF0000 in case
            // 2 splits into red 255, green 0 and blue 0.
            case 1: return 0xFFFFFF;
            case 2: return 0xFF0000;
            case 3: return 0x00FF00;
            case 4: return 0x0000FF;
            case 5: return 0xFF00FF;
            case 6: return 0x00FFFF;
            case 7: return 0xFFFF00;
            // Black packs to the int 0, so a caller cannot use 0 to mean "no colour" with this
            // table.
            case 8: return 0x000000;
            case 9: return 0x70DB93;
            case 10: return 0x5C3317;
            case 11: return 0x9F5F9F;
            case 12: return 0xB5A642;
            case 13: return 0xD9D919;
            case 14: return 0xA67D3D;
            case 15: return 0x8C7853;
            case 16: return 0x5C4033;
            case 17: return 0x3876EF;
            case 18: return 0x4A766E;
            case 19: return 0x4F4F2F;
            case 20: return 0x9932CD;
            case 21: return 0x871F78;
            case 22: return 0x6B238E;
            case 23: return 0x2F4F4F;
            case 24: return 0x97694F;
            case 25: return 0x7093DB;
            case 26: return 0x855E42;
            case 27: return 0x545454;
            case 28: return 0x856363;
            case 29: return 0xD19275;
            case 30: return 0x8E2323;
            case 31: return 0x238E23;
            case 32: return 0xCD7F32;
            case 33: return 0xDBDB70;
            case 34: return 0xC0C0C0;
            case 35: return 0x527F76;
            case 36: return 0x5C66C70;
            case 37: return 0x215E21;
            case 38: return 0x4E2F2F;
            case 39: return 0x9F9F5F;
            case 40: return 0xC0D9D9;
            case 41: return 0xA8A8A8;
            case 42: return 0x8F8FBD;
            case 43: return 0xE9C2A6;
            case 44: return 0x32CD32;
            case 45: return 0xE47833;
            case 46: return 0x8E236B;
            case 47: return 0x32CD99;
            case 48: return 0x3232CD;
            case 49: return 0x6B8E23;
            case 50: return 0xEAEAAE;
            case 51: return 0x1EF96C5B;
            case 52: return 0x426F42;
            case 53: return 0x7F00FF;
            case 54: return 0x7FFF00;
            case 55: return 0x70DBDB;
            case 56: return 0xDB7093;
            case 57: return 0xA68064;
            case 58: return 0x2F2F4F;
            case 59: return 0x23238E;
            case 60: return 0x4D4DFF;
            case 61: return 0xFF6EC7;
            case 62: return 0x00009C;
            case 63: return 0xEBC79E;
            case 64: return 0xCFB53B;
            case 65: return 0xFF7F00;
            case 66: return 0xFF2400;
            case 67: return 0xDB70DB;
            case 68: return 0x8FBC8F;
            case 69: return 0xBC8F8F;
            case 70: return 0x177F6A;
            case 71: return 0xD9D9F3;
            case 72: return 0x5959C9;
            case 73: return 0x6F4242;
            case 74: return 0xBC1717;
            case 75: return 0x038F00;
            case 76: return 0x6B4226;
            case 77: return 0x8E6B23;
            case 78: return 0xE6E8FA;
            case 79: return 0x3299CC;
            case 80: return 0x007FFF;
            case 81: return 0xFF1CAE;
            case 82: return 0x00FF7F;
            case 83: return 0x236B8E;
            case 84: return 0x38B0DE;
            case 85: return 0xDB9370;
            case 86: return 0xD8BFD8;
            case 87: return 0xADEAEA;
            // This case returns the same value as case 16. A returned colour therefore does not
            // always lead back to a single id.
            case 88: return 0x5C4033;
            case 89: return 0xCDCDCD;
            case 90: return 0x4F2F4F;
            case 91: return 0xCC3555;
            case 92: return 0xD8D8BF;
            case 93: return 0x99CC32;
            // Every id outside 1 to 93 gets this one shared value.
            default: return 0x00000064;
        }
    }
}

/*
 * Holds one shared table of 224 integers, each the constructor's base plus a fixed offset between
 * 134 and 143. getInstance lazily creates the single instance, with base 55 for ver 1 and 50
 * otherwise. table stays null until buildTable fills a new array and assigns it. Callers must call
 * buildTable before reading table, and the base is fixed by whichever ver reached getInstance
 * first.
 */
package unnamed;

import jp.talveren.rpgplus.data.PlayerMap;

public class LevelTable {
    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    public static volatile LevelTable instance;
    public final int base;

    /**
     * Null until buildTable runs; each call replaces it with a new 224-entry array, so valid
     * indices are 0 to 223.
     */
    public int[] table;

    public LevelTable(int ver) {
        // Only ver 1 selects 55, and every other value, including 0 and negatives, selects 50. So
        // entry 0 becomes 55 + 140 = 195 for ver 1 and 50 + 140 = 190 otherwise.
        if(ver == 1) {
            this.base = 55;
        } else {
            this.base = 50;
        }
    }

    /**
     * The unsynchronized first check skips locking once the instance exists, and the second check
     * inside the lock stops two racing threads from each constructing one. ver only matters on the
     * call that creates the instance. Later calls ignore it, so getInstance(2) after
     * getInstance(1) still returns the base-55 table.
     */
    public static LevelTable getInstance(int ver){
        if(instance == null){
            synchronized (LevelTable.class){
                if (instance == null){
                    instance = new LevelTable(ver);
                }
            }
        }
        return instance;
    }

    public void buildTable(PlayerMap playerMap) {
        // Filled in a local array and assigned to table only after all 224 entries are set. Every
        // entry is base plus an offset, and the offsets rise and fall in a wave with two lows of
        // 134 and two highs of 143.
        int[] LVLTABLE = new int[224];
        // Indices 0 to 4 sit at offset 140, then the offsets step down by one every few entries to
        // the first low of 134 at indices 24 to 29.
        LVLTABLE[0] = this.base + 140;
        LVLTABLE[1] = this.base + 140;
        LVLTABLE[2] = this.base + 140;
        LVLTABLE[3] = this.base + 140;
        LVLTABLE[4] = this.base + 140;
        LVLTABLE[5] = this.base + 139;
        LVLTABLE[6] = this.base + 139;
        LVLTABLE[7] = this.base + 138;
        LVLTABLE[8] = this.base + 138;
        LVLTABLE[9] = this.base + 138;
        LVLTABLE[10] = this.base + 137;
        LVLTABLE[11] = this.base + 137;
        LVLTABLE[12] = this.base + 136;
        LVLTABLE[13] = this.base + 136;
        LVLTABLE[14] = this.base + 136;
        LVLTABLE[15] = this.base + 136;
        LVLTABLE[16] = this.base + 136;
        LVLTABLE[17] = this.base + 136;
        LVLTABLE[18] = this.base + 136;
        LVLTABLE[19] = this.base + 135;
        LVLTABLE[20] = this.base + 135;
        LVLTABLE[21] = this.base + 135;
        LVLTABLE[22] = this.base + 135;
        LVLTABLE[23] = this.base + 135;
        LVLTABLE[24] = this.base + 134;
        LVLTABLE[25] = this.base + 134;
        LVLTABLE[26] = this.base + 134;
        LVLTABLE[27] = this.base + 134;
        LVLTABLE[28] = this.base + 134;
        LVLTABLE[29] = this.base + 134;
        // Indices 30 to 40 wobble between 134 and 135 before the offsets climb again, reaching 137
        // at 43 to 50 and 140 at 59 to 63.
        LVLTABLE[30] = this.base + 135;
        LVLTABLE[31] = this.base + 134;
        LVLTABLE[32] = this.base + 134;
        LVLTABLE[33] = this.base + 135;
        LVLTABLE[34] = this.base + 135;
        LVLTABLE[35] = this.base + 134;
        LVLTABLE[36] = this.base + 134;
        LVLTABLE[37] = this.base + 134;
        LVLTABLE[38] = this.base + 135;
        LVLTABLE[39] = this.base + 135;
        LVLTABLE[40] = this.base + 135;
        LVLTABLE[41] = this.base + 136;
        LVLTABLE[42] = this.base + 136;
        LVLTABLE[43] = this.base + 137;
        LVLTABLE[44] = this.base + 137;
        LVLTABLE[45] = this.base + 137;
        LVLTABLE[46] = this.base + 137;
        LVLTABLE[47] = this.base + 137;
        LVLTABLE[48] = this.base + 137;
        LVLTABLE[49] = this.base + 137;
        LVLTABLE[50] = this.base + 137;
        LVLTABLE[51] = this.base + 138;
        LVLTABLE[52] = this.base + 138;
        LVLTABLE[53] = this.base + 138;
        LVLTABLE[54] = this.base + 138;
        LVLTABLE[55] = this.base + 139;
        LVLTABLE[56] = this.base + 139;
        LVLTABLE[57] = this.base + 139;
        LVLTABLE[58] = this.base + 139;
        LVLTABLE[59] = this.base + 140;
        LVLTABLE[60] = this.base + 140;
        LVLTABLE[61] = this.base + 140;
        LVLTABLE[62] = this.base + 140;
        LVLTABLE[63] = this.base + 140;
        // The offsets keep rising one step every three or four entries to the first peak of 143 at
        // 70 to 73, then 74 to 76 dip back to 142.
        LVLTABLE[64] = this.base + 141;
        LVLTABLE[65] = this.base + 141;
        LVLTABLE[66] = this.base + 141;
        LVLTABLE[67] = this.base + 142;
        LVLTABLE[68] = this.base + 142;
        LVLTABLE[69] = this.base + 142;
        LVLTABLE[70] = this.base + 143;
        LVLTABLE[71] = this.base + 143;
        LVLTABLE[72] = this.base + 143;
        LVLTABLE[73] = this.base + 143;
        LVLTABLE[74] = this.base + 142;
        LVLTABLE[75] = this.base + 142;
        LVLTABLE[76] = this.base + 142;
        // 143 holds from 77 through 94, after which the offsets fall one step every two entries to
        // 140 at 99.
        LVLTABLE[77] = this.base + 143;
        LVLTABLE[78] = this.base + 143;
        LVLTABLE[79] = this.base + 143;
        LVLTABLE[80] = this.base + 143;
        LVLTABLE[81] = this.base + 143;
        LVLTABLE[82] = this.base + 143;
        LVLTABLE[83] = this.base + 143;
        LVLTABLE[84] = this.base + 143;
        LVLTABLE[85] = this.base + 143;
        LVLTABLE[86] = this.base + 143;
        LVLTABLE[87] = this.base + 143;
        LVLTABLE[88] = this.base + 143;
        LVLTABLE[89] = this.base + 143;
        LVLTABLE[90] = this.base + 143;
        LVLTABLE[91] = this.base + 143;
        LVLTABLE[92] = this.base + 143;
        LVLTABLE[93] = this.base + 143;
        LVLTABLE[94] = this.base + 143;
        LVLTABLE[95] = this.base + 142;
        LVLTABLE[96] = this.base + 142;
        LVLTABLE[97] = this.base + 141;
        LVLTABLE[98] = this.base + 141;
        LVLTABLE[99] = this.base + 140;
        // The run of 140 lasts through 111. From 112 the offsets descend again, one step every two
        // to six entries, to 134 at 131 to 139.
        LVLTABLE[100] = this.base + 140;
        LVLTABLE[101] = this.base + 140;
        LVLTABLE[102] = this.base + 140;
        LVLTABLE[103] = this.base + 140;
        LVLTABLE[104] = this.base + 140;
        LVLTABLE[105] = this.base + 140;
        LVLTABLE[106] = this.base + 140;
        LVLTABLE[107] = this.base + 140;
        LVLTABLE[108] = this.base + 140;
        LVLTABLE[109] = this.base + 140;
        LVLTABLE[110] = this.base + 140;
        LVLTABLE[111] = this.base + 140;
        LVLTABLE[112] = this.base + 139;
        LVLTABLE[113] = this.base + 139;
        LVLTABLE[114] = this.base + 138;
        LVLTABLE[115] = this.base + 138;
        LVLTABLE[116] = this.base + 138;
        LVLTABLE[117] = this.base + 137;
        LVLTABLE[118] = this.base + 137;
        LVLTABLE[119] = this.base + 137;
        LVLTABLE[120] = this.base + 136;
        LVLTABLE[121] = this.base + 136;
        LVLTABLE[122] = this.base + 136;
        LVLTABLE[123] = this.base + 136;
        LVLTABLE[124] = this.base + 136;
        LVLTABLE[125] = this.base + 135;
        LVLTABLE[126] = this.base + 135;
        LVLTABLE[127] = this.base + 135;
        LVLTABLE[128] = this.base + 135;
        LVLTABLE[129] = this.base + 135;
        LVLTABLE[130] = this.base + 135;
        LVLTABLE[131] = this.base + 134;
        LVLTABLE[132] = this.base + 134;
        LVLTABLE[133] = this.base + 134;
        LVLTABLE[134] = this.base + 134;
        LVLTABLE[135] = this.base + 134;
        LVLTABLE[136] = this.base + 134;
        LVLTABLE[137] = this.base + 134;
        LVLTABLE[138] = this.base + 134;
        LVLTABLE[139] = this.base + 134;
        // This is a second wobble: 140 and 141 rise to 135, 142 to 144 fall back to 134, and from
        // 145 the offsets climb steadily, with 137 for 150 to 158.
        LVLTABLE[140] = this.base + 135;
        LVLTABLE[141] = this.base + 135;
        LVLTABLE[142] = this.base + 134;
        LVLTABLE[143] = this.base + 134;
        LVLTABLE[144] = this.base + 134;
        LVLTABLE[145] = this.base + 135;
        LVLTABLE[146] = this.base + 135;
        LVLTABLE[147] = this.base + 135;
        LVLTABLE[148] = this.base + 136;
        LVLTABLE[149] = this.base + 136;
        LVLTABLE[150] = this.base + 137;
        LVLTABLE[151] = this.base + 137;
        LVLTABLE[152] = this.base + 137;
        LVLTABLE[153] = this.base + 137;
        LVLTABLE[154] = this.base + 137;
        LVLTABLE[155] = this.base + 137;
        LVLTABLE[156] = this.base + 137;
        LVLTABLE[157] = this.base + 137;
        LVLTABLE[158] = this.base + 137;
        LVLTABLE[159] = this.base + 138;
        LVLTABLE[160] = this.base + 138;
        LVLTABLE[161] = this.base + 138;
        // Still rising: 139 at 162 to 164, 140 at 165 to 170, then 141 and 142, reaching the
        // second peak of 143 at 176.
        LVLTABLE[162] = this.base + 139;
        LVLTABLE[163] = this.base + 139;
        LVLTABLE[164] = this.base + 139;
        LVLTABLE[165] = this.base + 140;
        LVLTABLE[166] = this.base + 140;
        LVLTABLE[167] = this.base + 140;
        LVLTABLE[168] = this.base + 140;
        LVLTABLE[169] = this.base + 140;
        LVLTABLE[170] = this.base + 140;
        LVLTABLE[171] = this.base + 141;
        LVLTABLE[172] = this.base + 141;
        LVLTABLE[173] = this.base + 142;
        LVLTABLE[174] = this.base + 142;
        LVLTABLE[175] = this.base + 142;
        // 143 holds for 27 entries, 176 through 202, which is the longest constant run in the
        // table.
        LVLTABLE[176] = this.base + 143;
        LVLTABLE[177] = this.base + 143;
        LVLTABLE[178] = this.base + 143;
        LVLTABLE[179] = this.base + 143;
        LVLTABLE[180] = this.base + 143;
        LVLTABLE[181] = this.base + 143;
        LVLTABLE[182] = this.base + 143;
        LVLTABLE[183] = this.base + 143;
        LVLTABLE[184] = this.base + 143;
        LVLTABLE[185] = this.base + 143;
        LVLTABLE[186] = this.base + 143;
        LVLTABLE[187] = this.base + 143;
        LVLTABLE[188] = this.base + 143;
        LVLTABLE[189] = this.base + 143;
        LVLTABLE[190] = this.base + 143;
        LVLTABLE[191] = this.base + 143;
        LVLTABLE[192] = this.base + 143;
        LVLTABLE[193] = this.base + 143;
        LVLTABLE[194] = this.base + 143;
        LVLTABLE[195] = this.base + 143;
        LVLTABLE[196] = this.base + 143;
        LVLTABLE[197] = this.base + 143;
        LVLTABLE[198] = this.base + 143;
        LVLTABLE[199] = this.base + 143;
        LVLTABLE[200] = this.base + 143;
        LVLTABLE[201] = this.base + 143;
        LVLTABLE[202] = this.base + 143;
        // The tail falls off: 142 at 203, 141 at 204 and 205, a run of 140 from 206 to 218, 139
        // for 219 and 220, and 138 for 221 to 223.
        LVLTABLE[203] = this.base + 142;
        LVLTABLE[204] = this.base + 141;
        LVLTABLE[205] = this.base + 141;
        LVLTABLE[206] = this.base + 140;
        LVLTABLE[207] = this.base + 140;
        LVLTABLE[208] = this.base + 140;
        LVLTABLE[209] = this.base + 140;
        LVLTABLE[210] = this.base + 140;
        LVLTABLE[211] = this.base + 140;
        LVLTABLE[212] = this.base + 140;
        LVLTABLE[213] = this.base + 140;
        LVLTABLE[214] = this.base + 140;
        LVLTABLE[215] = this.base + 140;
        LVLTABLE[216] = this.base + 140;
        LVLTABLE[217] = this.base + 140;
        LVLTABLE[218] = this.base + 140;
        LVLTABLE[219] = this.base + 139;
        LVLTABLE[220] = this.base + 139;
        LVLTABLE[221] = this.base + 138;
        LVLTABLE[222] = this.base + 138;
        LVLTABLE[223] = this.base + 138;
        // With base 50, the lowest entry is 184, the highest 193 and the last three 188. With base
        // 55, each of these is 5 higher.
        this.table = LVLTABLE;
    }

}

/* Stand-in for the absent report server/designer host API: only what the plug-in calls. */
package com.fr.code.qr.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;

/**
 * QR codes of texts: byte mode, error correction level L, versions 1 to 10 (up to 271 bytes of
 * UTF-8), mask pattern 0, a quiet zone of four modules.
 */
public class QRCodeCreateUtils {

    // per version 1..10: total codewords, EC codewords per block, blocks of group 1, data cw of group 1, blocks of group 2, data cw of group 2
    private static final int[][] VERSIONS = {
            {26, 7, 1, 19, 0, 0}, {44, 10, 1, 34, 0, 0}, {70, 15, 1, 55, 0, 0}, {100, 20, 1, 80, 0, 0},
            {134, 26, 1, 108, 0, 0}, {172, 18, 2, 68, 0, 0}, {196, 20, 2, 78, 0, 0}, {242, 24, 2, 97, 0, 0},
            {292, 30, 2, 116, 0, 0}, {346, 18, 2, 68, 2, 69}
    };
    private static final int[][] ALIGN = {
            {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}
    };

    private static final int[] EXP = new int[512];
    private static final int[] LOG = new int[256];

    static {
        int x = 1;
        for (int i = 0; i < 255; i++) {
            EXP[i] = x;
            LOG[x] = i;
            x <<= 1;
            if (x >= 256) {
                x ^= 0x11D;
            }
        }
        for (int i = 255; i < 512; i++) {
            EXP[i] = EXP[i - 255];
        }
    }

    /** The QR code of the text as an image, each module moduleSize pixels wide. */
    public static BufferedImage getQRCodeBufferdImage(String content, int moduleSize) {
        boolean[][] m = encode(content);
        int n = m.length;
        int quiet = 4;
        int px = Math.max(1, moduleSize);
        int size = (n + 2 * quiet) * px;
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size, size);
        g.setColor(Color.BLACK);
        for (int r = 0; r < n; r++) {
            for (int c = 0; c < n; c++) {
                if (m[r][c]) {
                    g.fillRect((c + quiet) * px, (r + quiet) * px, px, px);
                }
            }
        }
        g.dispose();
        return img;
    }

    /** The modules of the QR code (true = dark). */
    public static boolean[][] encode(String content) {
        byte[] data = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
        int version = 0;
        for (int v = 1; v <= 10; v++) {
            int[] t = VERSIONS[v - 1];
            int dataCw = t[2] * t[3] + t[4] * t[5];
            int lenBits = v < 10 ? 8 : 16;
            if (4 + lenBits + data.length * 8 <= dataCw * 8) {
                version = v;
                break;
            }
        }
        if (version == 0) {
            throw new IllegalArgumentException("text too long for a QR code: " + data.length + " bytes");
        }
        int[] t = VERSIONS[version - 1];
        int dataCw = t[2] * t[3] + t[4] * t[5];
        // bit stream
        BitBuffer bb = new BitBuffer();
        bb.put(0x4, 4);
        bb.put(data.length, version < 10 ? 8 : 16);
        for (byte b : data) {
            bb.put(b & 0xFF, 8);
        }
        bb.put(0, Math.min(4, dataCw * 8 - bb.size));
        while (bb.size % 8 != 0) {
            bb.put(0, 1);
        }
        for (int pad = 0; bb.size < dataCw * 8; pad++) {
            bb.put(pad % 2 == 0 ? 0xEC : 0x11, 8);
        }
        int[] cw = bb.toBytes();
        // blocks and error correction
        int blocks = t[2] + t[4];
        int[][] dataBlocks = new int[blocks][];
        int[][] ecBlocks = new int[blocks][];
        int offset = 0;
        for (int b = 0; b < blocks; b++) {
            int len = b < t[2] ? t[3] : t[5];
            dataBlocks[b] = new int[len];
            System.arraycopy(cw, offset, dataBlocks[b], 0, len);
            offset += len;
            ecBlocks[b] = reedSolomon(dataBlocks[b], t[1]);
        }
        int[] all = new int[t[0]];
        int k = 0;
        int maxData = Math.max(t[3], t[5]);
        for (int i = 0; i < maxData; i++) {
            for (int b = 0; b < blocks; b++) {
                if (i < dataBlocks[b].length) {
                    all[k++] = dataBlocks[b][i];
                }
            }
        }
        for (int i = 0; i < t[1]; i++) {
            for (int b = 0; b < blocks; b++) {
                all[k++] = ecBlocks[b][i];
            }
        }
        return place(version, all);
    }

    private static int[] reedSolomon(int[] data, int ecLen) {
        int[] gen = {1};
        for (int i = 0; i < ecLen; i++) {
            int[] next = new int[gen.length + 1];
            for (int j = 0; j < gen.length; j++) {
                next[j] ^= gen[j];
                next[j + 1] ^= mul(gen[j], EXP[i]);
            }
            gen = next;
        }
        int[] rem = new int[ecLen];
        for (int d : data) {
            int factor = d ^ rem[0];
            System.arraycopy(rem, 1, rem, 0, ecLen - 1);
            rem[ecLen - 1] = 0;
            for (int j = 0; j < ecLen; j++) {
                rem[j] ^= mul(gen[j + 1], factor);
            }
        }
        return rem;
    }

    private static int mul(int a, int b) {
        return a == 0 || b == 0 ? 0 : EXP[LOG[a] + LOG[b]];
    }

    private static boolean[][] place(int version, int[] codewords) {
        int n = 17 + 4 * version;
        boolean[][] m = new boolean[n][n];
        boolean[][] fn = new boolean[n][n];
        finder(m, fn, 0, 0);
        finder(m, fn, 0, n - 7);
        finder(m, fn, n - 7, 0);
        for (int i = 8; i < n - 8; i++) {
            set(m, fn, 6, i, i % 2 == 0);
            set(m, fn, i, 6, i % 2 == 0);
        }
        int[] al = ALIGN[version - 1];
        for (int r : al) {
            for (int c : al) {
                if (fn[r][c]) {
                    continue;
                }
                for (int dr = -2; dr <= 2; dr++) {
                    for (int dc = -2; dc <= 2; dc++) {
                        set(m, fn, r + dr, c + dc, Math.max(Math.abs(dr), Math.abs(dc)) != 1);
                    }
                }
            }
        }
        set(m, fn, n - 8, 8, true);
        // reserve format areas
        for (int i = 0; i < 9; i++) {
            fn[8][i] = fn[i][8] = true;
        }
        for (int i = 0; i < 8; i++) {
            fn[8][n - 1 - i] = fn[n - 1 - i][8] = true;
        }
        if (version >= 7) {
            int bits = version << 12;
            int rem = version;
            for (int i = 0; i < 12; i++) {
                rem = (rem << 1) ^ ((rem >> 11) * 0x1F25);
            }
            bits |= rem;
            for (int i = 0; i < 18; i++) {
                boolean bit = ((bits >> i) & 1) != 0;
                int a = n - 11 + i % 3;
                int b = i / 3;
                set(m, fn, a, b, bit);
                set(m, fn, b, a, bit);
            }
        }
        // data, zigzag from the bottom right, mask 0 ((row + col) % 2 == 0)
        int bitIndex = 0;
        int total = codewords.length * 8;
        for (int right = n - 1; right >= 1; right -= 2) {
            if (right == 6) {
                right = 5;
            }
            for (int vert = 0; vert < n; vert++) {
                for (int j = 0; j < 2; j++) {
                    int col = right - j;
                    boolean upward = ((right + 1) & 2) == 0;
                    int row = upward ? n - 1 - vert : vert;
                    if (fn[row][col]) {
                        continue;
                    }
                    boolean bit = bitIndex < total && ((codewords[bitIndex >> 3] >> (7 - (bitIndex & 7))) & 1) != 0;
                    bitIndex++;
                    // Every symbol is drawn with mask 0 (dark where row plus column is even). The
                    // QR standard has an encoder score all eight masks by its penalty rules and
                    // keep the lowest. Codes from this stub still decode, because the format bits
                    // name the mask, but they may differ module for module from a library's output
                    // for the same text.
                    m[row][col] = bit ^ ((row + col) % 2 == 0);
                }
            }
        }
        // format information: level L (01), mask 0
        int fdata = (1 << 3);
        int rem = fdata;
        for (int i = 0; i < 10; i++) {
            rem = (rem << 1) ^ ((rem >> 9) * 0x537);
        }
        int format = ((fdata << 10) | rem) ^ 0x5412;
        for (int i = 0; i <= 5; i++) {
            m[i][8] = bit(format, i);
        }
        m[7][8] = bit(format, 6);
        m[8][8] = bit(format, 7);
        m[8][7] = bit(format, 8);
        for (int i = 9; i < 15; i++) {
            m[8][14 - i] = bit(format, i);
        }
        for (int i = 0; i < 8; i++) {
            m[8][n - 1 - i] = bit(format, i);
        }
        for (int i = 8; i < 15; i++) {
            m[n - 15 + i][8] = bit(format, i);
        }
        m[n - 8][8] = true;
        return m;
    }

    private static boolean bit(int x, int i) {
        return ((x >> i) & 1) != 0;
    }

    private static void finder(boolean[][] m, boolean[][] fn, int r0, int c0) {
        int n = m.length;
        for (int dr = -1; dr <= 7; dr++) {
            for (int dc = -1; dc <= 7; dc++) {
                int r = r0 + dr;
                int c = c0 + dc;
                if (r < 0 || c < 0 || r >= n || c >= n) {
                    continue;
                }
                boolean dark = dr >= 0 && dr <= 6 && dc >= 0 && dc <= 6
                        && (dr == 0 || dr == 6 || dc == 0 || dc == 6 || (dr >= 2 && dr <= 4 && dc >= 2 && dc <= 4));
                set(m, fn, r, c, dark);
            }
        }
    }

    private static void set(boolean[][] m, boolean[][] fn, int r, int c, boolean dark) {
        m[r][c] = dark;
        fn[r][c] = true;
    }

    private static final class BitBuffer {
        private final java.util.BitSet bits = new java.util.BitSet();
        private int size;

        void put(int value, int length) {
            for (int i = length - 1; i >= 0; i--) {
                bits.set(size++, ((value >> i) & 1) != 0);
            }
        }

        int[] toBytes() {
            int[] out = new int[size / 8];
            for (int i = 0; i < size; i++) {
                if (bits.get(i)) {
                    out[i >> 3] |= 1 << (7 - (i & 7));
                }
            }
            return out;
        }
    }
}

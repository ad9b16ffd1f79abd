// Stand-in for the app's backend, which can't be had: a tiny PNG writer for the images it serves
// (ad material, icons, radar frames and the invitation code picture).
package com.melrivik.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {
    private Png() {
    }

    /** RGBA PNG from ARGB pixels, row by row. */
    static byte[] encode(int w, int h, int[] argb) {
        byte[] raw = new byte[h * (w * 4 + 1)];
        int i = 0;
        for (int y = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                int p = argb[y * w + x];
                raw[i++] = (byte) (p >> 16);
                raw[i++] = (byte) (p >> 8);
                raw[i++] = (byte) p;
                raw[i++] = (byte) (p >>> 24);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 6, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.writeBytes(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(t);
        out.writeBytes(data);
        long c = crc.getValue();
        out.writeBytes(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    /** A picture for a name: a vertical gradient of the given colour (or one taken from the name) with a light disc. */
    static byte[] picture(String name, int w, int h, int rgb) {
        w = Math.max(1, Math.min(1080, w));
        h = Math.max(1, Math.min(1080, h));
        if (rgb < 0) rgb = hash(name)[0] & 0xffffff | 0x404040;
        int[] px = new int[w * h];
        int r = Math.min(w, h) / 4, cx = w / 2, cy = h / 2;
        for (int y = 0; y < h; y++) {
            double f = 0.75 + 0.25 * y / h;
            int row = 0xff000000 | (int) (((rgb >> 16) & 255) * f) << 16 | (int) (((rgb >> 8) & 255) * f) << 8 | (int) ((rgb & 255) * f);
            for (int x = 0; x < w; x++) {
                boolean disc = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
                px[y * w + x] = disc ? 0xfff4f4f4 : row;
            }
        }
        return encode(w, h, px);
    }

    /**
     * A square code picture for a text: three corner markers and a module pattern taken from the text's
     * SHA-256, so each text gets its own picture. It is not a scannable QR symbol.
     */
    static byte[] code(String text, int size) {
        int n = 25, cell = Math.max(1, size / (n + 2));
        int side = cell * (n + 2);
        int[] bits = hash(text);
        int[] px = new int[side * side];
        java.util.Arrays.fill(px, 0xffffffff);
        for (int my = 0; my < n; my++) {
            for (int mx = 0; mx < n; mx++) {
                boolean dark;
                int fx = mx < 7 ? mx : mx >= n - 7 ? mx - (n - 7) : -1, fy = my < 7 ? my : my >= n - 7 ? my - (n - 7) : -1;
                if (fx >= 0 && fy >= 0 && !(mx >= n - 7 && my >= n - 7)) {
                    int ring = Math.min(Math.min(fx, fy), Math.min(6 - fx, 6 - fy));
                    dark = ring != 1;
                } else {
                    int k = my * n + mx;
                    dark = (bits[k % 8] >>> ((k * 7) % 32) & 1) == 1 ^ ((k * 31 + my) % 3 == 0);
                }
                if (!dark) continue;
                for (int y = 0; y < cell; y++) {
                    for (int x = 0; x < cell; x++) px[((my + 1) * cell + y) * side + (mx + 1) * cell + x] = 0xff000000;
                }
            }
        }
        return encode(side, side, px);
    }

    private static int[] hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            int[] out = new int[8];
            for (int i = 0; i < 32; i++) out[i / 4] = out[i / 4] << 8 | (d[i] & 255);
            return out;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

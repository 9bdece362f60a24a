package com.huawei.ott.composite.banner.blur;

import android.graphics.Bitmap;

/**
 * Blurs a poster for use as a background: the bitmap is first scaled down, which makes the blur
 * cheap and softens it further, then box-blurred twice in each direction (close to a gaussian).
 */
public final class ImageBlur
{
    private ImageBlur()
    {
    }

    /**
     * @param source    the bitmap to blur; it is not changed
     * @param radius    blur radius in pixels of the scaled-down bitmap (at least 1 is used)
     * @param downscale the factor the bitmap is shrunk by first; 8 turns 800x400 into 100x50
     * @return a new, smaller blurred bitmap, or null for a null or recycled source
     */
    public static Bitmap blurDownscaled(Bitmap source, float radius, float downscale)
    {
        if (source == null || source.isRecycled())
        {
            return null;
        }
        float factor = downscale < 1f ? 1f : downscale;
        int width = Math.max(1, Math.round(source.getWidth() / factor));
        int height = Math.max(1, Math.round(source.getHeight() / factor));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap result = scaled.copy(Bitmap.Config.ARGB_8888, true);

        int r = Math.max(1, Math.round(radius));
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++)
        {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * One box pass along rows (horizontal) or columns; edges repeat the border pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal)
    {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++)
        {
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++)
            {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++)
            {
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int leaving = in[index(line, clamp(i - r, length), width, horizontal)];
                int entering = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length)
    {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal)
    {
        return horizontal ? line * width + i : i * width + line;
    }
}

/*
 * Producers call one of the run methods or convolve. Each packs an int header {id, width, height,
 * three extra ints}, the buffers and an optional kernel into a queue and wakes the worker. run is
 * the worker loop, and it blocks while the queue is empty, so it belongs on a thread of its own.
 * It takes jobs first-in first-out, widens the source bytes to ints and applies the effect. It
 * then writes the bytes to the destination, or back into the source when there is none, and posts
 * the callback to the context's main looper. The callback is read under this object's lock at
 * report time, so replacing it also affects jobs already queued.
 */
package com.taldetor.android.photo.imgop;

import android.content.Context;
import android.os.Handler;

import com.taldetor.android.AppLog;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.Random;

/**
 * Runs pixel effects on RGBA byte buffers on its own thread, one job at a time, and reports each
 * finished buffer to the current callback on the UI thread of the context.
 */
public class ImageOpProcessor implements Runnable {
    /**
     * When it is null, the report runs directly on the worker thread instead of being posted.
     */
    public Context context;
    private ImageOpCallback callback;
    /**
     * Each entry is {int[] header, source, destination or null, kernel or null}. The queue is
     * guarded by its own monitor, separate from the callback lock.
     */
    private final LinkedList<Object[]> jobs = new LinkedList<Object[]>();

    public synchronized void setCallback(ImageOpCallback callback) {
        this.callback = callback;
    }

    synchronized ImageOpCallback getCallback() {
        return callback;
    }

    public void runEffect(int id, ByteBuffer src, ByteBuffer dst, int width, int height) {
        submit(new int[] {id, width, height, 0, 0, 0}, src, dst, null);
    }

    public void runEffectWithArgs(int id, ByteBuffer src, ByteBuffer dst, int width, int height, int centerX, int centerY, int arg) {
        submit(new int[] {id, width, height, centerX, centerY, arg}, src, dst, null);
    }

    public void runEffectWithRadius(int id, ByteBuffer src, ByteBuffer dst, int width, int height, int radius) {
        submit(new int[] {id, width, height, radius, 0, 0}, src, dst, null);
    }

    /** A 3x3 kernel applied to each colour channel: sum / divisor + bias. */
    public void convolve(ByteBuffer src, ByteBuffer dst, int width, int height, int[] kernel, int divisor, int bias) {
        // Id -1 marks a convolution, and header slots 3 and 4 then carry the divisor and bias. The
        // kernel is read row by row at index (ky + 1) * 3 + (kx + 1).
        submit(new int[] {-1, width, height, divisor, bias, 0}, src, dst, kernel);
    }

    private void submit(int[] job, ByteBuffer src, ByteBuffer dst, int[] kernel) {
        synchronized (jobs) {
            jobs.add(new Object[] {job, src, dst, kernel});
            // Wakes the worker if it is waiting in run.
            jobs.notify();
        }
    }

    @Override
    public void run() {
        while (true) {
            Object[] data;
            synchronized (jobs) {
                // Waiting in a loop guards against spurious wakeups and re-checks the queue before
                // taking from it.
                while (jobs.isEmpty()) {
                    try {
                        jobs.wait();
                    } catch (InterruptedException e) {
                        // An interrupt while the queue is empty is the only way out of the worker
                        // loop.
                        return;
                    }
                }
                data = jobs.removeFirst();
            }
            int[] job = (int[]) data[0];
            final ByteBuffer src = (ByteBuffer) data[1];
            // A null destination means the work is done in place: the result overwrites the source
            // buffer.
            final ByteBuffer out = data[2] != null ? (ByteBuffer) data[2] : src;
            // Convolution jobs (id -1) are reported as id 0.
            final int id = job[0] < 0 ? 0 : job[0];
            try {
                process(job, src, out, (int[]) data[3]);
            } catch (Exception e) {
                AppLog.error("ImageOpProcessor", "effect " + id + " failed: ", e);
            }
            Runnable report = new Runnable() {
                public void run() {
                    ImageOpCallback cb = getCallback();
                    if (cb != null) {
                        cb.onBufferUpdated(id, out);
                    }
                }
            };
            // The handler is created for each job; posting to the main looper makes the callback
            // run on the UI thread.
            if (context != null) {
                new Handler(context.getMainLooper()).post(report);
            } else {
                report.run();
            }
        }
    }

    private void process(int[] job, ByteBuffer src, ByteBuffer out, int[] kernel) {
        final int id = job[0], w = job[1], h = job[2];
        // The source must hold at least w × h × 4 bytes from position 0; otherwise get throws and
        // the job is logged as failed.
        byte[] in = new byte[w * h * 4];
        src.position(0);
        src.get(in);
        src.position(0);
        // Bytes are widened to 0..255 ints so the arithmetic is unsigned. r starts as a copy of p,
        // so alpha and any pixel an effect skips pass through unchanged.
        int[] p = new int[in.length];
        for (int i = 0; i < in.length; i++) {
            p[i] = in[i] & 0xff;
        }
        int[] r = new int[p.length];
        System.arraycopy(p, 0, r, 0, p.length);
        // Seeded with the effect id, so film grain (17) gives the same noise for the same image on
        // every run.
        Random random = new Random(id);
        // Half the image diagonal, which is the largest distance a pixel can have from the image
        // centre; it scales distances for ids 15 and 31.
        float maxDist = (float) Math.sqrt(w * w / 4f + h * h / 4f);

        if (id < 0) {
            convolve(p, r, w, h, kernel, job[3], job[4]);
        } else if (id == 21 || id == 22) {
            // job[3] is the radius from runEffectWithRadius; ids 21 and 22 share the same box
            // blur.
            blur(p, r, w, h, job[3]);
        } else if (id == 18) {
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Every pixel copies the colour of the top-left pixel of its 8×8 block; for
                    // example, (13, 5) reads (8, 0).
                    int from = ((y / 8 * 8) * w + x / 8 * 8) * 4, to = (y * w + x) * 4;
                    for (int c = 0; c < 3; c++) {
                        r[to + c] = p[from + c];
                    }
                }
            }
        } else if (id == 33 || id == 39) {
            int[] gray = new int[p.length];
            for (int i = 0; i < p.length; i += 4) {
                // Weighted grey in integer arithmetic: the weights sum to 256, so >> 8 divides by
                // the total, and white stays 255.
                int l = (p[i] * 77 + p[i + 1] * 150 + p[i + 2] * 29) >> 8;
                gray[i] = gray[i + 1] = gray[i + 2] = l;
                gray[i + 3] = p[i + 3];
            }
            int[] edges = new int[p.length];
            // This kernel's weights sum to 0, so flat areas give 0 and edges give large values.
            // Border pixels stay 0 in edges because convolve skips them.
            convolve(gray, edges, w, h, new int[] {-1, -1, -1, -1, 8, -1, -1, -1, -1}, 1, 0);
            for (int i = 0; i < p.length; i += 4) {
                for (int c = 0; c < 3; c++) {
                    // Doubling the edge strength darkens the lines; for example, edge 40 turns a
                    // sketch pixel into 255 - 80 = 175.
                    int e = edges[i + c] * 2;
                    // sketch: dark lines on white; comic: dark lines on posterized colour
                    r[i + c] = id == 33 ? clamp(255 - e) : clamp((p[i + c] & 0xC0 | 0x20) - e);
                }
            }
        } else {
            for (int i = 0, n = 0; i < p.length; i += 4, n++) {
                int red = p[i], green = p[i + 1], blue = p[i + 2];
                int l = (red * 77 + green * 150 + blue * 29) >> 8;
                int[] c = {red, green, blue};
                switch (id) {
                    case 11: c = new int[] {l, l, l}; break;
                    case 12: c = new int[] {255 - red, 255 - green, 255 - blue}; break;
                    // Keeps the top two bits of each channel and sets 0x20, giving four levels:
                    // 32, 96, 160 and 224.
                    case 13: c = new int[] {red & 0xC0 | 0x20, green & 0xC0 | 0x20, blue & 0xC0 | 0x20}; break;
                    // Sums above 255 are clamped when the channels are written back below.
                    case 14: c = new int[] {(int) (red * 0.393 + green * 0.769 + blue * 0.189), (int) (red * 0.349 + green * 0.686 + blue * 0.168), (int) (red * 0.272 + green * 0.534 + blue * 0.131)}; break;
                    // Channels above 127 are inverted, so 200 becomes 55 and no output channel
                    // exceeds 127.
                    case 16: c = new int[] {red > 127 ? 255 - red : red, green > 127 ? 255 - green : green, blue > 127 ? 255 - blue : blue}; break;
                    // One offset in -32..32 per pixel, added to all three channels alike.
                    case 17: { int d = random.nextInt(65) - 32; c = new int[] {red + d, green + d, blue + d}; break; }
                    case 19: c = l > 127 ? new int[] {255, 255, 255} : new int[] {0, 0, 0}; break;
                    // Pushes each channel away from its grey level by 1.6×; for example, red 200
                    // with l 100 becomes 260, which clamps to 255.
                    case 20: c = new int[] {(int) (l + (red - l) * 1.6f), (int) (l + (green - l) * 1.6f), (int) (l + (blue - l) * 1.6f)}; break;
                    // Red is scaled by 1.2, and blue by 0.8 plus 30, so a blue of 0 becomes 30.
                    case 30: c = new int[] {(int) (red * 1.2f), green, (int) (blue * 0.8f + 30)}; break;
                    case 15:
                    case 31: {
                        // n counts pixels, so x and y are derived from it. Id 15 darkens around
                        // the point given in job[3] and job[4] by runEffectWithArgs; id 31 uses
                        // the image centre with 1.3× contrast around 128.
                        int x = n % w, y = n / w;
                        float cx = id == 15 ? job[3] : w / 2f, cy = id == 15 ? job[4] : h / 2f;
                        float d = (float) Math.sqrt((x - cx) * (x - cx) + (y - cy) * (y - cy)) / maxDist;
                        // The factor falls from 1 at the centre to 0.2 at maxDist; for example, d
                        // = 0.5 gives 0.8.
                        float f = 1f - 0.8f * d * d;
                        float k = id == 31 ? 1.3f : 1f;
                        c = new int[] {(int) (((red - 128) * k + 128) * f), (int) (((green - 128) * k + 128) * f), (int) (((blue - 128) * k + 128) * f)};
                        break;
                    }
                    // Unknown ids leave c as the input, so those pixels are written back
                    // unchanged.
                    default: break;
                }
                r[i] = clamp(c[0]);
                r[i + 1] = clamp(c[1]);
                r[i + 2] = clamp(c[2]);
            }
        }

        // Every value in r is already 0..255 here, so the byte cast keeps it exactly.
        byte[] result = new byte[r.length];
        for (int i = 0; i < r.length; i++) {
            result[i] = (byte) r[i];
        }
        // The position is reset before and after the put, so the consumer reads from the start.
        out.position(0);
        out.put(result);
        out.position(0);
    }

    private static void convolve(int[] p, int[] r, int w, int h, int[] k, int divisor, int bias) {
        // Border rows and columns are skipped and keep whatever r already held; channel 3 (alpha)
        // is never touched.
        for (int y = 1; y < h - 1; y++) {
            for (int x = 1; x < w - 1; x++) {
                for (int c = 0; c < 3; c++) {
                    int sum = 0;
                    for (int ky = -1; ky <= 1; ky++) {
                        for (int kx = -1; kx <= 1; kx++) {
                            sum += k[(ky + 1) * 3 + kx + 1] * p[((y + ky) * w + x + kx) * 4 + c];
                        }
                    }
                    // Integer division truncates before the bias is added; for example, sum 10,
                    // divisor 3 and bias 5 give 8.
                    r[(y * w + x) * 4 + c] = clamp(sum / divisor + bias);
                }
            }
        }
    }

    /** A box blur, first along rows and then along columns. */
    private static void blur(int[] p, int[] r, int w, int h, int radius) {
        // tmp holds the row pass, and the column pass reads it and writes r.
        int[] tmp = new int[p.length];
        for (int pass = 0; pass < 2; pass++) {
            int[] from = pass == 0 ? p : tmp, to = pass == 0 ? tmp : r;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // All four channels are blurred, alpha included.
                    for (int c = 0; c < 4; c++) {
                        int sum = 0, count = 0;
                        for (int d = -radius; d <= radius; d++) {
                            int xx = pass == 0 ? x + d : x, yy = pass == 0 ? y : y + d;
                            // Only in-bounds samples are counted, so pixels near an edge average
                            // fewer values; for example, radius 2 at x = 0 averages 3 pixels.
                            if (xx >= 0 && xx < w && yy >= 0 && yy < h) {
                                sum += from[(yy * w + xx) * 4 + c];
                                count++;
                            }
                        }
                        to[(y * w + x) * 4 + c] = sum / count;
                    }
                }
            }
        }
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : (v > 255 ? 255 : v);
    }
}

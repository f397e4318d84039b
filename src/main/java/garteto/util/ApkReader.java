/*
 * Computes two hex MD5 digests for an APK path. One is streamed over the whole file, and the other
 * covers the encoded first certificate of the first signature block found under META-INF. read
 * opens the file twice, once as a stream and once as a zip, and both digests go through hex. Any
 * I/O, certificate or digest failure is logged and stops the remaining work.
 */
package garteto.util;

import com.taldetor.android.AppLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Collection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Reads an APK's fingerprint: the hash of the file and the hash of the certificate it is signed with. */
public final class ApkReader {
    private static final String TAG = "ApkReader";

    private ApkReader() {
    }

    /** Fields it cannot work out stay null. */
    public static ApkInfo read(String apkPath) {
        ApkInfo info = new ApkInfo();
        // A failure while hashing the file skips the zip scan too, so both fields stay null.
        try {
            InputStream in = new FileInputStream(apkPath);
            try {
                info.fileHash = md5(in);
            } finally {
                in.close();
            }
            ZipFile apk = new ZipFile(apkPath);
            try {
                Enumeration<? extends ZipEntry> entries = apk.entries();
                // The loop stops at the first entry that yields a certificate, visiting entries in
                // the zip's own order.
                while (entries.hasMoreElements() && info.signature == null) {
                    ZipEntry entry = entries.nextElement();
                    // Upper-casing makes the match ignore case, so meta-inf/cert.rsa counts as
                    // well.
                    String name = entry.getName().toUpperCase();
                    if (name.startsWith("META-INF/") && (name.endsWith(".RSA") || name.endsWith(".DSA") || name.endsWith(".EC"))) {
                        // generateCertificates reads every certificate in the block; only the
                        // first one returned is hashed.
                        Collection<? extends Certificate> certificates = CertificateFactory.getInstance("X.509").generateCertificates(apk.getInputStream(entry));
                        if (!certificates.isEmpty()) {
                            info.signature = hex(MessageDigest.getInstance("MD5").digest(certificates.iterator().next().getEncoded()));
                        }
                    }
                }
            } finally {
                apk.close();
            }
        } catch (IOException e) {
            AppLog.error(TAG, "read " + apkPath, e);
        } catch (CertificateException e) {
            AppLog.error(TAG, "read " + apkPath, e);
        } catch (NoSuchAlgorithmException e) {
            AppLog.error(TAG, "read " + apkPath, e);
        }
        return info;
    }

    private static String md5(InputStream in) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] buffer = new byte[8192];
        // read returns -1 only at the end of the stream, and a short read of n bytes hashes just
        // those n.
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            digest.update(buffer, 0, n);
        }
        return hex(digest.digest());
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0..255, so -1 prints as ff, and %02x pads to two
            // digits, so 10 prints as 0a.
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }
}

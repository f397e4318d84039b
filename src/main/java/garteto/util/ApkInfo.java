/*
 * Plain result holder that ApkReader.read fills in.
 */
package garteto.util;

/** What ApkReader found in an APK: the MD5 of the file and of its signing certificate, in hex. */
public class ApkInfo {
    public String fileHash;
    public String signature;
}

/*
 * Static helpers that turn strings, byte arrays, streams and files into hex digests, encrypt and
 * decrypt Base64 text with AES in CBC mode, split a string into separated character pairs and
 * overwrite a range with random hex digits. The file and string digest methods all go through
 * digestStream or digestBytes, which share digestToHex. The file variants open and close their own
 * stream, while the stream variants leave closing to the caller. Most helpers report failure by
 * printing the stack trace and returning null, whereas the AES methods and randomizeHexRange let
 * exceptions propagate.
 */
package app.util.crypto;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
  public static final String MD5_ALGORITHM = "MD5";
  public static final String SHA1_ALGORITHM = "SHA1";

  // Inserts the separator between every pair of characters of s.
  public static String interleaveSeparator(@NonNull String s, String separator) {
    try {
      StringBuilder stringBuilder = new StringBuilder();
      int length = s.length();
      // Steps two characters at a time, so "abcd" with ":" gives "ab:cd" and an empty string gives
      // "". An odd length makes the last substring run past the end; the exception is caught and
      // null is returned.
      for(int i = 0; i < length; i += 2) {
        // Only the final pair, starting at length-2, gets no trailing separator; a null separator
        // adds nothing.
        if (i != length-2) {
          String pair = s.substring(i, i+2);
          stringBuilder.append(pair).append(separator == null ? "" : separator);
        }
        else {
          String pair = s.substring(i, i+2);
          stringBuilder.append(pair);
        }
      }
      return stringBuilder.toString();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String decryptAes(String key, String encryptedContent, String initializationVector) throws Exception {
    // The key and IV come from the strings' bytes in the platform default charset, so the key must
    // encode to 16, 24 or 32 bytes and the IV to 16, or init throws.
    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(initializationVector.getBytes()));
    // Input is Base64 text, and the decrypted bytes are turned back into a string with the default
    // charset, so encryptAes output round-trips only with the same key, IV and charset.
    byte[] encryptedBytes = Base64.decode(encryptedContent.getBytes(), Base64.DEFAULT);
    byte[] bytes = cipher.doFinal(encryptedBytes);
    return new String(bytes);
  }

  public static String encryptAes(String key, String content, String initializationVector) throws Exception {
    SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(initializationVector.getBytes()));
    byte[] encryptedContent = cipher.doFinal(content.getBytes());
    // Base64.DEFAULT inserts line breaks into longer output and ends it with a newline; the
    // DEFAULT decode in decryptAes accepts them.
    return  Base64.encodeToString(encryptedContent, Base64.DEFAULT);
  }

  public static String digestStream(InputStream is, String algorithm) {
    try {
      MessageDigest md = MessageDigest.getInstance(algorithm);
      byte[] buf = new byte[40960];
      int n;
      // Reads to the end of the stream in 40960-byte chunks and leaves the stream open; a read
      // failure or an unknown algorithm returns null.
      while((n = is.read(buf)) != -1) {
        md.update(buf, 0, n);
      }
      return digestToHex(md);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private static String digestToHex(MessageDigest md) {
    byte[] digest = md.digest();
    StringBuilder sb = new StringBuilder();
    for(byte b : digest) {
      // Masking with 0xFF turns a negative byte such as -1 into 255 before conversion, so each
      // digest byte maps to a non-negative value.
      sb.append(HexUtils.toHex(b & 0xFF));
    }
    return sb.toString();
  }

  public static String digestBytes(byte[] bytes, String algorithm) {
    try {
      MessageDigest md = MessageDigest.getInstance(algorithm);
      md.update(bytes);
      return digestToHex(md);
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static String md5OfFile(File f) {
    return f == null ? null : md5OfFilePath(f.getPath());
  }

  public static String md5OfFilePath(String filePath) {
    FileInputStream  fis = null;
    try {
      fis = new FileInputStream(filePath);
      String md5 = md5Stream(fis);
      // The finally block still runs after this close; on an open or read failure it is the only
      // close, and null is returned.
      fis.close();
      return md5;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    finally {
      IOUtils.closeQuietly(fis);
    }
    return null;
  }

  public static String sha1OfFile(File f) {
    return f == null ? null : sha1OfFilePath(f.getPath());
  }

  public static String sha1OfFilePath(String filePath) {
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(filePath);
      String sha = sha1Stream(fis);
      fis.close();
      return sha;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    finally {
      IOUtils.closeQuietly(fis);
    }
    return null;
  }

  public static String md5Stream(InputStream is) { return digestStream(is, MD5_ALGORITHM);  }
  public static String md5String(String s) {
    return digestBytes(s.getBytes(), MD5_ALGORITHM);
  }

  // Applies MD5 the given number of times, each round hashing the previous hex result.
  public static String md5Repeated(@NonNull String s, int times) {
    // Zero or negative counts return null. A count of 2 computes md5String(md5String(s)),
    // recursing once per extra round and stopping early if a round yields null.
    if(times > 0) {
      times --;
      String digest = md5String(s);
      return times > 0 && digest != null ? md5Repeated(digest, times) : digest;
    }
    return null;
  }

  public static String sha1Stream(InputStream is) { return digestStream(is, SHA1_ALGORITHM); }
  public static String sha1String(String s) {
    return digestBytes(s.getBytes(), SHA1_ALGORITHM);
  }

  // Applies SHA1 the given number of times, each round hashing the previous hex result.
  public static String sha1Repeated(@NonNull String s, int times) {
    // Same recursion as md5Repeated: a count of 1 is a single sha1String, and counts below 1
    // return null.
    if(times > 0) {
      times --;
      String digest = sha1String(s);
      return times > 0 && digest != null ? sha1Repeated(digest, times) : digest;
    }
    return null;
  }

  // Replaces idCount characters starting at idStart with random hex digits.
  public static String randomizeHexRange(String content, final int idStart, final int idCount) {
    char[] chars = "1234567890abcdef".toCharArray();
    char[] targetChars = content.toCharArray();
    Random random = new Random();
    // Positions are not bounds-checked, so idStart+idCount beyond the content's length throws
    // ArrayIndexOutOfBoundsException, and an idCount of 0 returns the content unchanged. The
    // unseeded Random gives different digits on each call.
    for (int i = idStart; i < (idStart + idCount); i++) {
      int position = random.nextInt(chars.length);
      targetChars[i] = chars[position];
    }
    return new String(targetChars, 0, targetChars.length);
  }
}

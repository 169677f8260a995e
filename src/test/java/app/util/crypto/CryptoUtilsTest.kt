/*
 * Pins CryptoUtils' hash helpers to lowercase hex output and its AES-CBC helpers to a fixed key,
 * IV and ciphertext, checking both directions so encryption and decryption agree.
 */
package app.util.crypto

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CryptoUtilsTest {
    @Test
    fun hashesAsLowercaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtils.md5String("abc"))
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", CryptoUtils.sha1String("abc"))
        // A digest byte below 0x10 keeps its leading zero: md5("") starts with d4 1d 8c ... 00 b2.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CryptoUtils.md5String(""))
        // md5Repeated with 2 hashes the hex string of the first digest again, not its raw bytes.
        assertEquals(CryptoUtils.md5String(CryptoUtils.md5String("abc")), CryptoUtils.md5Repeated("abc", 2))
    }

    @Test
    fun aesCbcMatchesAKnownVectorBothWays() {
        val key = "0123456789abcdef"
        val iv = "fedcba9876543210"
        // Key and IV are 16 ASCII characters, 16 bytes each; trim makes the comparison ignore
        // whitespace around the encoded output.
        assertEquals("e+3OsGVfOJQQaXifNkYgkQ==", CryptoUtils.encryptAes(key, "hello", iv).trim())
        assertEquals("hello", CryptoUtils.decryptAes(key, "e+3OsGVfOJQQaXifNkYgkQ==", iv))
    }
}

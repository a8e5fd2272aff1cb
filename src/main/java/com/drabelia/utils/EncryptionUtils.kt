/*
 * Encrypts and decrypts strings with AES in CBC mode, using keys built from the companion's fixed
 * password. encrypt and decrypt work as a pair that keeps the IV apart from the Base64 ciphertext.
 * encryptData and decryptData put the IV in front of the ciphertext in one Base64 string.
 */
package com.drabelia.utils

import android.util.Base64

import java.nio.charset.Charset
import java.security.Key
import java.security.MessageDigest
import java.security.SecureRandom

import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class EncryptionUtils {

    /**
     * encrypt returns this, and decrypt needs both fields back.
     */
    data class Encription(val iv: ByteArray, val encryptedText: String)

    companion object {

        var transformation = "AES/CBC/PKCS5Padding"
            private set
        var password = "THE_PASSWORD"
            private set
        // Random salt, generated anew each time the class is loaded
        val salt: ByteArray = SecureRandom.getSeed(8)

        /**
         * Derives a 256-bit AES key from password and salt with PBKDF2-HMAC-SHA256 at 65536
         * iterations. The encrypt and decrypt functions use buildKey instead.
         */
        fun getKey(): Key {
            val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            val spec = PBEKeySpec(password.toCharArray(), salt, 65536, 256)
            val key = factory.generateSecret(spec)
            return SecretKeySpec(key.encoded, "AES")
        }

        fun getIV(): ByteArray {
            val cipher = Cipher.getInstance(transformation)
            return cipher.parameters.getParameterSpec(IvParameterSpec::class.java).iv

        }
        /*
        Build the key using SHA-256 algorithm
         */
        fun buildKey(password: String): Key {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(password.toByteArray(Charset.forName("UTF-8")))
            // The 32-byte digest becomes a 256-bit AES key, the same one for the same password on
            // every call.
            val key = digest.digest()
            return SecretKeySpec(key, "AES")
        }

        fun encrypt(message: String): Encription {
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.ENCRYPT_MODE, buildKey(password))
            // Initialising without an IV lets the cipher pick a random one. It is read back here
            // because decrypt needs it.
            val iv = cipher.parameters.getParameterSpec(IvParameterSpec::class.java).iv
            val encryptedText = Base64.encodeToString(cipher.doFinal(message.toByteArray(Charset.forName("UTF-8"))), Base64.NO_WRAP)
            return Encription(iv, encryptedText)
        }

        fun decrypt(iv: ByteArray, message: String): String {
            val cipher = Cipher.getInstance(transformation)
            cipher.init(Cipher.DECRYPT_MODE, buildKey(password), IvParameterSpec(iv))
            // Base64.DEFAULT decoding also accepts the NO_WRAP text that encrypt produces.
            return String(cipher.doFinal(Base64.decode(message, Base64.DEFAULT)), Charset.forName("UTF-8"))
        }

        fun encryptData(text: String): String {
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val key = SecretKeySpec(buildKey(password).encoded, "AES")
            val iv = IvParameterSpec(getIV())
            cipher.init(Cipher.ENCRYPT_MODE, key, iv)
            // The result is the IV bytes followed by the ciphertext, Base64 encoded without line
            // breaks.
            return cipher.doFinal(text.toByteArray()).let { Base64.encodeToString(iv.iv + it, Base64.NO_WRAP) }
        }

        fun decryptData(text: String): String {
            val decodedValue = Base64.decode(text, Base64.DEFAULT)
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            val key = SecretKeySpec(buildKey(password).encoded, "AES")
            // The first blockSize bytes, 16 for AES, are the IV. For a 48-byte decoded value, the
            // other 32 bytes are ciphertext.
            val iv = IvParameterSpec(decodedValue, 0, cipher.blockSize)
            cipher.init(Cipher.DECRYPT_MODE, key, iv)
            return String(cipher.doFinal(decodedValue, cipher.blockSize, decodedValue.size - cipher.blockSize))
        }
    }
}

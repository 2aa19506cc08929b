/*
 * Checks two helpers under Robolectric: RecordActivity must finish itself when the running package
 * name differs, and DesCipher must turn Base64 Triple-DES text back into the plain string,
 * answering null to input it cannot read. encrypt() builds ciphertext with the platform Cipher and
 * the same KEY, so a round trip shows both sides agree on key bytes, transformation and Base64
 * form.
 */
package com.learn.language;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.learn.language.helper.DesCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The package check and Triple-DES decryption. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    /**
     * Exactly 24 characters, so 24 UTF-8 bytes, the length DESedeKeySpec needs; the last test uses
     * a 23-byte key to make construction fail.
     */
    private static final String KEY = "a key of twenty-four b..";

    /** The record screen, running as if installed under another package. */
    public static class OtherPackage extends RecordActivity {
        @Override
        public String getPackageName() {
            return "other.pkg";
        }
    }

    /** Opens a record screen with the extras BaseActivity sends. */
    private static Activity open(Class<? extends RecordActivity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("korean", "eet").putExtra("korean1", "ee-uht")
                .putExtra("english", "eat").putExtra("audio", "tone_low");
        // setup() runs create, start and resume, so any check the screen makes while starting has
        // run before the caller reads isFinishing.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void screenClosesUnderAnotherPackage() {
        assertFalse(open(RecordActivity.class).isFinishing());
        assertTrue(open(OtherPackage.class).isFinishing());
    }

    /** The text, encrypted with the bare DESede transformation and Base64, as DesCipher reads it. */
    private static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(KEY.getBytes("UTF8"))));
        return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF8")), Base64.DEFAULT);
    }

    @Test
    public void decryptsTripleDesText() throws Exception {
        assertEquals("Goeie more", new DesCipher(KEY).decrypt(encrypt("Goeie more")));
    }

    @Test
    public void failuresGiveNullOrThrow() throws Exception {
        DesCipher cipher = new DesCipher(KEY);
        // The test expects null in three cases: no text, text that is no ciphertext, and a
        // ciphertext made under another 24-byte key.
        assertNull(cipher.decrypt(null));
        assertNull(cipher.decrypt("abcde"));
        assertNull(new DesCipher("another key, 24 bytes...").decrypt(encrypt("Goeie more")));
        // A key that is too short fails in the constructor, so the InvalidKeyException reaches the
        // caller instead of a null.
        assertThrows(InvalidKeyException.class, () -> new DesCipher("23 bytes are too short."));
    }
}

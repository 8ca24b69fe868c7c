/*
 * Encrypts and decrypts strings with AES, using a key derived from the app's package name, and
 * carries ciphertext as Base64 text so it can be stored in text files. One shared instance is
 * kept. encrypt and decrypt both build their key through buildDoubledKey, so text round-trips only
 * under the same package name.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoHelper {
	Context context;
	private int maxCacheSize = 5 * 1024 * 1024;
	static CryptoHelper instance;

	private CryptoHelper(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the single shared instance; each later call replaces its context with the one
	 * given.
	 */
	public static CryptoHelper getInstance(Context context) {
		if (instance != null) {
			instance.context = context;
			return instance;
		} else {
			instance = new CryptoHelper(context);
			return instance;
		}
	}

	private byte[] getKeyBytes() {
		String key = context.getApplicationContext().getPackageName();
		if (key.length() > 16) {
			key = key.substring(0, 16);
		} else if (key.length() < 16) {
			int multiplyNo = 16 / key.length();
			for (int i = 0; i < multiplyNo; i++) {
				if (key.length() < 16) {
					key = key + key;
				}
			}
			if (key.length() > 16) {
				key = key.substring(0, 16);
			}
		}
		return key.getBytes();
	}

	public String encrypt(String src) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] input = src.getBytes();
		Key key = buildDoubledKey();
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// Cipher.getInstance("AES") uses the provider's default mode and padding, and decrypt must
		// use the same transformation. Base64.DEFAULT output contains line breaks, which decoding
		// does not need.
		return Base64.encodeToString(cipher.doFinal(input), Base64.DEFAULT);
	}

	public Key buildKey() {
		Key sks = new SecretKeySpec(getKeyBytes(), "AES");
		return sks;
	}

	public String decrypt(String src) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		byte[] input = Base64.decode(src, Base64.DEFAULT);
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, buildDoubledKey());
		byte[] decrypted = cipher.doFinal(input);
		String decryptedcode = new String(decrypted);
		return decryptedcode;
	}

	public Key buildDoubledKey() {
		Key sks = new SecretKeySpec(getDoubledKeyBytes(), "AES");
		return sks;
	}

	/**
	 * The package name is cut or repeated to exactly 16 characters, then doubled to 32. For a
	 * 10-character name, 16/10 = 1 pass doubles it to 20, the trim keeps 16, and the final append
	 * gives 32 characters, a 256-bit key when each character encodes to one byte.
	 */
	public byte[] getDoubledKeyBytes() {
		String key = context.getApplicationContext().getPackageName();
		if (key.length() > 16) {
			key = key.substring(0, 16);
		} else if (key.length() < 16) {
			int multiplyNo = 16 / key.length();
			for (int i = 0; i < multiplyNo; i++) {
				if (key.length() < 16) {
					key = key + key;
				}
			}
			if (key.length() > 16) {
				key = key.substring(0, 16);
			}
		}
		key += key;
		return key.getBytes();
	}
}

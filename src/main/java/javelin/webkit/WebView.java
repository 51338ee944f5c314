/*
 * Web view that loads HTML from app assets and lets page script post messages to the hosting
 * activity through an "activity" object. A page is either loaded by URL, or read as bytes,
 * optionally decoded, and loaded as a string with the asset folder as its base. encode and decode
 * are inverse byte transforms keyed by a constant string and shift, and encodeAsset writes an
 * encoded copy to external app storage.
 */
package javelin.webkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javelin.app.Activity;

public class WebView extends android.webkit.WebView {
	private final String ASSETS_BASE_URL = "file:///android_asset/";
	private final String SECRET_KEY = "Java:Applet->MicroEdition\u00bbAndroid";
	private final byte SECRET_SHIFT = 9;
    private Activity activity;
	
	public WebView(Activity localActivity) {
		super(localActivity);
		activity = localActivity;
		getSettings().setJavaScriptEnabled(true); // Need for JavScript API
		// JavaScriptActivity.send posts each string to activity.handler, so page messages reach
		// doMessage on the main thread.
		addJavascriptInterface(new JavaScriptActivity(activity), JavaScriptActivity.interfaceName);  // Need for JavaScript to Android interaction		
	}
	
	public void loadAssetAsUrl(String fileName) {
		loadUrl(ASSETS_BASE_URL + fileName);
	}
	
	public void loadAssetAsString(String fileName, boolean isEncode) {
		byte[] assetByte = loadAssetAsByteArray(fileName); 
		if (assetByte == null) {
			System.out.println("FileNotFoundException");
		}
		if (isEncode) {
			assetByte = decode(assetByte);
		}
		// The asset base URL lets relative links in the page resolve to assets; the bytes become
		// text with the platform default charset.
		loadDataWithBaseURL(ASSETS_BASE_URL, new String(assetByte), "text/html", "UTF-8", null);
	}
	
	public void executeJavaScript(String script) {
		// A javascript: URL runs the script in the page already loaded.
		loadUrl("javascript:" + script);
	}
	
	public void encodeAsset(String fileName) { // сохранить файл из assets в кодированном виде в external memory
		byte[] assetByte = loadAssetAsByteArray(fileName);
		assetByte = encode(assetByte);
		// The copy goes to the app's external files directory under the asset name prefixed with
		// "^".
		File file = new File(getContext().getExternalFilesDir(null), "^" + fileName); // Имя файла - ^
		FileOutputStream fileOutputStream = null;
		
		try {
			fileOutputStream = new FileOutputStream(file);
			fileOutputStream.write(assetByte);	
			 fileOutputStream.close();
		} catch (FileNotFoundException fileNotFoundException) {
			System.out.println("!!!WRITE_EXTERNAL_STORAGE"); // Permission error!
			fileNotFoundException.printStackTrace();
		} catch (IOException ioException) {
			ioException.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private byte[] decodeAsset(String fileName) {
		byte[] bytes = loadAssetAsByteArray(fileName);
		bytes = decode(bytes);
		
		return bytes;		
	}
	
	
	byte[] encode(byte[] bytes){
		int secret_key_length = SECRET_KEY.length();
		for (int i = 0; i < bytes.length; i++) {
			// Adds the shift, then XORs with the key character at i modulo the key length, so the
			// key repeats every key-length bytes; the array is changed in place.
			bytes[i] = (byte)((bytes[i] + SECRET_SHIFT) ^ SECRET_KEY.charAt(i%secret_key_length));
		}
		return bytes;
	}

	byte[] decode(byte[] bytes){
		int secret_key_length = SECRET_KEY.length();
		for (int i = 0; i < bytes.length; i++) {
			// Reverses encode step by step, XOR first and then subtract; both work on the low
			// eight bits, so decode(encode(b)) returns b.
			bytes[i] = (byte)((bytes[i] ^ SECRET_KEY.charAt(i%secret_key_length)) - SECRET_SHIFT);
		}
		return bytes;
	}
	
	private byte[] loadAssetAsByteArray(String fileName)
	{
		byte[] bytes = null;
		try {
			InputStream inputStream = getContext().getAssets().open(fileName);
			// The buffer is sized from available() and filled with one read; an IOException leaves
			// the result null.
			int size = inputStream.available();
			bytes = new byte[size];
			inputStream.read(bytes);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return bytes;
	}
	
}

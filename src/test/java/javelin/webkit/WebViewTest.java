package javelin.webkit;

import static com.belderex.megila.esther.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.belderex.megila.esther.MegilatEstherActivity;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

	@Test
	public void encodeAssetWritesTheAssetEncodedAndDecodeGivesItBack() throws Exception {
		MegilatEstherActivity activity = launch().get();
		WebView webView = webView(activity);
		webView.encodeAsset("1.html");
		byte[] encoded = Files.readAllBytes(new File(activity.getExternalFilesDir(null), "^1.html").toPath());
		byte[] asset = activity.getAssets().open("1.html").readAllBytes();
		assertFalse(Arrays.equals(asset, encoded));
		// Round trip: decode must give back the asset's exact bytes.
		assertArrayEquals(asset, webView.decode(encoded));
	}

	@Test
	public void loadAssetAsUrlLoadsTheAssetFromTheAssetsBase() {
		WebView webView = webView(launch().get());
		webView.loadAssetAsUrl("1.html");
		assertEquals("file:///android_asset/1.html", shadowOf(webView).getLastLoadedUrl());
	}
}

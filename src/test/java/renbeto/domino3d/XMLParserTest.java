package renbeto.domino3d;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad type read from a feed on this machine, and the parser's error paths. */
@RunWith(RobolectricTestRunner.class)
public class XMLParserTest {
	@Rule
	public TemporaryFolder carpeta = new TemporaryFolder();

	private String feed(String contenido) throws Exception {
		File archivo = carpeta.newFile();
		Files.write(archivo.toPath(), contenido.getBytes(StandardCharsets.UTF_8));
		// A file: URI, so XMLParser reads the feed as it would a URL, with no network.
		return archivo.toURI().toString();
	}

	@Test
	public void leeElTipoPubliDelFeed() throws Exception {
		// The ñ checks that the declared UTF-8 reaches the parser and is decoded as such.
		String url = feed("<?xml version=\"1.0\" encoding=\"UTF-8\"?><BODY><tipopubli>interstitial ñ</tipopubli></BODY>");
		assertEquals("interstitial ñ", new XMLParser(url).parse().getTipoPubli());
	}

	// android.sax's RootElement rejects another root, so a feed without BODY is a parse error.
	@Test(expected = RuntimeException.class)
	public void sinBodyLanzaRuntimeException() throws Exception {
		new XMLParser(feed("<OTRO><tipopubli>x</tipopubli></OTRO>")).parse();
	}

	@Test(expected = RuntimeException.class)
	public void urlMalFormadaLanzaRuntimeException() {
		// A string with no scheme already fails in the constructor, before anything is read.
		new XMLParser("sin esquema");
	}

	@Test(expected = RuntimeException.class)
	public void urlIlegibleLanzaRuntimeException() {
		// A missing file only fails once parse() opens it, not in the constructor.
		new XMLParser(new File(carpeta.getRoot(), "no-existe.xml").toURI().toString()).parse();
	}
}

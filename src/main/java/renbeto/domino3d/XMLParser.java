package renbeto.domino3d;

import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.Attributes;

public class XMLParser {
	private URL rssUrl;
	private esquemaXML esquema;

	public XMLParser(String url) {
		try {
			this.rssUrl = new URL(url);
		} catch (MalformedURLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Builds the SAX listeners for a BODY root and parses the stream from the URL. Returns null if
	 * no BODY element starts.
	 */
	public esquemaXML parse() {
		RootElement raiz = new RootElement("BODY");

		// Metemos el StartEventListener. Llega al comienzo del tag
		raiz.setStartElementListener(new StartElementListener() {
			public void start(Attributes attributes) {
				// A new esquemaXML is made each time BODY starts, so each parse returns fresh
				// data.
				esquema = new esquemaXML();
			}
		});
		// Metemos el endlistener. Llega al final del tag
		raiz.setEndElementListener(new EndElementListener() {
			public void end() {
			}
		});
		// -------> Extraemos cada elemento del xml
		// --Elemento1 del modelo
		raiz.getChild("tipopubli").setEndTextElementListener(
				new EndTextElementListener() {
					// Text of a direct tipopubli child of BODY; the last such element wins.
					public void end(String body) {
						esquema.setTipoPubli(body);
					}
				});
		try (InputStream entrada = this.getInputStream()) {
			// FORMAPARA CONECTARSE SI SE QUIERE INTENTAR CONECTAR MEDIANTE LA
			// URL
			Xml.parse(entrada, Xml.Encoding.UTF_8,
					raiz.getContentHandler());
		} catch (Exception ex) {
			// Parse and network failures are rethrown unchecked, so callers must catch
			// RuntimeException.
			throw new RuntimeException(ex);
		}
		return (esquema); // Recuperamos la clase esquemaXML con todos sus datos que se
						// hayan guardado
	}

	private InputStream getInputStream() {
		try {
			// Opens a network connection, so parse must not run on the main thread.
			return rssUrl.openConnection().getInputStream();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}

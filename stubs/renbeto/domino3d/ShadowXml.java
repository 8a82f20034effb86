/*
 * Stand-in for one native piece of the host: android.util.Xml.parse(InputStream, Encoding,
 * ContentHandler) goes to a native Expat parser that Robolectric does not have. This Robolectric
 * shadow hands the stream to the JDK's SAX parser instead, namespace-aware (android.sax matches
 * on namespace and local name) and in the given encoding. robolectric.properties registers it.
 */
package renbeto.domino3d;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		SAXParserFactory fabrica = SAXParserFactory.newInstance();
		fabrica.setNamespaceAware(true);
		XMLReader lector;
		try {
			lector = fabrica.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		lector.setContentHandler(contentHandler);
		InputSource fuente = new InputSource(in);
		// UTF_8 -> UTF-8, US_ASCII -> US-ASCII, ISO_8859_1 -> ISO-8859-1
		fuente.setEncoding(encoding.name().replace('_', '-'));
		lector.parse(fuente);
	}
}

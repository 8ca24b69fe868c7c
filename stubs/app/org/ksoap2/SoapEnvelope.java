// Stand-in for ksoap2-android's SoapEnvelope (not served by any registry): a SOAP 1.1 envelope written as text and read with the platform's DOM parser.
package org.ksoap2;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * bodyOut is written into the Body of the request; the Body of the answer becomes bodyIn: a
 * SoapFault for a Fault, otherwise whatever the subclass reads from the Body's first element.
 */
public abstract class SoapEnvelope {

	public static final int VER11 = 110;
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final String XSD = "http://www.w3.org/2001/XMLSchema";

	public Object bodyIn;
	protected Object bodyOut;

	/**
	 * Only SOAP 1.1 (VER11) is written.
	 */
	public SoapEnvelope(int version) {
	}

	/**
	 * The request: an Envelope with the prefixes i (schema instance), d (schema) and v (envelope).
	 */
	public String write() {
		// The version passed in is ignored, so a SOAP 1.1 envelope is always written; ksoap2 also
		// writes 1.0 and 1.2.
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:v=\"").append(ENV).append("\"><v:Header /><v:Body>");
		writeBody(sb);
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	public void parse(InputStream in) throws IOException {
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		} catch (SAXException e) {
			throw new IOException(e);
		}
		Element first = child(body, null);
		if (first == null) {
			throw new IOException("No element in the SOAP Body");
		}
		if (ENV.equals(first.getNamespaceURI()) && "Fault".equals(first.getLocalName())) {
			Element faultstring = child(first, "faultstring");
			bodyIn = new SoapFault(faultstring == null ? "" : faultstring.getTextContent());
		} else {
			bodyIn = readBody(first);
		}
	}

	protected abstract void writeBody(StringBuilder sb);

	protected abstract Object readBody(Element element);

	/**
	 * The first child element with this local name (any name when null), or null.
	 */
	protected static Element child(Node parent, String strLocalName) {
		for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && (strLocalName == null || strLocalName.equals(node.getLocalName()))) {
				return (Element) node;
			}
		}
		return null;
	}

	protected static String escape(String strText) {
		return strText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

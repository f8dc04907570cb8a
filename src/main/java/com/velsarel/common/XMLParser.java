package com.velsarel.common;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the server's XML replies.
 */
public class XMLParser {

	/**
	 * Returns the parsed document, or null when the text is not well-formed XML.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			// Any parser error ends here, so callers must check for null before reading the
			// document.
			return null;
		}
	}

	/**
	 * Returns the text of the first element named tag inside item, or "" when there is none.
	 */
	public String getValue(Element item, String tag) {
		// Searches all descendants, not only direct children, in document order.
		NodeList n = item.getElementsByTagName(tag);
		if (n.getLength() == 0) {
			return "";
		}
		// getTextContent also includes the text of nested elements.
		return n.item(0).getTextContent();
	}
}

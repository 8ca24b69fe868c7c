// Stand-in for ksoap2-android's SoapSerializationEnvelope (not served by any registry): writes a SoapObject request, reads the answer into a SoapObject.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * True for .NET services: the properties are written in the method's namespace (set as the
	 * default namespace); otherwise they are unqualified under a prefixed method element.
	 */
	public boolean dotNet;
	/**
	 * False writes i:type="d:string" on each String property; true leaves types out.
	 */
	public boolean implicitTypes;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		SoapObject request = (SoapObject) bodyOut;
		String strTag = dotNet ? request.strName : "n0:" + request.strName;
		sb.append('<').append(strTag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.strNamespace)).append("\">");
		for (int i = 0; i < request.alNames.size(); i++) {
			String strName = request.alNames.get(i);
			Object value = request.alValues.get(i);
			sb.append('<').append(strName);
			if (value == null) {
				sb.append(" i:nil=\"true\" />");
				continue;
			}
			if (!implicitTypes && value instanceof String) {
				sb.append(" i:type=\"d:string\"");
			}
			sb.append('>').append(escape(value.toString())).append("</").append(strName).append('>');
		}
		sb.append("</").append(strTag).append('>');
	}

	/**
	 * The answer's element as a SoapObject whose properties are its child elements' texts, e.g.
	 * property 0 of a .NET method's response is its result.
	 */
	@Override
	protected Object readBody(Element element) {
		SoapObject response = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		NodeList nlChildren = element.getChildNodes();
		for (int i = 0; i < nlChildren.getLength(); i++) {
			if (nlChildren.item(i) instanceof Element) {
				Element property = (Element) nlChildren.item(i);
				// Values are kept as Strings here; ksoap2 gives a SoapPrimitive for a simple
				// value, so String casts hold only here.
				response.addProperty(property.getLocalName(), property.getTextContent());
			}
		}
		return response;
	}
}

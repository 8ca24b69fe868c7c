// Stand-in for ksoap2-android's SoapObject (not served by any registry): an element with named properties, in order.
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

	final String strNamespace;
	final String strName;
	final ArrayList<String> alNames = new ArrayList<String>();
	final ArrayList<Object> alValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		strNamespace = namespace;
		strName = name;
	}

	public SoapObject addProperty(String name, Object value) {
		alNames.add(name);
		alValues.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return alValues.get(index);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(strName).append('{');
		for (int i = 0; i < alNames.size(); i++) {
			sb.append(alNames.get(i)).append('=').append(alValues.get(i)).append("; ");
		}
		return sb.append('}').toString();
	}
}

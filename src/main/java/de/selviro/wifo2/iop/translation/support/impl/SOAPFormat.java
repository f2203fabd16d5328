/*
 * Builds and reads the SOAP envelope of a single UPnP-style action call, made of an action name, a
 * service type, a service version and an ordered list of key/value arguments. Callers fill the
 * fields through the setters and call create, or call parse and read the same fields back through
 * the getters. toString writes the whole envelope as one line of XML, and create sends that text
 * as bytes. parse skips lines that come before the XML, joins the rest into one string and splits
 * it on "><" to find the action and its arguments. parse adds arguments to the current list and
 * does not clear it first.
 */
package de.selviro.wifo2.iop.translation.support.impl;

import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.translation.support.IFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

public class SOAPFormat implements IFormat {
	
	public static final String ENVELOPE = "Envelope";
	public static final String HEADER = "Header";
	public static final String BODY = "Body";
	
	private static final String XML_VERSION = "<?xml version=\"1.0\"?>";
	private static final String XMLNS = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String ENCODING_STYLE = "http://schemas.xmlsoap.org/soap/encoding/";
	private static final String SCHEME = "urn:schemas-upnp-org:service:";
	
	private String mServiceType = null;
	private String mServiceVersion = null;
	private String mActionName = null;
	private List<IParameter> mArguments = new Vector<IParameter>();
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(XML_VERSION);
		sb.append("<s:" + ENVELOPE + " xmlns:s=\"" + XMLNS + "\" s:encodingStyle=\"" + ENCODING_STYLE + "\">");
		sb.append("<s:" + BODY + ">");
		// The namespace is the scheme followed by type, colon and version, so type "SwitchPower"
		// and version "1" give urn:schemas-upnp-org:service:SwitchPower:1.
		sb.append("<u:" + mActionName + " xmlns:u=\"" + SCHEME + mServiceType + ":" + mServiceVersion + "\">");
		for (IParameter parameter : mArguments) {
			sb.append("<" + parameter.getKey() + ">" + parameter.getValue() + "</" + parameter.getKey() + ">");
		}
		sb.append("</u:"+mActionName+">");
		sb.append("</s:" + BODY + ">");
		sb.append("</s:" + ENVELOPE + ">");
		return sb.toString();
	}
	
	@Override
	public void parse(InputStream data) {
		BufferedReader in = new BufferedReader(new InputStreamReader(data));
		try {
			String msg = in.readLine();
			// Skips any leading lines that do not start with '<', such as an HTTP status line or
			// headers.
			while (msg != null && !msg.startsWith("<")) {
				msg = in.readLine();
			}
			// If the stream ends before any XML line, all fields stay as they were.
			if (msg == null) {
				return;
			}
			// an envelope may be spread over several lines
			StringBuilder xml = new StringBuilder(msg);
			for (String next = in.readLine(); next != null; next = in.readLine()) {
				// Trimming removes indentation between tags, so tags on separate lines join as
				// "><" and the split below still finds them.
				xml.append(next.trim());
			}
			msg = xml.toString();
			//remove the response-line
			String[] line = msg.split( "><" );
			for (int i=0; i<line.length; i++) {
				//filter for the request
				if (line[i].contains(BODY) && !line[i].contains("/")) {
					i++;
					if (i >= line.length) {
						break;
					}
					String[] nameSplit = line[i].split( " " );
					String[] schemeSplit = line[i].split(SCHEME);
					if (nameSplit.length < 1 || nameSplit[0].length() < 2 || schemeSplit.length < 2) {
						continue;
					}
					String[] serviceInfo = schemeSplit[1].split(":");
					if (serviceInfo.length < 2) {
						continue;
					}
					// Drops the two-character prefix, so "u:SetTarget" becomes "SetTarget".
					mActionName = nameSplit[0].substring(2);
					mServiceType = serviceInfo[0];
					// For 'u:SetTarget xmlns:u="urn:schemas-upnp-org:service:SwitchPower:1"', the
					// text after the scheme is 'SwitchPower:1"', which gives type "SwitchPower"
					// and version "1" once the quote is removed.
					mServiceVersion = serviceInfo[1].replace("\"", "");
					//parse the service-method-parameters and add them to arguments
					i++;
					// Stops at the closing action tag or before the last two pieces, which close
					// the body and the envelope. The piece "newTargetValue>1</newTargetValue"
					// gives the name "newTargetValue" and, cut at '<', the value "1".
					while (i < line.length-2 && !line[i].contains(mActionName)) {
						String[] split = line[i].split(">");
						if (split.length > 1) {
							String arg = split[0];
							String val = split[1].split("<")[0];
							mArguments.add(new Parameter(arg, val));
						}
						i++;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public Object create() {
		// getBytes() uses the platform default charset.
		return (toString() + "\n").getBytes();
	}

	public String getServiceType() {
		return mServiceType;
	}

	public void setServiceType(String serviceType) {
		mServiceType = serviceType;
	}

	public String getServiceVersion() {
		return mServiceVersion;
	}

	public void setServiceVersion(String serviceVersion) {
		mServiceVersion = serviceVersion;
	}

	public String getActionName() {
		return mActionName;
	}

	public void setActionName(String actionName) {
		mActionName = actionName;
	}

	public List<IParameter> getArguments() {
		return mArguments;
	}

	public void setArguments(List<IParameter> arguments) {
		mArguments = arguments;
	}

}

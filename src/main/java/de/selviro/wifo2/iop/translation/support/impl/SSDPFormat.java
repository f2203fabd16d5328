package de.selviro.wifo2.iop.translation.support.impl;

import de.selviro.wifo2.iop.translation.support.IFormat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * The message format used for the SSDP communication protocol.
 * Implements the message formatting for SSDP messages that could  
 * be easily parsed from an InputStream and also be sent over
 * HTTPU.
 *
 *
 */
public class SSDPFormat implements IFormat {
	//request-types
	public static final String ADVERTISEMENT_DEVICE_AVAILABLE = "ssdp:alive";
	public static final String ADVERTISEMENT_DEVICE_UNAVAILABLE = "ssdp:byebye";
	/**
	 * The quotes are part of the value, because the MAN header of an M-SEARCH carries
	 * "ssdp:discover" quoted.
	 */
	public static final String DISCOVERY_SEARCH = "\"ssdp:discover\"";
	
	public static final String SEARCH_ALL = "ssdp:all";
	
	public static final String REQUEST_NOTIFY = "NOTIFY";
	public static final String REQUEST_M_SEARCH = "M-SEARCH";
	
	/**
	 * This prefix marks a status line such as "HTTP/1.1 200 OK".
	 */
	public static final String RESPONSE = "HTTP/";
	
	//request/response-message header-fields
	public static final String SERVER = "SERVER";
	public static final String CACHE_CONTROL = "CACHE-CONTROL";
	public static final String LOCATION = "LOCATION";
	public static final String NOTIFICATION_SUB_TYPE = "NTS";
	public static final String NOTIFICATION_TYPE = "NT";
	public static final String UNIQUE_SERVICE_NAME = "USN";
	public static final String HOST = "HOST";
	public static final String EXTENSION = "EXT";
	public static final String SEARCH_TARGET = "ST";
	public static final String MAX_WAIT_TIME = "MX";
	public static final String DATE = "DATE";
	public static final String NAMESPACE = "MAN";
	
	//request/response-message information
	private String requestType = null;
	private String responseCode = null;
	private String responseMessage = null;
	private String resource = null;
	private String version = null;
	
	//SSDP header fields
	private String server = null;
	private String cacheControl = null;
	private String location = null;
	private String notificationSubType = null;
	private String notificationType = null;
	private String uniqueServiceName = null;
	private String host = null;
	private String namespace = null;
	private String maxWaitTime = null;
	private String searchTarget = null;
	private String date = null;
	private String extension = null;
	
	//additional header fields (used for extension)
	private Map<String, String> mAdditional = new HashMap<String, String>();
	
	/**
	 * Gets the request type of the parsed message.
	 * (e.g. M-SEARCH, NOTIFY)
	 */
	public String getRequestType() {
		return requestType;
	}
	/**
	 * Sets the request type for this message.
	 * (e.g. M-SEARCH, NOTIFY)
	 * @param requestType
	 */
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	/**
	 * Gets the response code of the parsed message.
	 * (e.g. 200)
	 */
	public String getResponseCode() {
		return responseCode;
	}
	/**
	 * Sets the response code for this message.
	 * (e.g. 200)
	 * @param responseCode
	 */
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	/**
	 * Gets the response message of the parsed message.
	 * (e.g. OK)
	 */
	public String getResponseMessage() {
		return responseMessage;
	}
	/**
	 * Sets the response message for this message.
	 * (e.g. OK)
	 * @param responseMessage
	 */
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	
	/**
	 * Gets the resource information of the parsed message.
	 */
	public String getResource() {
		return resource;
	}
	/**
	 * Sets the resource information for this message.
	 * @param resource
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}
	
	/**
	 * Gets the version information of the parsed message.
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * Sets the version information for this message.
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	
	/**
	 * Gets the server parameter of the parsed message.
	 */
	public String getServer() {
		return server;
	}
	/**
	 * Sets the server parameter for this message.
	 * @param server
	 */
	public void setServer(String server) {
		this.server = server;
	}
	
	/**
	 * Gets the cache control parameter of the parsed message.
	 */
	public String getCacheControl() {
		return cacheControl;
	}
	/**
	 * Sets the cache control parameter for this message.
	 * @param cacheControl
	 */
	public void setCacheControl(String cacheControl) {
		this.cacheControl = cacheControl;
	}
	
	/**
	 * Gets the location parameter of the parsed message.
	 */
	public String getLocation() {
		return location;
	}
	/**
	 * Sets the location parameter for this message.
	 * @param location
	 */
	public void setLocation(String location) {
		this.location = location;
	}
	
	/**
	 * Gets the notification sub type parameter of the parsed message.
	 */
	public String getNotificationSubType() {
		return notificationSubType;
	}
	/**
	 * Sets the notification sub type parameter for this message.
	 * @param notificationSubType
	 */
	public void setNotificationSubType(String notificationSubType) {
		this.notificationSubType = notificationSubType;
	}
	
	/**
	 * Gets the notification type parameter of the parsed message.
	 */
	public String getNotificationType() {
		return notificationType;
	}
	/**
	 * Sets the notification type parameter for this message.
	 * @param notificationType
	 */
	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}
	
	/**
	 * Gets the unique service name parameter of the parsed message.
	 */
	public String getUniqueServiceName() {
		return uniqueServiceName;
	}
	/**
	 * Sets the unique service name parameter for this message.
	 * @param uniqueServiceName
	 */
	public void setUniqueServiceName(String uniqueServiceName) {
		this.uniqueServiceName = uniqueServiceName;
	}
	
	/**
	 * Gets the host parameter of the parsed message.
	 */
	public String getHost() {
		return host;
	}
	/**
	 * Sets the host parameter for this message.
	 * @param host
	 */
	public void setHost(String host) {
		this.host = host;
	}
	
	/**
	 * Gets the namespace parameter of the parsed message.
	 */
	public String getNamespace() {
		return namespace;
	}
	/**
	 * Sets the namespace parameter for this message.
	 * @param namespace
	 */
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}
	
	/**
	 * Gets the max wait time parameter of the parsed message.
	 */
	public String getMaxWaitTime() {
		return maxWaitTime;
	}
	/**
	 * Sets the max wait time parameter for this message.
	 * @param maxWaitTime
	 */
	public void setMaxWaitTime(String maxWaitTime) {
		this.maxWaitTime = maxWaitTime;
	}
	
	/**
	 * Gets the search target parameter of the parsed message.
	 */
	public String getSearchTarget() {
		return searchTarget;
	}
	/**
	 * Sets the search target parameter for this message.
	 * @param searchTarget
	 */
	public void setSearchTarget(String searchTarget) {
		this.searchTarget = searchTarget;
	}
	
	/**
	 * Gets the date of the parsed message.
	 */
	public String getDate() {
		return date;
	}
	/**
	 * Sets the date for this message.
	 * @param date
	 */
	public void setDate(String date) {
		this.date = date;
	}
	
	/**
	 * Gets the extension parameter of the parsed message.
	 */
	public String getExtension() {
		return extension;
	}
	/**
	 * sets the extension parameter for this message.
	 * @param extension
	 */
	public void setExtension(String extension) {
		this.extension = extension;
	}
	
	/** 
	 * Adds an additional header field to the additional area in the message
	 */
	public void addAdditional(String key, String value) {
		// A second call with the same key replaces the first value.
		mAdditional.put(key, value);
	}
	
	/**
	 * Gets an additional header field from the additional area by its key
	 */
	public String getAdditional(String key) {
		return mAdditional.get(key);
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String newLine = "\r\n"; // SSDP lines end with CRLF on every system
		// if it is a request
		if (requestType != null && responseCode == null) {
			// The request line is written only when no response code is set. If both are set, the
			// response line wins. If neither is set, the message has no start line.
			sb.append(requestType+" "+resource+" "+version+newLine);
		}
		// if it is a response
		if (responseCode != null) {
			// Unset parts are written as the text "null", so version, code and message must all be
			// set.
			sb.append(version+" "+responseCode+" "+responseMessage+newLine);
		}
		// header-fields
		if (server != null) {
			sb.append(SERVER+": "+server+newLine);
		}
		if (cacheControl != null) {
			sb.append(CACHE_CONTROL+": "+cacheControl+newLine);
		}
		if (location != null) {
			sb.append(LOCATION+": "+location+newLine);
		}
		if (notificationSubType != null) {
			sb.append(NOTIFICATION_SUB_TYPE+": "+notificationSubType+newLine);
		}
		if (notificationType != null) {
			sb.append(NOTIFICATION_TYPE+": "+notificationType+newLine);
		}
		if (uniqueServiceName != null) {
			sb.append(UNIQUE_SERVICE_NAME+": "+uniqueServiceName+newLine);
		}
		if (host != null) {
			sb.append(HOST+": "+host+newLine);
		}
		if (namespace != null) {
			sb.append(NAMESPACE+": "+namespace+newLine);
		}
		if (maxWaitTime != null) {
			sb.append(MAX_WAIT_TIME+": "+maxWaitTime+newLine);
		}
		if (searchTarget != null) {
			sb.append(SEARCH_TARGET+": "+searchTarget+newLine);
		}
		if (date != null) {
			sb.append(DATE+": "+date+newLine);
		}
		if (extension != null) {
			sb.append(EXTENSION+": "+extension+newLine);
		}
		//the additional header-fields that are not defined already.
		for (Entry<String,String> e : mAdditional.entrySet()) {
			sb.append(e.getKey()+": "+ e.getValue()+newLine);
		}
		// The empty line ends the header block, so every message ends with CRLF CRLF.
		sb.append(newLine); // need to close the request by a newLine
		return sb.toString();
	}
		
	@Override
	public void parse(InputStream data) {
		// Lines are read to the end of the stream, and fields are never reset. Parsing again into
		// the same instance merges the values.
		BufferedReader in = new BufferedReader(new InputStreamReader(data));
		try {
			String line = in.readLine();
			while (line != null) {
				// Names are matched by case-insensitive prefix, and the first match wins. A name
				// that begins with another name must be tested first, so NTS is tested before NT.
				// A header such as "DATE-X" is also taken as DATE.
				if (line.toUpperCase().startsWith(SERVER)) {
					server = line.substring(SERVER.length()+1).trim();
				} else if (line.toUpperCase().startsWith(CACHE_CONTROL)) {
					cacheControl = line.substring(CACHE_CONTROL.length()+1).trim();
				} else if (line.toUpperCase().startsWith(LOCATION)) {
					location = line.substring(LOCATION.length()+1).trim();
				} else if (line.toUpperCase().startsWith(NOTIFICATION_SUB_TYPE)) {
					notificationSubType = line.substring(NOTIFICATION_SUB_TYPE.length()+1).trim();
				} else if (line.toUpperCase().startsWith(NOTIFICATION_TYPE)) {
					notificationType = line.substring(NOTIFICATION_TYPE.length()+1).trim();
				} else if (line.toUpperCase().startsWith(UNIQUE_SERVICE_NAME)) {
					uniqueServiceName = line.substring(UNIQUE_SERVICE_NAME.length()+1).trim();
				} else if (line.toUpperCase().startsWith(EXTENSION)) {
					extension = line.substring(EXTENSION.length()+1).trim();
				} else if (line.toUpperCase().startsWith(SEARCH_TARGET)) {
					searchTarget = line.substring(SEARCH_TARGET.length()+1).trim();
				} else if (line.toUpperCase().startsWith(DATE)) {
					date = line.substring(DATE.length()+1).trim();
				} else if (line.toUpperCase().startsWith(NAMESPACE)) {
					namespace = line.substring(NAMESPACE.length()+1).trim();
				} else if (line.toUpperCase().startsWith(MAX_WAIT_TIME)) {
					maxWaitTime = line.substring(MAX_WAIT_TIME.length()+1).trim();
				} else if (line.toUpperCase().startsWith(HOST)) {
					host = line.substring(HOST.length()+1).trim();
				} else if (line.toUpperCase().startsWith(REQUEST_NOTIFY) || 
						   line.toUpperCase().startsWith(REQUEST_M_SEARCH)) {
					// For example, "M-SEARCH * HTTP/1.1" gives type "M-SEARCH", resource "*" and
					// version "HTTP/1.1". A line with fewer than three parts changes nothing.
					String[] split = line.split(" ");
					if (split.length > 2) {
						requestType = split[0];
						resource = split[1];
						version = split[2];
					}
				} else if (line.toUpperCase().startsWith(RESPONSE)) {
					// The limit of 3 keeps spaces in the reason phrase. For example, "HTTP/1.1 404
					// Not Found" gives the message "Not Found".
					String[] split = line.split(" ", 3);
					if (split.length > 2) {
						version = split[0];
						responseCode = split[1];
						responseMessage = split[2];
					}
				} else if (line.length() > 3){//handle mandatory attributes of other protocol-versions
					// Lines of three characters or fewer are ignored here, including the empty
					// line that ends the headers. For a value that itself contains ": ", only the
					// text before it is kept. For example, "X: a: b" stores "a".
					String[] split = line.split(": ");
					if (split.length > 1) { //add the additional key-value pairs
						// The key keeps its case as received, so getAdditional needs the same
						// case.
						mAdditional.put(split[0], split[1]);
					}
				} 
				line = in.readLine();
			}
		} catch (IOException e) {
			// Fields parsed before the failure keep their values.
			e.printStackTrace();
		}
	}
	
	@Override
	public Object create() {
		// No newline is added here, because toString already ends with the empty line. getBytes()
		// uses the platform default charset.
		return toString().getBytes();
	}
}

package de.selviro.wifo2.iop.repository.support.translation;

import de.selviro.wifo2.iop.repository.IRepository;
import de.selviro.wifo2.iop.repository.Repository;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.ListValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

/**
 * Reads the description files, one folder per middleware, into a repository: each message becomes an
 * {@link IDescription} under its row, each interface an {@link InterfaceObject} with one {@link IOperation} per request
 * message under the interface's row.
 */
public class DescriptionHandler {

	/** The description folder, relative to the folder the node is started in; the setting iop.descriptions overrides it. */
	public static final String DESCRIPTION_FOLDER = "src/main/resources/de/selviro/wifo2/iop/repository/wsdl/";

	/** Suffix of the message that answers a request message. */
	public static final String RESPONSE_SUFFIX = "_OUT_RESPONSE";

	/**
	 * One handler per process, so a repository's interface maps accumulate across all calls.
	 */
	private static DescriptionHandler instance = null;

	// the interface map of each middleware of each repository, handed to the repository each time it grows
	private Map<IRepository, Map<String, ListValuedMap<Integer, InterfaceObject>>> mInterfaces;

	private DescriptionHandler() {
		mInterfaces = new HashMap<IRepository, Map<String, ListValuedMap<Integer, InterfaceObject>>>();
	}

	public static synchronized DescriptionHandler getInstance() {
		if (instance == null) {
			instance = new DescriptionHandler();
		}
		return instance;
	}

	/**
	 * @return the description folder in use
	 */
	public static String getFolder() {
		// A relative folder is resolved against the working directory.
		return System.getProperty("iop.descriptions", DESCRIPTION_FOLDER);
	}

	/**
	 * Reads every description file of every middleware folder.
	 * 
	 * @param repository The repository to fill.
	 */
	public void parseDescriptions(IRepository repository) {
		// listFiles returns null if the folder is missing or unreadable; then nothing is read.
		File[] middlewares = new File(getFolder()).listFiles(File::isDirectory);
		if (middlewares == null) {
			System.err.println("No description folder: " + new File(getFolder()).getAbsolutePath());
			return;
		}
		for (File middleware : middlewares) {
			for (String file : middleware.list((dir, name) -> name.endsWith(".xml"))) {
				// Cuts the four characters of ".xml".
				parseDescription(repository, middleware.getName(), file.substring(0, file.length() - 4));
			}
		}
	}

	/**
	 * Reads one description file.
	 * 
	 * @param repository The repository to fill.
	 * @param middleware The middleware, the name of the file's folder.
	 * @param name The file's name without ".xml".
	 */
	public synchronized void parseDescription(IRepository repository, String middleware, String name) {
		// The repository must be a Repository; any other implementation throws ClassCastException.
		Repository repo = (Repository) repository;
		Document document;
		try {
			SAXBuilder builder = new SAXBuilder();
			// External entities are not resolved, so parsing reads only the named file.
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			document = builder.build(new File(getFolder(), middleware + File.separator + name + ".xml"));
		} catch (JDOMException | IOException e) {
			// An unreadable or malformed file is printed and skipped, leaving the repository
			// unchanged.
			e.printStackTrace();
			return;
		}

		Map<String, ListValuedMap<Integer, InterfaceObject>> interfaces = mInterfaces.get(repository);
		if (interfaces == null) {
			interfaces = new HashMap<String, ListValuedMap<Integer, InterfaceObject>>();
			mInterfaces.put(repository, interfaces);
		}
		// Keyed by the lower-cased name, so folders differing only in case share one map, and
		// addMiddleware sees only the first of them.
		ListValuedMap<Integer, InterfaceObject> middlewareInterfaces = interfaces.get(middleware.toLowerCase());
		if (middlewareInterfaces == null) {
			middlewareInterfaces = new ArrayListValuedHashMap<Integer, InterfaceObject>();
			interfaces.put(middleware.toLowerCase(), middlewareInterfaces);
			repo.addMiddleware(middleware);
		}

		List<Element> messages = document.getRootElement().getChildren("message");
		Map<String, Integer> rows = new HashMap<String, Integer>();
		for (Element message : messages) {
			Map<Integer, ParameterDescription> parameters = new HashMap<Integer, ParameterDescription>();
			for (Element part : message.getChildren("part")) {
				// A missing or non-numeric maps attribute throws NumberFormatException, which the
				// catch above does not cover. Parts with the same row keep the last.
				parameters.put(Integer.valueOf(part.getAttributeValue("maps")), new ParameterDescription(part.getAttributeValue("name"),
						part.getAttributeValue("type"), part.getAttributeValue("meta"), part.getAttributeValue("value")));
			}
			String signature = message.getAttributeValue("name");
			int row = Integer.parseInt(message.getAttributeValue("maps"));
			// A repeated signature keeps its last row.
			rows.put(signature, row);
			repo.addDescription(middleware, row, new Description(signature, parameters));
		}

		Map<Integer, IOperation> operations = new HashMap<Integer, IOperation>();
		for (Map.Entry<String, Integer> message : rows.entrySet()) {
			String signature = message.getKey();
			// Every message without the suffix becomes an operation under its own row. It is
			// answered by the same signature plus the suffix if that message exists, e.g. GET with
			// GET_OUT_RESPONSE.
			if (!signature.endsWith(RESPONSE_SUFFIX)) {
				String answer = rows.containsKey(signature + RESPONSE_SUFFIX) ? signature + RESPONSE_SUFFIX : null;
				operations.put(message.getValue(), new Operation(signature, answer));
			}
		}

		// Only the first interface element is read, and all of the file's operations become its
		// operations.
		Element element = document.getRootElement().getChild("interface");
		if (element != null) {
			middlewareInterfaces.put(Integer.valueOf(element.getAttributeValue("maps")),
					new InterfaceObject(element.getAttributeValue("name"), operations));
		}
		// The middleware's whole map is handed over again for every file, even one without an
		// interface.
		repo.addInterface(middleware, middlewareInterfaces);
	}

	private static class Description implements IDescription {

		private String mSignature;
		private Map<Integer, ParameterDescription> mParameters;

		private Description(String signature, Map<Integer, ParameterDescription> parameters) {
			mSignature = signature;
			mParameters = parameters;
		}

		@Override
		public String getSignature() {
			return mSignature;
		}

		@Override
		public Map<Integer, ParameterDescription> getParameters() {
			return mParameters;
		}
	}

	private static class Operation implements IOperation {

		private String mIn;
		private String mOut;

		private Operation(String in, String out) {
			mIn = in;
			mOut = out;
		}

		@Override
		public String getIn() {
			return mIn;
		}

		@Override
		public String getOut() {
			return mOut;
		}
	}
}

/*
 * Reads every ".xml" description file in each middleware subdirectory of the description folder
 * with one SAX parser, and turns each file into a service description event. parseForMgr stores
 * the sender identity and mediator in static fields, sets the static middleware and currentFile
 * before each parse, and reuses a single handler instance. During a parse the callbacks collect
 * message elements as methods with their part parameters and keep the last interface element.
 * endDocument bundles these with the middleware and file name into a ServiceDescription and
 * enqueues it.
 */
package de.selviro.wifo2.iop.repository.support.exchange;

import de.selviro.wifo2.iop.eventing.event.support.IServiceDescriptionAddedEvent;
import de.selviro.wifo2.iop.eventing.event.support.impl.ServiceDescriptionAddedEvent;
import de.selviro.wifo2.iop.identifier.IComponentID;
import de.selviro.wifo2.iop.repository.support.translation.DescriptionHandler;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class EventDescriptionHandler extends DefaultHandler {

	/**
	 * Sender identity and queue set by parseForMgr and read in endDocument, so they must be set
	 * before any parse.
	 */
	private static IComponentID mSystemID;
	private static IEnqueue mMediator;

	/**
	 * Middleware directory of the file being parsed; static so parseForMgr can set it while the
	 * handler instance reads it in endDocument.
	 */
	private static String middleware = null;
	
	private List<IMethod> methods;
	private IInterface interf;
	private IMethod currentMethod;
	
	private static String currentFile = null;
	
	public EventDescriptionHandler() {
		super();
		middleware = null;
		methods = new Vector<IMethod>();
		interf = null;
		currentMethod = null;
		currentFile = null;
	}

	@Override
	public void startElement(String namespaceURI, String localName,
								String qName, Attributes atts) {
		if(qName.equals("message")) {
			String name = atts.getValue("name");
			String mapping = atts.getValue("maps");
			// Parameters from the following "part" elements are added to this method; no return
			// type is read, so it stays null.
			currentMethod = new DMethod(name, new Vector<IParam>(), null, mapping);
		}
		else if(qName.equals("part")) {
			String name = atts.getValue("name");
			String type = atts.getValue("type");
			String mapping = atts.getValue("maps");
			String meta = atts.getValue("meta");
			IParam param = new DParam(name, type, mapping, meta);
			currentMethod.addParameter(param);
		}
		else if(qName.equals("interface")) {
			String name = atts.getValue("name");
			String mapping = atts.getValue("maps");
			
			// A later interface element in the same file replaces an earlier one.
			interf = new DInterface(name, mapping);
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
	 	if (qName.equals("message"))
	 	{
	 		// The method is recorded only when its message closes, after all its parts have been
	 		// added.
	 		methods.add(currentMethod);
	 	}
	}
	
	@Override
	public void startDocument() throws SAXException {
		// nothing of the previous file carries over
		methods.clear();
		interf = null;
	}

	@Override
	public void endDocument() throws SAXException {
	 	// for sending service description events
		// but have to do for each and every wsdl document!
		
		List<IMethod> ms = new Vector<IMethod>();
		// Copied so that clearing methods afterwards, or in the next startDocument, does not empty
		// the list held by the description.
		ms.addAll(methods);
		
		IServiceDesc desc = new ServiceDescription(middleware, currentFile, ms, interf);
		
		// create event
		IServiceDescriptionAddedEvent event = new ServiceDescriptionAddedEvent(mSystemID, desc);
		
		// and send it
		mMediator.enqueue(event);
		
		methods.clear();
		
	}
	
	public static void parseForMgr(IComponentID id, IEnqueue mediator) {
		mSystemID = id;
		mMediator = mediator;
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		
		 
		ArrayList<String> middlewares = new ArrayList<String>();
		
		try {
			// do not resolve external entities
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			//get a new SAX parser
			SAXParser saxParser = spf.newSAXParser();
			//get the associated XML reader
			XMLReader xmlReader = saxParser.getXMLReader();
			//set the content handler as generic parse()-Objekt
			xmlReader.setContentHandler(new EventDescriptionHandler());
			
			
			File file = new File(DescriptionHandler.getFolder());
			String[] directories = file.list(new FilenameFilter() {
			  @Override
			  public boolean accept(File current, String name) {
			    return new File(current, name).isDirectory();
			  }
			});
			
			List<String> directoryList = new ArrayList<String>(Arrays.asList(directories));
			//actively swap iop directory to first position
			Collections.swap(directoryList, 0, directoryList.indexOf("iop"));
			
			for (String directory : directoryList) {
				middlewares.add(directory);
				middleware = directory;

				File middlewareDirectory =
						new File(file.getAbsolutePath()+File.separator+directory);
				String[] wsdlFiles = middlewareDirectory.list();
				
				for(int i=0; i<wsdlFiles.length; i++) {
					if(wsdlFiles[i].endsWith(".xml")) {
						/******Here File is parsed******/
						String pathToXMLFile = middlewareDirectory+File.separator+wsdlFiles[i];
						// Builds a file URL: on Windows C:\d\iop\x.xml becomes /C:/d/iop/x.xml and
						// then file:/C:/d/iop/x.xml, while a Unix path /d/iop/x.xml already fits.
						if (File.separatorChar != '/') {
							pathToXMLFile = pathToXMLFile.replace(File.separatorChar, '/');
						}
						if (!pathToXMLFile.startsWith("/")) {
							pathToXMLFile = "/" + pathToXMLFile;
						}
						
						// For "Foo.xml" the description name becomes "Foo".
						currentFile = wsdlFiles[i].replace(".xml", "");
						
						try {
							xmlReader.parse("file:"+pathToXMLFile);
						} catch (SAXException | IOException e) {
							// one unreadable file does not keep the others from being read
							System.err.println("Description not read: " + pathToXMLFile);
							e.printStackTrace();
						}
					}
				}
			}
		} catch (ParserConfigurationException pce) {
			pce.printStackTrace();
		} catch (SAXException se) {
			se.printStackTrace();
		}
	}
}

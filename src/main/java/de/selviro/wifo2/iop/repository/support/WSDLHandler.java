/*
 * Writes service descriptions back into per-middleware XML files under DescriptionHandler's
 * folder, and passes parsing requests on to DescriptionHandler and EventDescriptionHandler.
 * writeWSDLFile first calls openWSDLDocument, which loads the existing file or builds an empty
 * document and stores the file's path in the static pathToWSDLFile. writeWSDLFile then appends
 * message and interface elements to the root and writes the whole document to that stored path.
 * Because the path is shared static state, each write relies on its own open call coming right
 * before it.
 */
package de.selviro.wifo2.iop.repository.support;

import de.selviro.wifo2.iop.identifier.AdminID;
import de.selviro.wifo2.iop.repository.IRepository;
import de.selviro.wifo2.iop.repository.support.exchange.EventDescriptionHandler;
import de.selviro.wifo2.iop.repository.support.exchange.IMethod;
import de.selviro.wifo2.iop.repository.support.exchange.IParam;
import de.selviro.wifo2.iop.repository.support.exchange.IServiceDesc;
import de.selviro.wifo2.iop.repository.support.translation.DescriptionHandler;
import de.selviro.wifo2.iop.system.IEnqueue;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

public class WSDLHandler {

	/**
	 * Created on the first getInstance call and shared by every later call.
	 */
	private static WSDLHandler instance = null;
	/**
	 * Set by openWSDLDocument and read by writeWSDLFile.
	 */
	private static String pathToWSDLFile = null;

	public static WSDLHandler getInstance() {
		if (instance == null) {
			instance = new WSDLHandler();
		}
		return instance;
	}



	public void parseWSDLFiles(IRepository middlewareRepository) {
		DescriptionHandler.getInstance().parseDescriptions(middlewareRepository);
	}

	public void parseWSDLFile(IRepository middlewareRepository, String middleware, String file) {
		DescriptionHandler.getInstance().parseDescription(middlewareRepository, middleware, file);
	}

	/**
	 * Scans the description files under an administrator identity and enqueues one service
	 * description event per file on the given mediator.
	 */
	public void parseServiceDescriptions(IEnqueue mediator) {
		EventDescriptionHandler.parseForMgr(new AdminID("ADMIN"), mediator);
	}

		/**
		 * @return <code>true</code> if the description was written to its file
		 */
		public boolean writeWSDLFile(IServiceDesc description){
			// For middleware "iop" and name "Foo" this opens <folder>/iop/Foo.xml; a null result
			// means the existing file could not be parsed, and nothing is written.
			Document wsdlDocument = openWSDLDocument(description.getMiddleware(), description.getName()+".xml");
			if (wsdlDocument == null) {
				return false;
			}
			Element root = wsdlDocument.getRootElement();


			// Elements are appended after whatever the root already holds, so an existing file
			// keeps its earlier content.
			for(IMethod m : description.getMethods()){
				Element newMessage = new Element("message");
				newMessage.setAttribute("name",m.getSignature());
				if(m.getMapping()!=null)
					newMessage.setAttribute("maps", m.getMapping());

				for(IParam p : m.getParameters()){
					Element newPart = new Element("part");
					newPart.setAttribute("name", p.getName());
					newPart.setAttribute("type", p.getType());
					if(p.getMapping()!=null)
						newPart.setAttribute("maps", p.getMapping());
					if(p.getMetaInfo()!=null)
						newPart.setAttribute("meta", p.getMetaInfo());

					newMessage.addContent(newPart);
				}

				root.addContent(newMessage);
			}

			if(description.getInterface()!=null){
				Element newInterface = new Element("interface");
				newInterface.setAttribute("name", description.getInterface().getName());
				if(description.getInterface().getMapping()!=null)
					newInterface.setAttribute("maps", description.getInterface().getMapping());
				root.addContent(newInterface);
			}

			// Ausgabe mit XMLOutputter
		    XMLOutputter out = new XMLOutputter(Format.getPrettyFormat());

		    try{
				// FileWriter replaces the file's content, so the full document, old elements plus
				// the new ones, is written each time.
				File f = new File(pathToWSDLFile);
		    	//Erzeuge einen FileWriter, der in die Datei schreibt
				try (FileWriter fw = new FileWriter(f)) {
				    // Schreiben in den FileWriter:
				    out.output(wsdlDocument,fw);
				}
		    }catch (java.io.IOException e){
		    		e.printStackTrace();
		    		return false;
		    }
		    return true;

		}

		private Document openWSDLDocument(String middleware, String filename){

			// Keeps subdirectory names only; a null listing, such as for a missing folder, becomes
			// an empty list.
			File file = new File(DescriptionHandler.getFolder());
			String[] directories = file.list(new FilenameFilter() {
			  @Override
			  public boolean accept(File current, String name) {
			    return new File(current, name).isDirectory();
			  }
			});

			ArrayList<String> directoryList = new ArrayList<String>(Arrays.asList(directories == null ? new String[0] : directories));


			String middlewareDirectoryString = DescriptionHandler.getFolder()+File.separator+middleware;
			File middlewareDirectory =
					new File(middlewareDirectoryString);
			/*
			 * Middleware Directory wird erstellt wenn es nicht existiert
			 */
			if(!directoryList.contains(middleware)){
				System.out.println("Created new middleware directory: "+middleware);
				middlewareDirectory.mkdirs();
			}

			String wsdlPath = middlewareDirectoryString+File.separator+filename;
			File wsdlFile =
					new File(wsdlPath);
			Document wsdlDocument = null;

			// The file is parsed with external entities turned off; a parse or read error prints
			// the trace and leaves the result null.
			if(wsdlFile.exists()){
				try {
					SAXBuilder builder = new SAXBuilder();
					// keine externen Entities aufloesen
					builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
					builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					wsdlDocument = builder.build(wsdlPath);
				} catch (JDOMException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			/*
			 * wsdl File does not exist
			 */
			else{
					wsdlDocument = new Document();
					// A new file gets a root named after the middleware, for example "iopService"
					// for "iop".
					Element root = new Element(middleware+"Service");
					wsdlDocument.setRootElement(root);
			}

			pathToWSDLFile = wsdlPath;

			return wsdlDocument;

		}

}

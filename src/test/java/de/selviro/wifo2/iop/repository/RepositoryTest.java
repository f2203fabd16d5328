/*
 * Writes one service description per middleware folder into a temporary folder, points the
 * iop.descriptions property at it and has the DescriptionHandler parse it once into a repository
 * shared by all tests. The tests then check that messages, parts and interfaces with the same maps
 * number are translated into one another, between shop and iop in both directions, with units
 * converted by their meta values.
 */
package de.selviro.wifo2.iop.repository;

import static org.junit.Assert.assertEquals;

import de.selviro.wifo2.iop.repository.support.translation.DescriptionHandler;
import de.selviro.wifo2.iop.repository.support.translation.IOperation;
import de.selviro.wifo2.iop.service.functionality.Call;
import de.selviro.wifo2.iop.service.functionality.ICall;
import de.selviro.wifo2.iop.service.functionality.IParameter;
import de.selviro.wifo2.iop.service.functionality.Parameter;
import de.selviro.wifo2.iop.service.model.Capability;
import de.selviro.wifo2.iop.service.model.ICapability;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A repository filled by the DescriptionHandler from a description folder the test writes: a scale whose middleware
 * "shop" weighs in pounds and answers in kilograms, iop in grams.
 */
public class RepositoryTest {

	@ClassRule
	public static TemporaryFolder sFolder = new TemporaryFolder();

	/**
	 * Shared, so the descriptions are parsed once, in readDescriptions, before any test.
	 */
	private static Repository sRepository = new Repository();

	@BeforeClass
	public static void readDescriptions() throws Exception {
		// maps 5 pairs weigh with putOn, maps 6 their answers, maps 1 load with pounds and weight
		// with kilos, maps 3 Scale with Balance; tare (maps 2) has no shop part.
		write("iop", "Scale", "<iopService>"
				+ "<message name=\"weigh\" maps=\"5\"><part name=\"load\" type=\"java.lang.Double\" maps=\"1\" meta=\"gram\"/>"
				+ "<part name=\"tare\" type=\"java.lang.Double\" maps=\"2\" value=\"0.5\"/></message>"
				+ "<message name=\"weigh_OUT_RESPONSE\" maps=\"6\"><part name=\"weight\" type=\"java.lang.Double\" maps=\"1\" meta=\"gram\"/></message>"
				+ "<interface name=\"Scale\" maps=\"3\"/></iopService>");
		write("shop", "ShopScale", "<shopService>"
				+ "<message name=\"putOn\" maps=\"5\"><part name=\"pounds\" type=\"java.lang.Double\" maps=\"1\" meta=\"pound\"/></message>"
				+ "<message name=\"putOn_OUT_RESPONSE\" maps=\"6\"><part name=\"kilos\" type=\"java.lang.Double\" maps=\"1\" meta=\"kilogram\"/></message>"
				+ "<interface name=\"Balance\" maps=\"3\"/></shopService>");
		// Points the handler at the written folder; it is set before parseDescriptions is called.
		System.setProperty("iop.descriptions", sFolder.getRoot() + File.separator);
		DescriptionHandler.getInstance().parseDescriptions(sRepository);
	}

	@AfterClass
	public static void restoreFolder() {
		// Cleared so later tests do not find the temporary folder.
		System.clearProperty("iop.descriptions");
	}

	private static void write(String middleware, String name, String xml) throws Exception {
		File folder = new File(sFolder.getRoot(), middleware);
		folder.mkdirs();
		Files.write(new File(folder, name + ".xml").toPath(), xml.getBytes());
	}

	@Test
	public void aCallIsTranslatedByRowsAndItsUnitConverted() {
		ICall call = new Call("putOn", List.<IParameter> of(new Parameter("pounds", 2.0)), Double.class);
		// From shop to iop: the source middleware comes first, with null on the iop side.
		List<ICall> calls = sRepository.translateCall("shop", null, call);

		assertEquals(1, calls.size());
		assertEquals("weigh", calls.get(0).getSignature());
		assertEquals(Double.class, calls.get(0).getReturnType());
		IParameter load = calls.get(0).getParameters().get(0);
		assertEquals("load", load.getKey());
		// 2 pounds become 2 × 453.59 = 907.18 grams.
		assertEquals(907.18, ((Number) load.getValue()).doubleValue(), 0.01);
		assertEquals("gram", load.getMetaInformation());
		// a parameter the source lacks gets the description's value
		assertEquals(new Parameter("tare", 0.5, null), calls.get(0).getParameters().get(1));

		ICall answer = new Call("weigh_OUT_RESPONSE", List.<IParameter> of(new Parameter("weight", 1500.0)), null);
		// Back from iop to shop: 1500 grams become 1.5 kilograms under the kilos part.
		IParameter kilos = sRepository.translateCall(null, "shop", answer).get(0).getParameters().get(0);
		assertEquals("kilos", kilos.getKey());
		assertEquals(1.5, ((Number) kilos.getValue()).doubleValue(), 1e-9);
	}

	@Test
	public void capabilitiesAreTranslatedByInterfaceRow() {
		assertEquals(List.of(new Capability("Scale")), sRepository.translateFunctionality("shop", null, List.<ICapability> of(new Capability("Balance"))));
		assertEquals(List.of(new Capability("Balance")), sRepository.translateFunctionality(null, "shop", List.<ICapability> of(new Capability("Scale"))));
		// An interface without a row yields an empty list.
		assertEquals(0, sRepository.translateFunctionality("shop", null, List.<ICapability> of(new Capability("Oven"))).size());
	}

	@Test
	public void operationsComeIopFirstWithTheirAnswers() {
		// The iop operation comes first, then the shop one, each as its in message paired with its
		// _OUT_RESPONSE answer.
		List<IOperation> operations = sRepository.getOperations("weigh", "shop", null);
		assertEquals(2, operations.size());
		assertEquals("weigh", operations.get(0).getIn());
		assertEquals("weigh_OUT_RESPONSE", operations.get(0).getOut());
		assertEquals("putOn", operations.get(1).getIn());
		assertEquals("putOn_OUT_RESPONSE", operations.get(1).getOut());
	}
}

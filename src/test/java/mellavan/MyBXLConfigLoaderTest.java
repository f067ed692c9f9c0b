/*
 * Checks the device-list loader, each test on a fresh empty list: registration and its log,
 * read-back of category, bus, address and product name, refused registrations, listing, in-place
 * changes, removal, saving and reopening, and the path from a registered entry through
 * JposServiceLoader to a created service. A refused registration shows up either as a
 * JposException or as a log suffix, and the tests pin down which input gives which.
 */
package mellavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceInstanceFactory;
import jpos.loader.JposServiceLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBXLConfigLoaderTest {
	/**
	 * Suffix of addEntry's log after a completed registration; the tests check only a log's start
	 * and end, never its middle.
	 */
	private static final String DONE = ",Called 3st a method";

	private MyBXLConfigLoader loader;

	/**
	 * Runs before every test, so each starts from newFile's empty list rather than from what
	 * another test added or saved.
	 */
	@Before
	public void setUp() {
		loader = new MyBXLConfigLoader(RuntimeEnvironment.getApplication());
		loader.newFile();
	}

	/**
	 * Registers with a fixed address and secure set to false, returning addEntry's log so callers
	 * can check its suffix.
	 */
	private String add(String name, int category, int bus) throws JposException {
		return loader.addEntry(name, category, bus, "00:11:22:33:44:55", false);
	}

	@Test
	public void newFileStartsAnEmptyList() throws Exception {
		assertEquals("", loader.getJposEntryManagerEntries());
		add("P", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, MyBXLConfigLoader.DEVICE_BUS_USB);
		loader.newFile();
		assertTrue(loader.getEntries().isEmpty());
	}

	@Test
	public void registeredDeviceIsReadBack() throws Exception {
		String log = add("P", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH);
		assertTrue(log, log.startsWith(",Creating MyPropertiesEditor") && log.endsWith(DONE));
		assertEquals(MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, loader.getDeviceCategory("P"));
		assertEquals(MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH, loader.getDeviceBus("P"));
		assertEquals("00:11:22:33:44:55", loader.getAddress("P"));
		// addEntry hands the address to populateEntry as the product name
		assertEquals("00:11:22:33:44:55", loader.getProductName("P"));
		// A name that was never registered gives -1 for the codes and null for the strings.
		assertEquals(-1, loader.getDeviceCategory("Q"));
		assertEquals(-1, loader.getDeviceBus("Q"));
		assertNull(loader.getAddress("Q"));
		assertNull(loader.getProductName("Q"));
	}

	@Test
	public void everyCategoryAndBusCodeIsReadBack() throws Exception {
		// Categories 0 to 3 and buses 0 to 5 are all accepted; each of the 24 names, D00 to D35,
		// must read back the codes it was given.
		for (int category = 0; category <= 3; category++) {
			for (int bus = 0; bus <= 5; bus++) {
				String name = "D" + category + bus;
				assertTrue(add(name, category, bus).endsWith(DONE));
				assertEquals(category, loader.getDeviceCategory(name));
				assertEquals(bus, loader.getDeviceBus(name));
			}
		}
	}

	@Test
	public void badRegistrationsAreRefused() throws Exception {
		// With the last argument true, addEntry throws with the message "My Add Entry", and the
		// check below expects nothing to have been added.
		try {
			loader.addEntry("A", MyBXLConfigLoader.DEVICE_CATEGORY_MSR, MyBXLConfigLoader.DEVICE_BUS_USB, "x", true);
			fail();
		} catch (JposException e) {
			assertEquals("My Add Entry", e.getMessage());
		}
		assertEquals("", loader.getJposEntryManagerEntries());
		add("A", MyBXLConfigLoader.DEVICE_CATEGORY_MSR, MyBXLConfigLoader.DEVICE_BUS_USB);
		// Empty, null and already used names are refused with a log rather than an exception; the
		// duplicate A keeps its first category, MSR.
		assertTrue(add("", 0, 0).endsWith(",Invalid logical name."));
		assertTrue(add(null, 0, 0).endsWith(",Invalid logical name."));
		assertTrue(add("A", 0, 0).endsWith(",Invalid logical name."));
		assertEquals(MyBXLConfigLoader.DEVICE_CATEGORY_MSR, loader.getDeviceCategory("A"));
		// Category 4 is one past the accepted 0 to 3, so only A remains, listed as "-A".
		assertTrue(add("B", 4, 0).endsWith(",Invalid device category."));
		assertEquals("-A", loader.getJposEntryManagerEntries());
	}

	@Test
	public void entriesAreListed() throws Exception {
		add("A", MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER, MyBXLConfigLoader.DEVICE_BUS_ETHERNET);
		add("B", MyBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW, MyBXLConfigLoader.DEVICE_BUS_WIFI);
		assertEquals(2, loader.getEntries().size());
		String names = loader.getJposEntryManagerEntries();
		assertTrue(names, names.equals("-A-B") || names.equals("-B-A"));
		// The list getEntries returns is not the loader's own: clearing it leaves both entries
		// registered.
		loader.getEntries().clear();
		assertEquals(2, loader.getEntries().size());
	}

	@Test
	public void modifyEntryChangesTheLink() throws Exception {
		add("P", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH);
		// This entry is changed in place by modifyEntry, so its properties show each change below.
		JposEntry entry = (JposEntry) loader.getEntries().get(0);
		assertTrue(loader.modifyEntry("P", MyBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT, "a1"));
		assertEquals(MyBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT, loader.getDeviceBus("P"));
		assertEquals("a1", loader.getAddress("P"));
		// The three-argument form stores secure as the string "false", the four-argument form as
		// Boolean TRUE.
		assertEquals("false", entry.getPropertyValue("secure"));
		assertTrue(loader.modifyEntry("P", MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, "a2", true));
		assertEquals(MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, loader.getDeviceBus("P"));
		assertEquals(Boolean.TRUE, entry.getPropertyValue("secure"));
		// Bus 9 is outside 0 to 5: the bus stays BLUETOOTH_LE while the address still becomes a3,
		// and secure keeps Boolean TRUE.
		assertTrue(loader.modifyEntry("P", 9, "a3", false, false));
		assertEquals(MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, loader.getDeviceBus("P"));
		assertEquals("a3", loader.getAddress("P"));
		assertEquals(Boolean.TRUE, entry.getPropertyValue("secure"));
		// Both forms return false for a name that is not registered.
		assertFalse(loader.modifyEntry("Q", MyBXLConfigLoader.DEVICE_BUS_USB, "a4"));
		assertFalse(loader.modifyEntry("Q", MyBXLConfigLoader.DEVICE_BUS_USB, "a4", true));
	}

	@Test
	public void devicesAreRemoved() throws Exception {
		add("A", MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER, MyBXLConfigLoader.DEVICE_BUS_USB);
		add("B", MyBXLConfigLoader.DEVICE_CATEGORY_MSR, MyBXLConfigLoader.DEVICE_BUS_USB);
		add("C", MyBXLConfigLoader.DEVICE_CATEGORY_MSR, MyBXLConfigLoader.DEVICE_BUS_USB);
		assertTrue(loader.removeEntry("A"));
		assertFalse(loader.removeEntry("A"));
		assertEquals(-1, loader.getDeviceCategory("A"));
		loader.removeAllEntries();
		assertEquals("", loader.getJposEntryManagerEntries());
	}

	@Test
	public void savedListIsOpenedAgain() throws Exception {
		add("A", MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER, MyBXLConfigLoader.DEVICE_BUS_ETHERNET);
		add("B", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE);
		loader.saveFile();
		// A new loader reads the file saveFile wrote, so category, bus and address must survive
		// the round trip.
		MyBXLConfigLoader other = new MyBXLConfigLoader(RuntimeEnvironment.getApplication());
		other.openFile();
		assertEquals(2, other.getEntries().size());
		assertEquals(MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER, other.getDeviceCategory("A"));
		assertEquals(MyBXLConfigLoader.DEVICE_BUS_ETHERNET, other.getDeviceBus("A"));
		assertEquals(MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE, other.getDeviceBus("B"));
		assertEquals("00:11:22:33:44:55", other.getAddress("B"));
	}

	@Test
	public void javaPosLoaderCreatesThePrinterService() throws Exception {
		add("Printer", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH);
		JposEntry entry = (JposEntry) loader.getEntries().get(0);
		// The JavaPOS loader finds names only in its own registry, so the entry is added there
		// before findService.
		JposServiceLoader.getManager().getEntryRegistry().addJposEntry(entry);
		JposServiceConnection connection = JposServiceLoader.findService("Printer");
		connection.connect();
		POSPrinterService1000 service = (POSPrinterService1000) connection.getService();
		// The service holds the very entry object that was registered, not an equal one.
		assertSame(entry, service.getJposEntry());
	}

	@Test
	public void factoryRefusesAnEntryWithoutAServiceItCanCreate() throws Exception {
		add("Printer", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER, MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH);
		JposEntry entry = (JposEntry) loader.getEntries().get(0);
		entry.modifyPropertyValue("serviceClass", "mellavan.NoSuchService");
		// First pass: serviceClass names a class that does not exist; second pass: the property is
		// removed. Both must fail with JPOS_E_NOSERVICE.
		for (int i = 0; i < 2; i++) {
			try {
				((JposServiceInstanceFactory) new MyServiceInstanceFactory()).createInstance("Printer", entry);
				fail();
			} catch (JposException e) {
				assertEquals(JposConst.JPOS_E_NOSERVICE, e.getErrorCode());
			}
			entry.removeProperty("serviceClass");
		}
	}
}

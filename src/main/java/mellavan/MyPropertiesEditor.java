/*
 * Builds JavaPOS registry entries for a fixed set of device categories and connection buses.
 * populateEntry fills service, category, version, vendor and product properties from a category
 * code and product name, and setConnectionProperties adds bus, address and, for the two Bluetooth
 * buses, a secure flag. MyServiceInstanceFactory refuses an entry lacking serviceClass,
 * deviceCategory, deviceBus or address, so both methods must run on an entry before a service can
 * be built from it. validateLogicalName rejects names already in the entry manager's list, and
 * getJposRegPopulator picks a populator from the service loader's manager. One shared instance is
 * built when the class loads and is returned by getInstance.
 */
package mellavan;

import com.bxl.config.simple.editor.JposEntryManager;

import java.util.Enumeration;
import java.util.Iterator;

import jpos.config.CompositeRegPopulator;
import jpos.config.JposEntry;
import jpos.config.JposRegPopulator;
import jpos.config.simple.xml.XercesRegPopulator;
import jpos.loader.JposServiceLoader;

public class MyPropertiesEditor {
	/* JavaPOS Configuration */
	private static final MyPropertiesEditor instance;
	
	static {
		instance = new MyPropertiesEditor();
	}
	
	static MyPropertiesEditor getInstance() {
		return MyPropertiesEditor.instance;
	}
	
	/* Returns the XML populator of a composite registry, or null if the registry is not composite */
	final JposRegPopulator getJposRegPopulator() {
		final JposRegPopulator regPopulator = JposServiceLoader.getManager().getRegPopulator();
		JposRegPopulator jposRegPopulator = null;
		// A non-composite populator is not examined, so null is returned even if it is itself
		// XML-based.
		if (regPopulator.isComposite()) {
			final Iterator<JposRegPopulator> iterator = ((CompositeRegPopulator)regPopulator).getPopulators();
			// The first next() runs before any hasNext check, so a composite with no populators
			// throws NoSuchElementException here.
			jposRegPopulator = iterator.next();
			// Stops on the first XercesRegPopulator; if none matches, the loop leaves the last
			// populator in the variable and that one is returned. Example: populators [A, Xerces,
			// B] give Xerces, while [A, B] give B.
			while (iterator.hasNext() && !(jposRegPopulator instanceof XercesRegPopulator)) {
				jposRegPopulator = iterator.next();
			}
		}
		return jposRegPopulator;
	}
	
	/**
	 * Throws IllegalArgumentException for a null or empty name, or for one equal to the logical
	 * name of any entry already in the manager's list. The match is case-sensitive, so with
	 * "printer" registered, "Printer" passes.
	 */
	static void validateLogicalName(final JposEntryManager jposEntryManager, final String logicalName) {
		if (logicalName == null || logicalName.length() == 0) throw new IllegalArgumentException("Invalid logical name.");
		// The raw enumeration is cast unchecked, and each element is assumed to be a JposEntry.
		final Enumeration<JposEntry> entries = (Enumeration<JposEntry>)jposEntryManager.getJposEntryList().getEntries();
		while (entries.hasMoreElements())
			if (entries.nextElement().getLogicalName().equals(logicalName)) throw new IllegalArgumentException("Invalid logical name.");
	}
	
	/**
	 * Step order matters on failure. An unknown category throws in the first switch before
	 * anything is written. A null productName throws in setProductProperties after the service,
	 * category, version and vendor properties are already on the entry.
	 */
	final void populateEntry(final JposEntry jposEntry, final int deviceCategory, final String productName) {
		switch (deviceCategory) {
		case MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER: {
			jposEntry.addProperty("serviceClass", "com.bxl.services.cashdrawer.CashDrawerService");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_MSR: {
			jposEntry.addProperty("serviceClass", "com.bxl.services.msr.MSRService");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER: {
			jposEntry.addProperty("serviceClass", "mellavan.POSPrinterService1000");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW: {
			jposEntry.addProperty("serviceClass", "com.bxl.services.smartcardrw.SmartCardRWService");
			break;
		}
		default: {
			throw new IllegalArgumentException("Invalid device category.");
		}
		}
		// Names the factory class that builds the service from this entry. That factory needs
		// serviceClass and deviceCategory set here, plus deviceBus and address from
		// setConnectionProperties.
		jposEntry.addProperty("serviceInstanceFactoryClass", "mellavan.MyServiceInstanceFactory");
		// Repeats the category check; for the same input it throws only where the first switch
		// would already have thrown.
		switch (deviceCategory) {
		case MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER: {
			jposEntry.addProperty("deviceCategory", "CashDrawer");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_MSR: {
			jposEntry.addProperty("deviceCategory", "MSR");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER: {
			jposEntry.addProperty("deviceCategory", "POSPrinter");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW: {
			jposEntry.addProperty("deviceCategory", "SmartCardRW");
			break;
		}
		default: {
			throw new IllegalArgumentException("Invalid device category.");
		}
		}
		// Each entry is marked as JavaPOS version 1.14 whatever its category.
		jposEntry.addProperty("jposVersion", "1.14");
		this.setVendorProperties(jposEntry);
		this.setProductProperties(jposEntry, productName);
		// Exact, case-sensitive lookup of the product name. For example, "SPP-R310" yields "Handy
		// yet Rugged 3 inch Thermal Mobile Printer", while any unlisted name, including a listed
		// model written in another case, falls through to "POS Printers Products". productName is
		// non-null here because setProductProperties has already checked it.
		jposEntry.addProperty("productDescription", (productName.equals("SmartCardRW")) ? "Optional integrated card reader (SCR)" : ((productName.equals("MSR")) ? "Optional integrated card reader (MSR)" : ((productName.equals("CashDrawer")) ? "Cost-effective and Durable Cash Drawer" : ((productName.equals("SRP-275III")) ? "Drop-in 3 inch Impact Dot POS Printer" : ((productName.equals("STP-103III")) ? "2 inch Thermal POS Printer" : ((productName.equals("SRP-F313")) ? "First Real Waterproof 3 inch Thermal POS Printer" : ((productName.equals("SRP-F312II")) ? "First Real Waterproof 3 inch Thermal POS Printer" : ((productName.equals("SRP-F310II")) ? "First Real Waterproof 3 inch Thermal POS Printer" : ((productName.equals("SRP-352plusIII")) ? "Seamless Mobility 3 inch Thermal POS Printer" : ((productName.equals("SRP-350plusIII")) ? "Seamless Mobility 3 inch Thermal POS Printer" : ((productName.equals("SRP-342II")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-340II")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-S300")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-Q302")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-Q300")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-382")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-380")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-352III")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SRP-350III")) ? "More Flexibility 3 inch Thermal POS Printer" : ((productName.equals("SPP-R410")) ? "Robust and Powerful 4 inch Thermal Mobile Printer" : ((productName.equals("SPP-R400")) ? "Robust and Powerful 4 inch Thermal Mobile Printer" : ((productName.equals("SPP-R300") || productName.equals("SPP-R310")) ? "Handy yet Rugged 3 inch Thermal Mobile Printer" : ((productName.equals("SPP-R200II") || productName.equals("SPP-R200III") || productName.equals("SPP-R200")) ? "Compact yet Rugged 2 inch Thermal Mobile Printer" : ((productName.equals("SPP-R210") || productName.equals("SPP-R215")) ? "Slim yet Rugged 2 inch Thermal Mobile Portable Printer" : "POS Printers Products"))))))))))))))))))))))));
	}
	
	/**
	 * The bus code is stored as the string that getDeviceBusString gives for it. "secure" is
	 * written only for codes 0 and 5, Bluetooth and Bluetooth Low Energy.
	 */
	final void setConnectionProperties(final JposEntry jposEntry, final int deviceBus, final String address, final boolean secure) {
		// An unknown bus code maps to null, which is then passed as the property value.
		jposEntry.addProperty("deviceBus", this.getDeviceBusString(deviceBus));
		if (deviceBus == MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH || deviceBus == MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE) jposEntry.addProperty("secure", Boolean.toString(secure));
		// The address is stored as given, with no check; the factory only tests that the property
		// exists.
		jposEntry.addProperty("address", address);
	}
	
	/**
	 * Writes the same serviceClass and serviceInstanceFactoryClass pair as the first part of
	 * populateEntry, with the same exception for an unknown category.
	 */
	private static void setServiceProperties(final JposEntry jposEntry, final int n) {
		switch (n) {
		case MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER: {
			jposEntry.addProperty("serviceClass", "com.bxl.services.cashdrawer.CashDrawerService");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_MSR: {
			jposEntry.addProperty("serviceClass", "com.bxl.services.msr.MSRService");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER: {
			jposEntry.addProperty("serviceClass", "mellavan.POSPrinterService1000");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW: {
			jposEntry.addProperty("serviceClass", "com.bxl.services.smartcardrw.SmartCardRWService");
			break;
		}
		default: {
			throw new IllegalArgumentException("Invalid device category.");
		}
		}
		jposEntry.addProperty("serviceInstanceFactoryClass", "mellavan.MyServiceInstanceFactory");
	}
	
	/**
	 * Writes the same deviceCategory and jposVersion values as the second part of populateEntry.
	 */
	private static void setCategoryProperties(final JposEntry jposEntry, final int n) {
		switch (n) {
		case MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER: {
			jposEntry.addProperty("deviceCategory", "CashDrawer");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_MSR: {
			jposEntry.addProperty("deviceCategory", "MSR");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER: {
			jposEntry.addProperty("deviceCategory", "POSPrinter");
			break;
		}
		case MyBXLConfigLoader.DEVICE_CATEGORY_SMART_CARD_RW: {
			jposEntry.addProperty("deviceCategory", "SmartCardRW");
			break;
		}
		default: {
			throw new IllegalArgumentException("Invalid device category.");
		}
		}
		jposEntry.addProperty("jposVersion", "1.14");
	}
	
	/**
	 * The vendor name and URL are fixed, the same for every category and product.
	 */
	private void setVendorProperties(final JposEntry jposEntry) {
		jposEntry.addProperty("vendorName", "BIXOLON");
		jposEntry.addProperty("vendorURL", "http://www.bixolon.com");
	}
	
	/**
	 * Only null is rejected; an empty name is stored and later gets the generic description.
	 */
	private void setProductProperties(final JposEntry jposEntry, final String productName) {
		if (productName == null) throw new IllegalArgumentException("Invalid product name.");
		jposEntry.addProperty("productName", productName);
		jposEntry.addProperty("productURL", "http://www.bixolon.com");
	}
	
	/**
	 * Gives the same mapping as the description chain in populateEntry, checked in reverse order.
	 * No two branches test the same name, so the order does not change the result. s must not be
	 * null.
	 */
	private static String getProductDescription(final String s) {
		if (s.equals("SPP-R210") || s.equals("SPP-R215")) return "Slim yet Rugged 2 inch Thermal Mobile Portable Printer";
		if (s.equals("SPP-R200II") || s.equals("SPP-R200III") || s.equals("SPP-R200")) return "Compact yet Rugged 2 inch Thermal Mobile Printer";
		if (s.equals("SPP-R300") || s.equals("SPP-R310")) return "Handy yet Rugged 3 inch Thermal Mobile Printer";
		if (s.equals("SPP-R400")) return "Robust and Powerful 4 inch Thermal Mobile Printer";
		if (s.equals("SPP-R410")) return "Robust and Powerful 4 inch Thermal Mobile Printer";
		if (s.equals("SRP-350III")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-352III")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-380")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-382")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-Q300")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-Q302")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-S300")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-340II")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-342II")) return "More Flexibility 3 inch Thermal POS Printer";
		if (s.equals("SRP-350plusIII")) return "Seamless Mobility 3 inch Thermal POS Printer";
		if (s.equals("SRP-352plusIII")) return "Seamless Mobility 3 inch Thermal POS Printer";
		if (s.equals("SRP-F310II")) return "First Real Waterproof 3 inch Thermal POS Printer";
		if (s.equals("SRP-F312II")) return "First Real Waterproof 3 inch Thermal POS Printer";
		if (s.equals("SRP-F313")) return "First Real Waterproof 3 inch Thermal POS Printer";
		if (s.equals("STP-103III")) return "2 inch Thermal POS Printer";
		if (s.equals("SRP-275III")) return "Drop-in 3 inch Impact Dot POS Printer";
		if (s.equals("CashDrawer")) return "Cost-effective and Durable Cash Drawer";
		if (s.equals("MSR")) return "Optional integrated card reader (MSR)";
		if (s.equals("SmartCardRW")) return "Optional integrated card reader (SCR)";
		return "POS Printers Products";
	}
	
	/**
	 * Maps each of the six bus codes to its display string; any other code returns null instead of
	 * throwing.
	 */
	private String getDeviceBusString(final int deviceBus) {
		switch (deviceBus) {
		case MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH: {
			return "Bluetooth";
		}
		case MyBXLConfigLoader.DEVICE_BUS_ETHERNET: {
			return "Ethernet";
		}
		case MyBXLConfigLoader.DEVICE_BUS_USB: {
			return "USB";
		}
		case MyBXLConfigLoader.DEVICE_BUS_WIFI: {
			return "Wi-Fi";
		}
		case MyBXLConfigLoader.DEVICE_BUS_WIFI_DIRECT: {
			return "Wi-Fi Direct";
		}
		case MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH_LE: {
			return "Bluetooth Low Energy";
		}
		default: {
			return null;
		}
		}
	}
}

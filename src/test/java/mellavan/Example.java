/*
 * Registers a printer and a cash drawer on a fresh device list, prints what was stored and saves
 * it; a second loader then opens the saved file, copies its entries into the JavaPOS loader's
 * registry and connects each name to show the service class created and the entry it holds.
 */
package mellavan;

import java.util.List;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bxl.services.CommonService;

/**
 * The library as an app uses it, with Robolectric as the Android host:
 * mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		MyBXLConfigLoader loader = new MyBXLConfigLoader(RuntimeEnvironment.getApplication());
		// newFile empties the list first, so entries from an earlier saved file are not carried
		// into this run.
		loader.newFile();
		System.out.println("register printer: " + loader.addEntry("Printer", MyBXLConfigLoader.DEVICE_CATEGORY_POS_PRINTER,
				MyBXLConfigLoader.DEVICE_BUS_BLUETOOTH, "74:F0:7D:E0:00:01", false));
		System.out.println("register drawer: " + loader.addEntry("Drawer", MyBXLConfigLoader.DEVICE_CATEGORY_CASH_DRAWER,
				MyBXLConfigLoader.DEVICE_BUS_ETHERNET, "127.0.0.1", false));
		// An empty logical name is refused: addEntry returns a log ending ",Invalid logical name."
		// instead of throwing, so the list keeps only Printer and Drawer.
		System.out.println("register empty name: " + loader.addEntry("", MyBXLConfigLoader.DEVICE_CATEGORY_MSR,
				MyBXLConfigLoader.DEVICE_BUS_USB, "usb", false));
		System.out.println("list: " + loader.getJposEntryManagerEntries());
		for (Object o : loader.getEntries()) {
			String name = ((JposEntry) o).getLogicalName();
			System.out.println(name + ": category " + loader.getDeviceCategory(name) + ", bus " + loader.getDeviceBus(name)
					+ ", address " + loader.getAddress(name));
		}
		loader.saveFile();

		// This loader sees the two devices only because saveFile ran before its openFile.
		MyBXLConfigLoader reopened = new MyBXLConfigLoader(RuntimeEnvironment.getApplication());
		reopened.openFile();
		System.out.println("reopened: " + reopened.getJposEntryManagerEntries());
		// findService looks names up in this registry, which knows nothing of the loader's list
		// until each entry is added to it.
		JposEntryRegistry registry = JposServiceLoader.getManager().getEntryRegistry();
		List<?> entries = reopened.getEntries();
		for (Object o : entries) {
			registry.addJposEntry((JposEntry) o);
		}
		for (Object o : entries) {
			String name = ((JposEntry) o).getLogicalName();
			JposServiceConnection connection = JposServiceLoader.findService(name);
			connection.connect();
			CommonService service = (CommonService) connection.getService();
			System.out.println(name + ": service " + service.getClass().getName() + " holds entry "
					+ service.getJposEntry().getLogicalName());
		}
	}
}

/*
 * Subclass that forwards connection string, printer properties, username and password to its
 * parent's constructor, adding nothing.
 */
package mellavan;

import com.bxl.printer.SPP_R200II;
import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R200IIall extends SPP_R200II {
	public SPP_R200IIall(final String connectionString, final POSPrinterProperties posPrinterProperties, final String username, final String password) {
		super(connectionString, posPrinterProperties, username, password);
	}
}

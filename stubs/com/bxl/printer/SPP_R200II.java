// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves; it drives no printer.
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class SPP_R200II {
	public SPP_R200II(String connectionString, POSPrinterProperties posPrinterProperties, String username, String password) {
	}
}

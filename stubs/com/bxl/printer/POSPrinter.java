// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves; it drives no printer.
package com.bxl.printer;

import com.bxl.services.posprinter.POSPrinterProperties;

public class POSPrinter {
	public POSPrinter(String deviceName, POSPrinterProperties posPrinterProperties, String cmdType, String lang) {
	}
}

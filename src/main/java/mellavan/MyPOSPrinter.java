/*
 * Subclasses the library POSPrinter without adding behaviour, passing all four constructor
 * arguments straight to it.
 */
package mellavan;

import com.bxl.printer.POSPrinter;
import com.bxl.services.posprinter.POSPrinterProperties;

public class MyPOSPrinter extends POSPrinter {

	
    public MyPOSPrinter (String deviceName, POSPrinterProperties posPrinterProperties, String cmdType, String lang) {
    	super (deviceName, posPrinterProperties, cmdType, lang);
    }
}

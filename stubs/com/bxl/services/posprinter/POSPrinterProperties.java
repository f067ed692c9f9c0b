// Stand-in for the printer vendor's Android JavaPOS SDK, which no registry serves.
package com.bxl.services.posprinter;

public class POSPrinterProperties {
}
